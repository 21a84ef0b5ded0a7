/*
 * Defines a minion whose summon raises its owner's maximum mana by 1 when placed, choosing
 * playerManaMax or enemyManaMax by the card's friendly flag; only the maximum is changed here.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class BlueSentinelCardType extends CardType {

    @Override
    public void setup(String suffix) {
        super.setup(suffix);

        setupMinion("Blue Sentinel", 3, 2, 3, "bluebuff.png", "[RED]SUMMON:[] Adds [BLUE]1 mana[] to maximum mana pool when placed.", MinionType.NONE);
    }

    @Override
    public void cardPlacedOnBoard(BoardLanes boardLanes) {
        super.cardPlacedOnBoard(boardLanes);

        this.gameCard.game.hudStage.showMessage(cardName + ": " + description);

        BattleStage2 game = this.gameCard.game;
        if (this.gameCard.friendly) {
            game.playerManaMax += 1;
        } else {
            game.enemyManaMax += 1;
        }
    }
}
