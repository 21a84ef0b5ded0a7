/*
 * Starts the app with server settings given through system properties and checks how the lobby
 * answers. A server that asks for version 2 brings up the unsupported-version dialog, whose OK
 * finishes the activity. An unreachable host brings the connection error; retry repeats it until
 * the game's host points at a running server, and then the account loads. The last test checks
 * that back first closes the open dialog and, from the bare lobby, finishes the activity.
 */
package com.dalderel.valorarena2.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.phone.Phone;
import com.dalderel.valorarena2.server.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6/J7: the unsupported-version dialog, and the connection-error dialog with its retry. */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswersTest {

    /**
     * Runs after each test, so a property set in one test does not reach the next app start in the
     * same JVM.
     */
    @After
    public void clearServerSettings() {
        System.clearProperty("valorarena.server.version");
        System.clearProperty("valorarena.server");
    }

    @Test
    public void aServerWantingAnotherVersionGetsTheUnsupportedVersionDialogWhoseOkQuits() {
        // Set before start, so it is already in place when the app first talks to the server.
        System.setProperty("valorarena.server.version", "2");
        LobbyUser user = new LobbyUser().start();
        user.waitFor("UnsupportedVersionDialog", 30000);
        assertTrue(user.shows("\"This game version is no longer supported.\\n\\nUpdate your game and try again.\""));
        assertFalse(user.shows("DonationDialog"));

        user.tap("\"OK\"");
        user.phone.play(200);
        assertFalse(user.shows("UnsupportedVersionDialog"));
        assertTrue(user.phone.controller.get().isFinishing());
    }

    @Test
    public void anUnreachableServerShowsTheConnectErrorAndRetryLoadsTheAccountOnceItIsBack() {
        // Points the game at a local port with no server on it, so the connection fails.
        System.setProperty("valorarena.server", "localhost:1");
        LobbyUser user = new LobbyUser().start();
        user.waitFor("\"Cannot connect to the server.\"", 30000);
        assertFalse(user.shows("ConnectingDialog"));
        // While disconnected, the connect button is tinted red at half alpha; after the account
        // loads, the same button is checked to be white.
        assertEquals(new Color(1, 0.2f, 0.2f, 0.5f), user.game.lobbyScreen.connectButton.getColor());

        // Retry while the server is still away: the same dialog again.
        user.tap("\"Retry\"");
        user.waitFor("\"Cannot connect to the server.\"", 10000);

        // Starts Phone.server only if none is running, then points the static serverHost at its
        // port, so the next retry reaches it.
        if (Phone.server == null) Phone.server = GameServer.start(0);
        ValorArenaGame.serverHost = "localhost:" + Phone.server.port();
        user.tap("\"Retry\"");
        // The news dialog coming up is the sign that the account was loaded.
        user.waitFor("DonationDialog", 30000);
        assertFalse(user.shows("ConfirmDialog"));
        assertNotNull(user.game.lobbyScreen.getUserInfo().uniqid);
        assertEquals(Color.WHITE, user.game.lobbyScreen.connectButton.getColor());
    }

    @Test
    public void backClosesTheOpenDialogThenQuitsFromTheLobby() {
        // startInLobby leaves the news window open, so this first back only closes it.
        LobbyUser user = new LobbyUser().startInLobby();
        user.back();
        assertFalse(user.shows("DonationDialog"));
        assertFalse(user.phone.controller.get().isFinishing());

        user.tap("'play'");
        user.waitFor("PlayerNameDialog", 2000);
        user.back();
        assertFalse(user.shows("PlayerNameDialog"));
        assertFalse(user.phone.controller.get().isFinishing());

        // With no dialog left open, back finishes the activity.
        user.back();
        assertTrue(user.phone.controller.get().isFinishing());
    }
}
