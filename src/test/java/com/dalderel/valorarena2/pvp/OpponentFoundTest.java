/*
 * Covers the span from matchmaking to the first turn. The first test takes the phone from the PvP
 * tap through the ready check, loading and intro, checking the countdown, the ids handed out in
 * startGame and that turns wait for both intros. The second declines a found match, then lets a
 * shortened ready check lapse with only the opponent accepting. Each one waits by stepping the
 * phone with playUntil and reads the opponent's messages through the driver's expect.
 */
package com.dalderel.valorarena2.pvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyOverlay;
import com.dalderel.valorarena2.lobby.LobbyStage;
import com.dalderel.valorarena2.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: an opponent is found: the ready check (accept, decline, time out), the loading with the opponent's progress, the intro. */
@RunWith(RobolectricTestRunner.class)
public class OpponentFoundTest {

    @Test
    public void acceptingLoadsTheMatchWithTheOpponentsProgressThenTheIntro() {
        PvpDriver d = new PvpDriver().start();
        LobbyStage lobby = d.game.lobbyScreen;
        d.tapPvp();
        d.playUntil(() -> PvpDriver.withText(lobby, "Searching for opponents...") != null, 10000);
        // The opponent joins only once the phone shows it is searching, so the phone is already
        // queued when the pair is made.
        d.opponent.join();
        d.expect("foundEnemy", 10000);
        d.playUntil(() -> lobby.chestDialog.hasParent(), 5000);
        boolean counting = false;
        for (Actor child : lobby.chestDialog.getChildren()) {
            // matches needs the whole text to fit, so only 10 or a single digit counts as the
            // countdown.
            if (child instanceof Label && ((Label) child).getText().toString().matches("10|[0-9]")) counting = true;
        }
        assertTrue("the countdown runs", counting);
        d.tapActor(lobby, PvpDriver.withText(lobby.chestDialog, "ACCEPT", true));
        // Checked straight after the tap, with no play in between.
        assertTrue(PvpDriver.withText(lobby.chestDialog, "Accepted", true) != null);
        d.opponent.send("acceptReadyCheck");
        String[] start = d.expect("startGame", 10000);
        // startGame as the opponent sees it: the first field is the phone's account id, and
        // start[4] is the room id the phone must store too.
        assertEquals(lobby.userHolder.userInfo.uniqid, start[0]);

        // The phone's startGame names the opponent; while loading, the opponent's progress fills the right bar.
        d.playUntil(() -> d.game.matchLoadingOverlay != null || d.stage() != null && d.stage().isReady, 10000);
        assertEquals(d.opponent.uniqid, ValorArenaGame.opponentId);
        assertEquals(start[4], ValorArenaGame.roomId);
        assertFalse("the match dialogs are closed", lobby.chestDialog.hasParent() || lobby.readyCheckDialog.hasParent());
        LobbyOverlay overlay = d.game.matchLoadingOverlay;
        // The overlay may already be gone if loading finished first, so the progress check runs
        // only when it was seen.
        if (overlay != null) {
            d.opponent.send("stillLoading", 0.5f);
            // Progress 0.5 must set the right bar to a quarter of the screen width; for a screen
            // 1280 wide that is 320. The wait also ends if the overlay closes meanwhile.
            d.playUntil(() -> d.game.matchLoadingOverlay == null || overlay.rightBar.getWidth() == ValorArenaGame.screenSize[0] / 4, 10000);
        }
        d.expect("otherPlayerFinishedLoading", 60000);

        // The intro plays; the turns begin only once both have seen it.
        d.playUntil(() -> Phone.server.heard(lobby.userHolder.userInfo.uniqid).contains("finishedIntro"), 60000);
        // A second of play after the phone's own finishedIntro, with turnCount still -1, shows the
        // phone does not start turns on its own intro alone.
        d.phone.play(1000);
        assertEquals(-1, d.stage().turnCount);
        d.opponent.send("finishedIntro");
        d.expect("playerIntroFinished", 10000);
        // Turns begin after playerIntroFinished, and then the phone asks who has the first turn.
        d.playUntil(() -> d.stage().turnCount >= 0, 10000);
        d.playUntil(() -> Phone.server.heard(lobby.userHolder.userInfo.uniqid).contains("whoHasFirstTurn"), 10000);
    }

    @Test
    public void declineReturnsTheOpponentToTheQueueAndTheCheckTimesOut() {
        PvpDriver d = new PvpDriver().start();
        LobbyStage lobby = d.game.lobbyScreen;
        d.tapPvp();
        d.opponent.join();
        d.expect("foundEnemy", 10000);
        d.playUntil(() -> lobby.chestDialog.hasParent(), 5000);
        // The decline button is matched by its exact lowercase text.
        d.tapActor(lobby, PvpDriver.withText(lobby.chestDialog, "cancel", true));
        d.expect("noReadyCheck", 10000);
        // The opponent hears the check failed and is back in the queue without joining again.
        d.expect("waitingInQueue", 10000);
        d.playUntil(() -> !lobby.chestDialog.hasParent() && !lobby.readyCheckDialog.hasParent(), 5000);

        // Again, but the phone lets the ready check run out.
        System.setProperty("valorarena.server.readyCheckMillis", "2500");
        try {
            // The opponent is still queued from the decline, so this second tap pairs them without
            // a new join.
            d.tapPvp();
            d.expect("foundEnemy", 10000);
            // Only the opponent accepts; the phone never taps, so the check can only end by
            // running out.
            d.opponent.send("acceptReadyCheck");
            d.playUntil(() -> lobby.chestDialog.hasParent(), 5000);
            d.expect("noReadyCheck", 10000);
            d.playUntil(() -> !lobby.chestDialog.hasParent() && !lobby.readyCheckDialog.hasParent(), 5000);
            // No battle stage was ever built.
            assertTrue("no match starts", d.stage() == null);
        } finally {
            System.clearProperty("valorarena.server.readyCheckMillis");
        }
        // Closed here rather than left for the next PvpDriver.start, so the queued opponent does
        // not wait on.
        d.opponent.close();
    }
}
