/*
 * Checks that the lobby's player banner follows points won on the server. A fresh account's
 * results window is opened and read, and the game is stopped. Four won matches are then played for
 * that account straight against the test server over HTTP and WebSocket, with a second account
 * made through newuser as the loser. A new lobby then loads the account and shows level 2 and the
 * l2 league picture. Reflection reads the private result bar and league icon, and Player is a
 * minimal socket client that records every message it hears.
 */
package com.dalderel.valorarena2.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dalderel.valorarena2.phone.Phone;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J18: the player banner's level view and league follow the account's points after matches won on the server. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void fourWonMatchesLiftThePlayerToLevelTwo() throws Exception {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        user.tapAt("PlayerBanner", 0.5f, 0.8f);
        user.waitFor("GameResultsWindow", 2000);
        // 1.5 s of play lets the window's count-up finish before its labels are read.
        user.phone.play(1500);
        assertTrue(user.shows("\"Level 1\""));
        assertTrue(user.shows("\"Next Level: 100\""));
        assertEquals("l1", league(user));
        user.back();
        // The account's ids are kept before stop so that the socket players below can log in as
        // the same account.
        String uniqid = user.game.lobbyScreen.getUserInfo().uniqid, publicKey = user.game.lobbyScreen.getUserInfo().publicKey;
        user.stop();

        // Four matches won against another player: 30 points each.
        int port = Phone.server.port();
        for (int i = 0; i < 4; i++) win(port, uniqid, publicKey);

        LobbyUser again = new LobbyUser().startInLobby();
        again.tap("\"Close\"");
        assertEquals("l2", league(again));
        again.tapAt("PlayerBanner", 0.5f, 0.8f);
        again.waitFor("GameResultsWindow", 2000);
        again.phone.play(1500);
        assertTrue(again.shows("\"Level 2\""));
        assertTrue(again.shows("\"Next Level: 300\""));
        // The points, counted up, and the bar a tenth full (20 of the 200 points of level 2).
        assertTrue(again.shows("DepthLabel \"120\""));
        // 4 wins × 30 = 120 points; level 2 runs from 100 to 300, so 20 of its 200 points is a
        // tenth, and 0.1 × 600 = 60 is expected, within 1, with 600 as the full bar's width.
        assertEquals(0.1f * 600, barWidth(again), 1f);
    }

    static float barWidth(LobbyUser user) throws ReflectiveOperationException {
        java.lang.reflect.Field bar = user.game.lobbyScreen.gameResultsWindow.getClass().getDeclaredField("barBlue");
        bar.setAccessible(true);
        return ((Image) bar.get(user.game.lobbyScreen.gameResultsWindow)).getWidth();
    }

    /** The league the banner shows: the name of its league picture. */
    static String league(LobbyUser user) throws ReflectiveOperationException {
        java.lang.reflect.Field icon = user.game.lobbyScreen.cardPanel.getClass().getDeclaredField("leagueIcon");
        icon.setAccessible(true);
        Image image = (Image) icon.get(user.game.lobbyScreen.cardPanel);
        return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) image.getDrawable()).getRegion()).name;
    }

    /** One match against a new player, through the server's socket, which the account wins. */
    static void win(int port, String uniqid, String publicKey) throws Exception {
        String body;
        // newuser on the same server creates the losing account; its response carries the new
        // account's ids.
        try (InputStream in = new URL("http://localhost:" + port + "/valorarena2/api/get/newuser").openStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The regex keeps the first two strings of responseArray, joins them with a space and
        // splits them again: other[0] is the uniqid, other[1] the key, in the order fetchMyCards
        // takes them.
        String[] other = body.replaceAll("(?s).*\"responseArray\":\\[\"([^\"]+)\",\"([^\"]+)\"].*", "$1 $2").split(" ");
        Player winner = new Player(port), loser = new Player(port);
        // fetchMyCards, with ';;;' between fields, logs each socket in as an account; both then
        // wait for foundEnemy.
        winner.send("fetchMyCards;;;" + uniqid + ";;;" + publicKey + ";;;key");
        loser.send("fetchMyCards;;;" + other[0] + ";;;" + other[1] + ";;;key");
        winner.await("foundEnemy");
        loser.await("foundEnemy");
        winner.send("acceptReadyCheck");
        loser.send("acceptReadyCheck");
        winner.await("startGame");
        loser.await("startGame");
        // Each side acknowledges its own result, and the server's reply is awaited before the
        // sockets close.
        winner.send("acknowledgeWin;;;false");
        winner.await("acknowledgedWin");
        loser.send("acknowledgeLose;;;false");
        loser.await("acknowledgedLose");
        winner.closeBlocking();
        loser.closeBlocking();
    }

    /** A player's socket, as the game's would be. */
    static final class Player extends WebSocketClient {
        /**
         * A StringBuffer, because the socket's callbacks append from the client's thread while
         * await reads from the test thread.
         */
        final StringBuffer heard = new StringBuffer();

        Player(int port) throws Exception {
            super(new URI("ws://localhost:" + port + "/"));
            // Waits up to 10 s for the connection to open.
            connectBlocking(10, TimeUnit.SECONDS);
            // Lets the server take the connection in before the first message.
            Thread.sleep(200);
        }

        void await(String message) throws InterruptedException {
            // Polls every 50 ms, up to 100 times (about 5 s); the search covers everything heard
            // so far, so a message that arrived earlier still counts.
            for (int i = 0; i < 100 && heard.indexOf("|" + message) < 0; i++) Thread.sleep(50);
            assertTrue(message + " never came: " + heard, heard.indexOf("|" + message) >= 0);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            // Each message gets a leading '|', which await uses to match the message's start.
            heard.append('|').append(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            // Close events go into the same record, so a failed await shows why the socket closed.
            heard.append("|closed ").append(code).append(' ').append(reason);
        }

        @Override
        public void onError(Exception e) {
        }
    }
}
