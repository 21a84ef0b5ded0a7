/*
 * Walks the lobby's menu and banner from a started lobby, opening each panel or dialog with a tap
 * and closing it with the back key. A private helper taps one menu button and waits for its panel.
 * It then checks the lobby's state value, backs out, and checks that the lobby is idle with its
 * menu and play button shown and the activity not finishing. Other tests check that the settings
 * open with the values stored in preferences. They also check that taps on the banner's lower and
 * upper parts open the level view and the affiliation dialog.
 */
package com.dalderel.valorarena2.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J19 (with J13, J18): the lobby menu opens its panels, the back key walks back to the lobby. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void eachMenuButtonOpensItsPanelAndBackReturnsToTheLobby() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");

        // Buttons 0 and 1 sit on the menu's first row, so they are tapped without scrolling.
        open(user, 0, "DeckBuilder", LobbyStage.LobbyState.SETTINGS);
        open(user, 1, "ShopPage", LobbyStage.LobbyState.MIXER);
        // The second row of the menu is below the first: scroll it up.
        user.phone.drag(640, 650, 640, 100, 500);
        user.phone.play(500);
        open(user, 2, "ChallengePanel", LobbyStage.LobbyState.SHOP);
        open(user, 3, "CardMixer", LobbyStage.LobbyState.PURCHASE);

        // With every panel closed, one more back from the idle lobby finishes the activity.
        user.back();
        assertTrue(user.phone.controller.get().isFinishing());
    }

    /**
     * The state argument is a LobbyStage.LobbyState int constant, compared with the lobby's
     * currentState while the panel is up.
     */
    private static void open(LobbyUser user, int button, String panel, int state) {
        user.tap("LobbyButton", button);
        user.waitFor(panel, 5000);
        assertEquals(state, user.game.lobbyScreen.currentState);
        user.phone.play(1000);
        user.back();
        assertFalse(panel + " still shown", user.shows(panel));
        assertEquals(LobbyStage.LobbyState.IDLE, user.game.lobbyScreen.currentState);
        assertTrue(user.shows("LobbyMenuTable"));
        assertTrue(user.shows("'play'"));
        assertFalse(user.phone.controller.get().isFinishing());
    }

    @Test
    public void settingsOpenWithTheStoredValuesAndBackClosesThem() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        // The preferences are written and flushed before the settings are tapped, so the dialog
        // has these values to show when it opens.
        user.game.preferences.putBoolean("tutorialFinished", true);
        user.game.preferences.putFloat("volume", 0.5f);
        user.game.preferences.flush();

        user.tap("'settings'");
        user.waitFor("SettingsDialog", 2000);
        assertTrue(user.game.lobbyScreen.settingsView.skipTutorialBox.isChecked());
        assertEquals(0.5f, user.game.lobbyScreen.settingsView.volumeSlider.getValue(), 0.001f);
        user.back();
        assertFalse(user.shows("SettingsDialog"));
        assertFalse(user.phone.controller.get().isFinishing());
    }

    @Test
    public void theBannerOpensTheLevelViewBelowAndTheAffiliationChoiceAbove() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        int level = user.game.lobbyScreen.getUserInfo().level;

        // tapAt measures fractions from the banner's top left, so y 0.8 taps near its bottom and y
        // 0.2 (below) taps near its top.
        user.tapAt("PlayerBanner", 0.5f, 0.8f);
        user.waitFor("GameResultsWindow", 2000);
        // The level read from the account before the tap must appear as "Level N" in the view.
        assertTrue(user.shows("\"Level " + level + "\""));
        user.back();
        assertFalse(user.shows("GameResultsWindow"));

        user.tapAt("PlayerBanner", 0.5f, 0.2f);
        user.waitFor("AffiliationDialog", 2000);
        assertEquals(2, user.game.lobbyScreen.confirmView.mode);
        user.back();
        assertFalse(user.shows("AffiliationDialog"));
    }
}
