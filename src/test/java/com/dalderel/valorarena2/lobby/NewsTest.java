package com.dalderel.valorarena2.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10/J11: the news list with its picture, from the start and from the settings; the prompt to rate the app. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Test
    public void theNewsShowTheServersPictureAndNumbersAndComeBackFromTheSettings() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.phone.play(1500);
        assertTrue(user.shows("\"Arena news\""));
        // The server's numbers (other tests may have played on it before).
        assertTrue(user.phone.screen().matches("(?s).*\"\\d+ match(es)? played so far\\..*"));
        // The picture, downloaded from the address the news gave, at its size.
        Matcher picture = Pattern.compile("MathUtil @-?\\d+,-?\\d+ (\\d+)x(\\d+)").matcher(user.phone.screen());
        assertTrue(picture.find());
        assertNotEquals("0", picture.group(1));
        assertNotEquals("0", picture.group(2));
        user.tap("\"Close\"");
        assertFalse(user.shows("DonationDialog"));
        user.stop();

        // The next start: the server counts the player made before.
        LobbyUser again = new LobbyUser().startInLobby();
        again.phone.play(1500);
        assertTrue(again.phone.screen().matches("(?s).*\"[1-9]\\d* players? in the arena\".*"));
        again.tap("\"Close\"");
        again.tap("'settings'");
        again.waitFor("SettingsDialog", 2000);
        again.tap("\"Display news list\"");
        again.waitFor("DonationDialog", 2000);
        assertFalse(again.shows("SettingsDialog"));
        assertTrue(again.shows("\"Arena news\""));
        again.tap("\"Close\"");
        assertFalse(again.shows("DonationDialog"));
    }

    /** Opens the news from the settings and closes them. */
    static void openAndCloseNews(LobbyUser user) {
        user.tap("'settings'");
        user.waitFor("SettingsDialog", 2000);
        user.tap("\"Display news list\"");
        user.waitFor("DonationDialog", 2000);
        user.tap("\"Close\"");
        user.phone.play(200);
    }

    @Test
    public void theFifthCloseOfTheNewsAsksForARatingLaterAsksAgainAndYesOpensTheStore() {
        LobbyUser user = new LobbyUser().startInLobby();
        for (int close = 1; close <= 4; close++) {
            if (close == 1) user.tap("\"Close\"");
            else openAndCloseNews(user);
            assertFalse(user.shows("RateAppDialog"));
        }
        openAndCloseNews(user);
        user.waitFor("RateAppDialog", 2000);
        assertTrue(user.shows("\"Enjoying Valor Arena so far?\""));
        user.tap("\"Later\"");
        assertFalse(user.shows("RateAppDialog"));
        assertEquals(-2, user.game.preferences.getInteger("appOpenAmount"));

        // Later: it asks again at the seventh close after.
        for (int close = 1; close <= 6; close++) {
            openAndCloseNews(user);
            assertFalse(user.shows("RateAppDialog"));
        }
        openAndCloseNews(user);
        user.waitFor("RateAppDialog", 2000);
        user.tap("\"Yes! Rate the game!\"");
        user.phone.play(200);
        Intent store = shadowOf(user.phone.controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        assertTrue(user.game.preferences.getBoolean("appRated"));
        user.stop();

        // Rated: never asked again, even after a restart.
        LobbyUser again = new LobbyUser().startInLobby();
        for (int close = 1; close <= 6; close++) {
            if (close == 1) again.tap("\"Close\"");
            else openAndCloseNews(again);
            assertFalse(again.shows("RateAppDialog"));
        }
    }
}
