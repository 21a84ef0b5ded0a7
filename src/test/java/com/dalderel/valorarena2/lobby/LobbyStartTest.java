/*
 * Drives the app from launch through a LobbyUser, which reads the phone's screen listing and taps
 * actors by name, text or class. One test closes the news window and checks the lobby's banner,
 * currency labels, buttons and menu, and that the labels match the account's gold, crystals and
 * deck name while the lobby is IDLE. The other checks that the lobby stage stays empty until the
 * queued model assets are loaded.
 */
package com.dalderel.valorarena2.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalderel.valorarena2.Util.JsonSerializedClasses.UserInfoJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1/J4: the launcher opens the game; once its assets are in, the lobby is built and shown. */
@RunWith(RobolectricTestRunner.class)
public class LobbyStartTest {

    @Test
    public void startShowsTheLobbyWithBannerCurrenciesButtonsAndMenu() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        // Plays a second of frames after the close, so the screen listing read next shows the
        // lobby without the news window.
        user.phone.play(1000);

        String screen = user.phone.screen();
        for (String shown : new String[]{"PlayerBanner", "'nameField'", "'deckNameLabel'", "'goldLabel'", "'crystalsLabel'",
                "'play'", "'vsAi'", "'settings'", "'connect'", "LobbyMenuTable", "LobbyButton"}) {
            // The failure message carries the whole screen listing, so the missing entry can be
            // looked for in it.
            assertTrue(shown + " missing:\n" + screen, user.shows(shown));
        }
        UserInfoJson account = user.game.lobbyScreen.getUserInfo();
        // The account holds numbers and the labels hold text, so gold and crystals are compared
        // through String.valueOf.
        assertEquals(String.valueOf(account.gold), user.text("goldLabel"));
        assertEquals(String.valueOf(account.crystals), user.text("crystalsLabel"));
        assertEquals(account.deck_name, user.text("deckNameLabel"));
        assertEquals(LobbyStage.LobbyState.IDLE, user.game.lobbyScreen.currentState);
    }

    @Test
    public void lobbyIsBuiltOnlyOnceItsAssetsAreLoaded() {
        LobbyUser user = new LobbyUser().start();
        // Before the queued assets are in, the loading overlay is up and the lobby stage is empty.
        assertTrue(!user.game.lobbyBuilt || user.game.modelAssets.getQueuedAssets() == 0);
        // The stage must be empty only if the lobby is still unbuilt at this first look; if
        // loading has already finished, this check is skipped.
        if (!user.game.lobbyBuilt) assertEquals(0, user.game.lobbyScreen.getActors().size);
        // waitFor plays frames in 100 ms steps and fails after 30 s; the play button being listed
        // is the sign that the lobby was built.
        user.waitFor("'play'", 30000);
        assertTrue(user.game.lobbyBuilt);
        assertEquals(0, user.game.modelAssets.getQueuedAssets());
        assertTrue(user.game.modelAssets.isLoaded("lobby/lobby.atlas"));
    }
}
