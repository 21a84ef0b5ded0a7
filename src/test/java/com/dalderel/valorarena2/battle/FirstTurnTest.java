/*
 * Starts a vs-AI match with the AI's deck swapped for totems, then checks the first-turn banner
 * against firstPlayer and secondPlayer, and the opening mana. At the player's first turn it checks
 * the hand size, where the Warding Totem sits and the mana maximum, with one set of expectations
 * for each possible first player.
 */
package com.dalderel.valorarena2.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.BattleStage2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: who goes first, the opening hands and the first-turn banner. */
@RunWith(RobolectricTestRunner.class)
public class FirstTurnTest {

    @Test
    public void theOpeningDealsThreeCardsEachAndATotemToTheSecondPlayer() {
        MatchDriver match = new MatchDriver().start();
        // start() clears isFocused; it is set again so the vs-AI tap and the match run as focused.
        ValorArenaGame.isFocused = true;
        match.tapVsAi().enemyDeck(MatchDriver.DUMMIES);
        BattleStage2 stage = match.stage();
        match.playUntil(() -> stage.hudStage.firstTurnBanner.hasParent(), 20000);
        // A firstPlayer of 1 means the player goes first, and secondPlayer must then be 2.
        boolean playerFirst = stage.firstPlayer == 1;
        assertEquals(playerFirst ? 2 : 1, stage.secondPlayer);
        assertEquals(playerFirst ? "You start" : "Enemy starts", stage.hudStage.firstTurnBanner.label.getText().toString());
        // If the player goes first, enemyManaMax stays at 2; otherwise the AI's first turn raises
        // it to 3.
        assertEquals("both sides open with 2 mana, the first player's turn adds 1", playerFirst ? 2 : 3, stage.enemyManaMax);

        // The opening deal: 3 cards each, the Warding Totem and a 4th card to the second player.
        match.untilPlayerTurn();
        // Going first, the player's turn is turn 1 with 3 dealt cards plus 1 drawn; going second,
        // it is turn 2 with 4 dealt cards, the totem first in hand, plus 1 drawn.
        if (playerFirst) {
            assertEquals(1, stage.turnCount);
            assertEquals("3 dealt + the first turn's draw", 4, stage.playerHand.size);
            assertFalse(MatchDriver.names(stage.playerHand).contains("Warding Totem", false));
            assertEquals(3, stage.playerManaMax);
        } else {
            assertEquals(2, stage.turnCount);
            assertEquals("Warding Totem", stage.playerHand.first().cardData.cardName);
            assertEquals("4 dealt + the turn's draw", 5, stage.playerHand.size);
            assertEquals(3, stage.playerManaMax);
        }
    }
}
