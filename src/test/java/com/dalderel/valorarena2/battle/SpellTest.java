/*
 * Plays Apprehend and Undertow onto enemy units in a dummy match and checks their effects and mana
 * cost. The player passes turns until the AI has cards on both lines. Each spell is then dragged
 * onto a chosen enemy card with dragOnto, and playUntil waits for the effect to show before the
 * next step.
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

/** Job 7: spells and targeted cards dropped on an enemy unit, with the card's effect applied. */
@RunWith(RobolectricTestRunner.class)
public class SpellTest {

    @Test
    public void undertowDamagesAnEnemyUnitAndApprehendPullsOneToTheFrontLine() {
        MatchDriver match = new MatchDriver().match(new String[]{"Undertow", "Apprehend", "Melee Minion", "Melee Minion", "Melee Minion"}, MatchDriver.DUMMIES).untilPlayerTurn();
        BattleStage2 stage = match.stage();
        // The AI puts its first totem on the front line and the next ones behind it.
        while (stage.enemyBoard.getBackCards().size == 0 || stage.enemyBoard.getFrontCards().size == 0) {
            match.endTurn().untilPlayerTurn();
        }
        BoardCard back = stage.enemyBoard.getBackCards().first();
        BoardCard apprehend = match.handCard("Apprehend");
        int mana = stage.playerManaCount;
        match.dragOnto(apprehend, back);
        // laneIndex turning true marks the pulled card as moved; the front-line check follows only
        // once it has.
        match.playUntil(() -> back.laneIndex, 6000);
        assertTrue(stage.enemyBoard.getFrontCards().contains(back, true));
        match.playUntil(() -> apprehend.destroyed, 3000);
        // Apprehend costs 1: mana is read before the first cast and compared once the spent card
        // is destroyed.
        assertEquals(mana - 1, stage.playerManaCount);

        BoardCard target = stage.enemyBoard.getAllCards().first();
        BoardCard undertow = match.handCard("Undertow");
        match.dragOnto(undertow, target);
        match.playUntil(() -> target.destroyed, 6000);
        assertFalse("4 damage kills the 2-health totem", stage.enemyBoard.getAllCards().contains(target, true));
        match.playUntil(() -> undertow.destroyed, 3000);
        assertFalse(stage.playerHand.contains(undertow, true));
        // mana - 3 covers both casts, so Undertow costs 2 on top of Apprehend's 1.
        assertEquals(mana - 3, stage.playerManaCount);
    }
}
