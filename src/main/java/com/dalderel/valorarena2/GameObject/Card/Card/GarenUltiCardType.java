/*
 * Defines the instant card that destroys a selected minion. It plays its sound in the hook that
 * runs before the attack. After the attack, it shows its text and removes itself. The destruction
 * itself is left to the base attack handling and the GarenUltiSword and GarenUltiSound providers;
 * none of it is coded here.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.Card.action.garen.GarenUltiSound;
import com.dalderel.valorarena2.GameObject.Card.action.garen.GarenUltiSword;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class GarenUltiCardType extends CardType{
    @Override
    public void setup(final String assets) {
        super.setup(assets);
        setupInstantAction("Demacian Justice", "demacia/champions/Garen_R.png", "[RED]Destroy[] selected minion instantly.", MinionType.NONE, true, false, false, false, false, true, false, false, false);
        affiliation = Affiliation.DEMACIA;
    }

    @Override
    public SpellEffect createActionAnimationProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
        return new GarenUltiSword(game, gameCard);
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
        return new GarenUltiSound(game, gameCard);
    }

    @Override
    public void thisCardAttackedOtherCard(BoardCard other) {
        super.thisCardAttackedOtherCard(other);
        gameCard.game.hudStage.showMessage(cardName+": "+description);
        // Removes the card right after its single attack, so it acts only once.
        gameCard.remove(true, false);
    }

    @Override
    public void beforeCardAttackingOtherCard(BoardCard other) {
        super.beforeCardAttackingOtherCard(other);
        // The onDeath sound is started before the attack resolves, not after it.
        gameCard.soundProvider.onDeath();
    }
}
