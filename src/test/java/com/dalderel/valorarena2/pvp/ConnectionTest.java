/*
 * Checks how a PvP match copes with lost connections and keep-alive. Each test builds a PvpDriver,
 * which launches the phone game and connects an Opponent over its own WebSocket, and most go on
 * through opening() until a hand is dealt. Timings are tuned through system properties that are
 * cleared in finally, so no later test in the same JVM inherits them. Progress is watched by
 * polling: playUntil steps the phone until a condition holds, and Phone.server.heard(uniqid) is
 * searched for message names.
 */
package com.dalderel.valorarena2.pvp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.ArrayMap;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.hud.EmotePanel;
import com.dalderel.valorarena2.lobby.BattleStage2;
import com.dalderel.valorarena2.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Job 6: the other player's disconnect, reconnecting to a running match, keep-alive and latency, the old-client answer. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    @Test
    public void theOpponentIsWaitedForThenGoneForGood() {
        // Set before the driver starts, so the whole match, from the lobby on, runs with it.
        System.setProperty("valorarena.server.reconnectMillis", "3000");
        try {
            PvpDriver d = new PvpDriver().start().opening();
            BattleStage2 stage = d.stage();
            // Only the opponent's socket closes; the phone's stays open, so what follows is the
            // phone's reaction to the other player leaving.
            d.opponent.close();
            // First the wait: the match goes on.
            d.playUntil(() -> PvpDriver.withText(stage.hudStage, "Opponent disconnected, waiting...") != null, 10000);
            assertFalse(stage.gameOver);
            // Then for good: the opponent has left and the phone wins.
            d.playUntil(() -> stage.introPending && stage.showResult, 15000);
            assertTrue(d.game.matchTimer.stopped);
            // won together with surrendered marks a win by the opponent leaving, not by a fallen
            // nexus.
            assertTrue(stage.matchResult.won && stage.matchResult.surrendered);
        } finally {
            System.clearProperty("valorarena.server.reconnectMillis");
        }
    }

    @Test
    public void aLostSocketReconnectsToTheRunningMatch() throws Exception {
        PvpDriver d = new PvpDriver().start().opening();
        BattleStage2 stage = d.stage();
        // The phone's connection is dropped by its account id while the opponent stays connected,
        // and the opponent must then hear that the other player disconnected.
        Phone.server.drop(d.game.lobbyScreen.userHolder.userInfo.uniqid);
        d.expect("otherPlayerDisconnected", 10000);
        // The opponent's move while the phone is away reaches it once it is back.
        d.opponent.send("sendEmote", "GG_Emote");
        // The image is fetched before waiting, so hasParent below tracks that one Image being
        // added to the HUD.
        Image gg = emotes(stage.hudStage.emotePanel).get("GG_Emote");
        d.playUntil(gg::hasParent, 15000);
        // Two more seconds of play give a late final disconnect time to arrive; its absence shows
        // the drop was treated as a return, not a departure.
        d.phone.play(2000);
        assertFalse(d.opponent.got("otherPlayerDisconnectedFinal"));
        assertFalse(stage.gameOver);
    }

    @Test
    public void keepAliveIsAnsweredBothWaysAndTheLatencyMeasured() {
        System.setProperty("valorarena.server.keepAliveMillis", "1000");
        try {
            PvpDriver d = new PvpDriver().start().opening();
            String uniqid = d.game.lobbyScreen.userHolder.userInfo.uniqid;
            d.playUntil(() -> Phone.server.heard(uniqid).contains("iAmStillHere") && Phone.server.heard(uniqid).contains("pong"), 10000);
            // The phone's own probe, 15 s after it connected, is answered; the answer gives the latency.
            d.playUntil(() -> Phone.server.heard(uniqid).contains("areYouStillThere") && d.game.pendingStartTime != null, 30000);
            // A loose range, from 0 up to 5 seconds, so a slow run does not fail the check.
            assertTrue(d.game.latency >= 0 && d.game.latency < 5000);
        } finally {
            System.clearProperty("valorarena.server.keepAliveMillis");
        }
    }

    @Test
    public void anOldClientIsToldSo() {
        PvpDriver d = new PvpDriver().start();
        // Set only after start(), so the lobby and the opponent's account are made without it and
        // just the PvP tap comes after it.
        System.setProperty("valorarena.server.version", "2");
        try {
            d.tapPvp();
            d.playUntil(() -> d.game.lobbyScreen.oldClientDialog.hasParent(), 10000);
        } finally {
            System.clearProperty("valorarena.server.version");
        }
    }

    /**
     * getDeclaredField looks only at the panel's runtime class, so the private map must be
     * declared there or NoSuchFieldException is thrown.
     */
    @SuppressWarnings("unchecked")
    private static ArrayMap<String, Image> emotes(EmotePanel panel) throws Exception {
        Field field = panel.getClass().getDeclaredField("imagesByName");
        field.setAccessible(true);
        return (ArrayMap<String, Image>) field.get(panel);
    }
}
