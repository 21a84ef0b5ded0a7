/*
 * Defines the instant card that marks one enemy minion to take double damage. Its attack hook
 * shows the card text, adds a DoubleDamageEffect to the target and then triggers this card's own
 * effects. It supplies FioraHealZoneCard as its animation and FioraUltSoundCard as its sound.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.effect.DoubleDamageEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.Card.view.action.fiora.FioraHealZoneCard;
import com.dalderel.valorarena2.GameObject.Card.view.action.fiora.FioraUltSoundCard;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class FioraUltiCardType extends CardType{
    @Override
    public void setup(final String assets) {
        super.setup(assets);
        setupInstantAction("Grand Challenge", "demacia/champions/Fiora_R.png", "Makes 1 selected enemy minion take [RED]double damage[].", MinionType.BUFF, true, false, false, false, false, true, false, false, false);
        affiliation = Affiliation.DEMACIA;
    }

    @Override
    public SpellEffect createActionAnimationProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
        return new FioraHealZoneCard(game, gameCard);
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
        return new FioraUltSoundCard(game, gameCard);
    }

    @Override
    public void thisCardAttackedOtherCard(BoardCard other) {
        // The base handling runs first; the effect is added only after it.
        super.thisCardAttackedOtherCard(other);
        gameCard.game.hudStage.showMessage(cardName+": "+description);
        // The effect is built with the target and the game's shared batch.
        other.addEffect(new DoubleDamageEffect(other, gameCard.game.game.batch));
        // Called with true as its first flag, where the other instant cards shown pass false.
        gameCard.triggerEffects(true, false);
    }
}
