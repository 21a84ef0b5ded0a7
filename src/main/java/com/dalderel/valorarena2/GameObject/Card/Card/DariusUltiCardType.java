/*
 * Defines the Noxian Guillotine instant action spawned by Darius. Its sound hook fires in
 * beforeCardAttackingOtherCard, before the hit. When the attack resolves, it calls takeDamage with
 * 0, removes the target whatever its health, shows its message, and removes itself.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class DariusUltiCardType extends CardType {

    @Override
    public void setup(String suffix) {
        super.setup(suffix);

        setupInstantAction("Noxian Guillotine", "noxus/champions/Darius_Icon_Sudden_Death.png", "[RED]Destroy[] selected minion instantly.", MinionType.NONE, true, false, false, false, false, true, false, false, false);
        this.affiliation = Affiliation.NOXUS;
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId id, BattleStage2 game, BoardCard gameCard) {
        return new CardSoundEffect(game, gameCard, null, null, null, "sound/card/darius/ulti.ogg", null);
    }

    @Override
    public void thisCardAttackedOtherCard(BoardCard target) {
        super.thisCardAttackedOtherCard(target);
        // The damage passed is 0, so the removal on the next line takes the minion off the board,
        // not the damage. A target with 10 health goes just like one with 1.
        target.takeDamage(this.gameCard, false, 0, false);
        target.remove(true, false);
        this.gameCard.game.hudStage.showMessage(cardName + ": " + description);
        this.gameCard.remove(true, false);
    }

    @Override
    public void beforeCardAttackingOtherCard(BoardCard target) {
        super.beforeCardAttackingOtherCard(target);
        this.gameCard.soundProvider.onDeath();
    }
}
