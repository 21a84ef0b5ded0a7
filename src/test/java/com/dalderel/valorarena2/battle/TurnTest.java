/*
 * Plays turns in a dummy match to check mana and turn flow. The first test spends mana on a 2-cost
 * Siege Minion, ends the turn, and follows the AI's turn back to the player's. By then the turn
 * count has grown by two and the player's maximum mana by one. The second test idles through the
 * turn timer: 23 s pass with no turn change, then the countdown actor appears and the turn ends.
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

/** Job 3: turns with the timer, ending a turn, the enemy's turn, mana growing each turn and spent on cards. */
@RunWith(RobolectricTestRunner.class)
public class TurnTest {

    @Test
    public void endingATurnGivesTheAiItsTurnAndTheNextTurnOneMoreMana() {
        MatchDriver match = new MatchDriver().match(new String[]{"Melee Minion", "Siege Minion", "Caster Minion", "Melee Minion", "Melee Minion"}, MatchDriver.DUMMIES).untilPlayerTurn();
        BattleStage2 stage = match.stage();
        int turn = stage.turnCount;
        int max = stage.playerManaMax;
        assertEquals("each turn starts with full mana", max, stage.playerManaCount);
        assertEquals("the HUD shows it", max + " / " + max, stage.hudStage.playerManaBar.ratioLabel.getText().toString());

        BoardCard card = match.handCard("Siege Minion");
        match.dragTo(card, MatchDriver.OWN_FRONT);
        // Siege Minion costs 2, seen as max - 2 left after the drop.
        assertEquals("the card's mana is spent", max - 2, stage.playerManaCount);

        int enemyMax = stage.enemyManaMax;
        match.endTurn();
        assertEquals(turn + 1, stage.turnCount);
        // Touch input is off as soon as the turn ends, so the player cannot act during the AI's
        // turn.
        assertFalse(stage.boardTouchInput.inputEnabled);
        // The enemy's mana cap has already grown by one when endTurn returns, at the start of its
        // own turn.
        assertEquals(enemyMax + 1, stage.enemyManaMax);
        // The AI plays a totem from its hand, then ends its turn.
        match.playUntil(() -> stage.enemyBoard.getAllCards().size > 0, 20000);
        match.untilPlayerTurn();
        assertEquals(turn + 2, stage.turnCount);
        assertEquals(max + 1, stage.playerManaMax);
        assertEquals(max + 1, stage.playerManaCount);
        assertTrue(stage.boardTouchInput.inputEnabled);
    }

    @Test
    public void theTurnTimerEndsAnIdleTurnAfterThirtySeconds() {
        MatchDriver match = new MatchDriver().match(new String[0], MatchDriver.DUMMIES).untilPlayerTurn();
        BattleStage2 stage = match.stage();
        int turn = stage.turnCount;
        // 23 s of idle play must not end the turn; the timer alone ends it later, within the up to
        // 14 s waited below.
        match.phone.play(23000);
        assertEquals(turn, stage.turnCount);
        // The countdown shows for the last 8 seconds.
        match.playUntil(() -> countdownShown(stage), 5000);
        match.playUntil(() -> stage.turnCount == turn + 1, 9000);
    }

    private static boolean countdownShown(BattleStage2 stage) {
        for (com.badlogic.gdx.scenes.scene2d.Actor actor : stage.hudStage.getActors()) {
            // The countdown is found by type alone: any AnimatedActor among the HUD stage's
            // top-level actors counts.
            if (actor instanceof com.dalderel.valorarena2.Util.AnimatedActor) return true;
        }
        return false;
    }
}
