/*
 * Drives a running match against dummy opponents through MatchDriver and checks where dragged unit
 * cards land. Each test builds the player's deck from card names and advances to the player's
 * turn. It then drags a hand card onto a front- or back-line target and inspects the stage's
 * board, hand, mana and match stats. A refused drop shows as the card staying in the hand with
 * mana unchanged; an accepted one as the card appearing in that line's card list.
 */
package com.dalderel.valorarena2.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.lobby.BattleStage2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: dragging unit cards from the hand to the front or back line; refused without mana or room. */
@RunWith(RobolectricTestRunner.class)
public class PlacementTest {

    @Test
    public void unitsGoToTheLineTheyAreDroppedOn() {
        MatchDriver match = new MatchDriver().match(new String[]{"Melee Minion", "Caster Minion", "Ironback", "Melee Minion"}, MatchDriver.DUMMIES).untilPlayerTurn();
        BattleStage2 stage = match.stage();
        BoardCard front = match.handCard("Melee Minion");
        match.dragTo(front, MatchDriver.OWN_FRONT);
        assertTrue(stage.playerBoard.getFrontCards().contains(front, true));
        assertFalse(stage.playerHand.contains(front, true));
        assertEquals(2, front.playState);
        assertEquals("placed cards count in the match stats", 1, stage.matchResult.playerCardsPlayed);

        BoardCard back = match.handCard("Caster Minion");
        match.dragTo(back, MatchDriver.OWN_BACK);
        assertTrue(stage.playerBoard.getBackCards().contains(back, true));
        // laneIndex false marks the back line; SpellTest waits for it to turn true when a card is
        // pulled to the front line.
        assertFalse(back.laneIndex);
    }

    @Test
    public void aCardCostingMoreThanTheManaLeftStaysInHand() {
        MatchDriver match = new MatchDriver().match(new String[]{"Ironback", "Melee Minion", "Melee Minion", "Melee Minion"}, MatchDriver.DUMMIES).untilPlayerTurn();
        BattleStage2 stage = match.stage();
        BoardCard ironback = match.handCard("Ironback");
        int mana = stage.playerManaCount;
        // Guards the premise: if Ironback could be paid for here, the drop below would succeed and
        // the test would prove nothing.
        assertTrue(ironback.cardData.mana > mana);
        match.dragTo(ironback, MatchDriver.OWN_FRONT);
        // Half a second of play lets any delayed placement run, so the checks below see its
        // outcome rather than the state right after the drop.
        match.phone.play(500);
        assertTrue(stage.playerHand.contains(ironback, true));
        assertEquals(0, stage.playerBoard.getAllCards().size);
        assertEquals(mana, stage.playerManaCount);
    }

    @Test
    public void aFullLineTakesNoFifthCard() {
        MatchDriver match = new MatchDriver().match(new String[]{"Melee Minion", "Melee Minion", "Melee Minion", "Melee Minion", "Melee Minion", "Melee Minion", "Melee Minion"}, MatchDriver.DUMMIES).untilPlayerTurn();
        BattleStage2 stage = match.stage();
        // Two turns of 1-mana minions fill the front line.
        while (stage.playerBoard.getFrontCards().size < 4) {
            // Spends mana one minion at a time and stops at four cards, the front line's size
            // checked in RulesTest.
            while (stage.playerManaCount > 0 && stage.playerBoard.getFrontCards().size < 4) {
                match.dragTo(match.handCard("Melee Minion"), MatchDriver.OWN_FRONT);
            }
            if (stage.playerBoard.getFrontCards().size < 4) match.endTurn().untilPlayerTurn();
        }
        // Makes sure mana is left for the fifth card, so a refusal below can only come from the
        // full line, not from lack of mana.
        if (stage.playerManaCount == 0) match.endTurn().untilPlayerTurn();
        BoardCard fifth = match.handCard("Melee Minion");
        int mana = stage.playerManaCount;
        match.dragTo(fifth, MatchDriver.OWN_FRONT);
        assertTrue(stage.playerHand.contains(fifth, true));
        assertEquals(4, stage.playerBoard.getFrontCards().size);
        assertEquals(mana, stage.playerManaCount);
        // The same card, still in hand, is dropped on the back line to show that the refusal was
        // only about room.
        match.dragTo(fifth, MatchDriver.OWN_BACK);
        assertTrue("the back line still has room", stage.playerBoard.getBackCards().contains(fifth, true));
    }
}
