/*
 * Checks the ways a dummy match ends by surrender: through the back-key menu, and through a pause
 * longer than three seconds. Each test reads stage.gameOver and stage.matchResult. The menu test
 * follows the defeat overlay back to the lobby's reward view. The last test first wins with the
 * enemy nexus at three and then pauses, to show that a finished win is kept.
 */
package com.dalderel.valorarena2.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.BattleStage2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: surrender from the menu, and the long pause that forces it. */
@RunWith(RobolectricTestRunner.class)
public class SurrenderTest {

    @Test
    public void backOpensTheMenuAndSurrenderLosesTheMatch() {
        MatchDriver match = new MatchDriver().match(new String[0], MatchDriver.DUMMIES).untilPlayerTurn();
        BattleStage2 stage = match.stage();
        match.phone.key(KeyEvent.KEYCODE_BACK);
        match.tapHud("Cancel", 2000);
        assertNull("cancel closes the menu", MatchDriver.withText(stage.hudStage, "Surrender?"));
        assertFalse(stage.gameOver);

        match.phone.key(KeyEvent.KEYCODE_BACK);
        match.tapHud("Surrender", 2000);
        assertTrue(stage.gameOver);
        assertTrue(stage.matchResult.surrendered);
        assertFalse(stage.matchResult.won);
        // The own nexus goes down and the defeat overlay offers the way back.
        match.tapHud("Back to menu", 12000);
        // Going back to the menu drops the battle stage, and the lobby's reward view then names
        // the result.
        assertNull(match.game.battleStage);
        assertEquals("Defeat", match.game.lobbyScreen.rewardView.title.getText().toString());
    }

    @Test
    public void aPauseOfMoreThanThreeSecondsSurrenders() {
        MatchDriver match = new MatchDriver().match(new String[0], MatchDriver.DUMMIES).untilPlayerTurn();
        BattleStage2 stage = match.stage();
        // A pause followed at once by a resume stands for a short pause, which must not end the
        // match.
        match.game.pause();
        match.game.resume();
        assertFalse("a short pause is fine", stage.gameOver);
        match.game.pause();
        try {
            // 3.5 s of real time, past the three-second limit; no frames are played, so the pause
            // is measured in wall-clock time.
            Thread.sleep(3500);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        match.game.resume();
        assertTrue(stage.gameOver);
        assertTrue(stage.matchResult.surrendered);
        assertEquals(ValorArenaGame.GameMode.VSAI, stage.matchResult.gameMode);
    }

    @Test
    public void aPauseAfterAWinKeepsTheVictory() throws InterruptedException {
        MatchDriver match = new MatchDriver().nexusAtThree();
        BattleStage2 stage = match.stage();
        BoardCard attacker = match.affordableMinion();
        match.dragTo(attacker, MatchDriver.OWN_FRONT);
        // The placed minion waits a turn before it is dragged onto the enemy nexus.
        match.endTurn().untilPlayerTurn();
        match.dragTo(attacker, MatchDriver.ENEMY_NEXUS);
        match.playUntil(() -> stage.gameOver, 8000);
        // The player leaves the app on the victory overlay for more than 3 seconds.
        match.game.pause();
        Thread.sleep(3500);
        match.game.resume();
        // won stays true and surrendered false: a pause after gameOver does not turn the win into
        // a surrender.
        assertTrue(stage.matchResult.won);
        assertFalse(stage.matchResult.surrendered);
        match.tapHud("Back to menu", 12000);
        assertEquals("Victory", match.game.lobbyScreen.rewardView.title.getText().toString());
    }
}
