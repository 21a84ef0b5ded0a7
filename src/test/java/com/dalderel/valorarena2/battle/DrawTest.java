/*
 * Plays a match in which the player is dealt no forced cards and the AI holds only totems, ending
 * turns until the player's hand reaches seven. Each turn must add one card to playerHand, take one
 * from opponentHand and show that new count on the HUD's playerManaBar label. One more turn then
 * puts up the full-hand message and leaves the hand at seven while opponentHand still drops by
 * one.
 */
package com.dalderel.valorarena2.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dalderel.valorarena2.lobby.BattleStage2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: dealing and drawing cards; a full hand discards the drawn card. */
@RunWith(RobolectricTestRunner.class)
public class DrawTest {

    @Test
    public void eachTurnDrawsOneCardUntilTheHandHoldsSeven() {
        MatchDriver match = new MatchDriver().match(new String[0], MatchDriver.DUMMIES).untilPlayerTurn();
        BattleStage2 stage = match.stage();
        // Hand and stack are read before the turn ends so the draw can be checked as a pair: a
        // hand of 4 with 10 in opponentHand must become 5 and 9, and the label must read "9".
        while (stage.playerHand.size < 7) {
            int hand = stage.playerHand.size;
            int stack = stage.opponentHand.size;
            match.endTurn().untilPlayerTurn();
            // The draw is awaited on its own, because untilPlayerTurn returns once the turn is
            // pickable, which here is not tied to the hand size.
            match.playUntil(() -> stage.playerHand.size == hand + 1, 5000);
            assertEquals("the card came off the player's stack", stack - 1, stage.opponentHand.size);
            assertEquals("the HUD counts the stack", Integer.toString(stack - 1), stage.hudStage.playerManaBar.countLabel.getText().toString());
        }
        int stack = stage.opponentHand.size;
        match.endTurn().untilPlayerTurn();
        assertNotNull(MatchDriver.withText(stage.hudStage, "You cannot have more than 7 cards in hand."));
        // Two and a half seconds of play let the eighth card's discard finish before the hand is
        // counted.
        match.phone.play(2500);
        assertEquals("the eighth card is discarded", 7, stage.playerHand.size);
        assertEquals(stack - 1, stage.opponentHand.size);
    }
}
