package com.dalderel.valorarena2.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalderel.valorarena2.ValorArenaGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * J15-J17: the first press on play asks for the player name, then the affiliation, then offers the tutorial; name and
 * affiliation are saved through the server and shown in the lobby.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void firstPlayAsksNameThenAffiliationThenTutorial() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        assertEquals("", user.text("nameField"));

        user.tap("'play'");
        user.waitFor("PlayerNameDialog", 2000);
        user.tap("TextField");
        user.phone.type("Ezreal");
        user.tap("\"SAVE\"");
        user.waitFor("AffiliationDialog", 2000);
        assertEquals("Ezreal", user.text("nameField"));

        user.tap("\"Noxus\"");
        user.tap("\"SAVE\"");
        user.waitFor("TutorialPromptDialog", 2000);
        assertFalse(user.shows("AffiliationDialog"));

        user.tap("\"Skip the Tutorial\"");
        user.phone.play(500);
        assertFalse(user.shows("TutorialPromptDialog"));
        assertTrue(user.game.preferences.getBoolean("tutorialFinished"));
        assertEquals(ValorArenaGame.GameMode.PVP, ValorArenaGame.gameMode);
        // The search is left, so that no later test's opponent is matched with this phone.
        user.game.cancelMatchmaking();
        user.stop();

        // The server kept both: the next start shows them.
        LobbyUser again = new LobbyUser().startInLobby();
        assertEquals("Ezreal", again.text("nameField"));
        assertEquals("Ezreal", again.game.lobbyScreen.getUserInfo().display_name);
        assertEquals("Noxus", again.game.lobbyScreen.getUserInfo().affiliation);
    }

    @Test
    public void anEmptyNameIsSentAndTheNameDialogComesBack() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        user.tap("'vsAi'");
        user.waitFor("PlayerNameDialog", 2000);
        ShadowLog.clear();
        user.tap("\"SAVE\"");
        user.phone.play(500);

        // setDisplayName stores "" and, finding it empty, stores "" again; startVsAi then asks for the name again.
        assertEquals("", user.game.lobbyScreen.getUserInfo().display_name);
        assertEquals("", user.text("nameField"));
        assertTrue(user.shows("PlayerNameDialog"));
        assertFalse(user.shows("AffiliationDialog"));
    }

    @Test
    public void tappingTheNameRenamesWithoutStartingAMatch() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        user.tap("'play'");
        user.tap("TextField");
        user.phone.type("Lux");
        user.tap("\"SAVE\"");
        user.waitFor("AffiliationDialog", 2000);
        user.tap("\"cancel\"");

        user.tap("'nameField'");
        user.waitFor("PlayerNameDialog", 2000);
        assertTrue(user.shows("\"Lux\""));
        user.tap("TextField");
        user.phone.type("ia");
        user.tap("\"SAVE\"");
        user.phone.play(500);

        assertEquals("Luxia", user.text("nameField"));
        assertFalse(user.shows("PlayerNameDialog"));
        assertFalse(user.shows("AffiliationDialog"));
        assertEquals(LobbyStage.LobbyState.IDLE, user.game.lobbyScreen.currentState);
    }
}
