/*
 * Defines a Noxus action card that moves one enemy minion forward. Targeting is allowed only
 * through testCanAttackEnemyCardNow, and the resolved attack re-adds the target to the board of
 * its own side. The card then discards itself and shows its mana cost as a negative indicator.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class ApprehendCardType extends CardType {

    @Override
    public void setup(String suffix) {
        super.setup(suffix);

        setupActionCard("Apprehend", 1, 0, 0, "noxus/Darius_Icon_Axe_Grab.png", "Pulls one enemy minion from back to front line.", MinionType.NONE, true, false, false, false, false, false, false, false, false, true, false);
        this.affiliation = Affiliation.NOXUS;
    }

    @Override
    public boolean testCanAttackEnemyCardNow(BoardCard target) {
        // All three conditions must hold: the target's laneIndex is false, it is not friendly, and
        // the enemy board reports space through lineHasSpace(true). When any of them fails, the
        // caller can show the text from getTestCanAttackEnemyCardNowFailedText.
        return !target.laneIndex && !target.friendly && this.gameStage.enemyBoard.lineHasSpace(true);
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId id, BattleStage2 game, BoardCard gameCard) {
        return new CardSoundEffect(game, gameCard, "sound/card/apprehend.ogg", "", null, null, null);
    }

    @Override
    public void thisCardAttackedOtherCard(BoardCard target) {
        if (target.friendly) {
            this.gameStage.playerBoard.addCard(target);
        } else {
            this.gameStage.enemyBoard.addCard(target);
        }
        this.gameCard.remove(false, false);
        this.gameCard.game.addIndicator(-this.mana, this.gameCard.friendly);
    }

    @Override
    public String getTestCanAttackEnemyCardNowFailedText() {
        return "You must target an enemy minion from the back line while front line has free space.";
    }
}
