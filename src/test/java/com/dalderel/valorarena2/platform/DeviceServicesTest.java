/*
 * Starts the game in a Robolectric activity and calls each PlatformHooks method directly. It reads
 * each result back through Robolectric's shadows: the vibrator's last duration, the started
 * intents, the Android release and the default locale. The analytics check instead taps the menu
 * at screen coordinates and searches the log that PlatformUser collects. The test changes the
 * JVM-wide default locale, so the locale captured when the instance is built is restored after
 * each test.
 */
package com.dalderel.valorarena2.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Locale;

/**
 * Issue 9 job 7: the platform services the game calls do on Android what their names say: analytics events in the
 * log, vibration, links, sharing, the platform's version and the language.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceServicesTest {
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void eachServiceDoesWhatItsNameSaysOnAndroid() {
        PlatformUser user = new PlatformUser().startInLobby(new Intent(Intent.ACTION_MAIN));
        user.tap("\"Close\"");
        // Analytics: opening the deck builder from the menu logs its event.
        user.phone.tap(320, 330);
        assertTrue(PlatformUser.log().toString(), PlatformUser.log().contains("event openDeckBuilder"));

        // getNextStartedActivity hands out started intents in order, one per call, so openUrl's
        // intent must be read before shareLink's.
        ShadowActivity activity = shadowOf(user.phone.controller.get());
        PlatformHooks hooks = user.game.lobbyStageFactory;
        hooks.vibrate(150);
        Vibrator vibrator = (Vibrator) user.phone.controller.get().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(150, shadowOf(vibrator).getMilliseconds());

        hooks.openUrl("https://news.example/valorarena2");
        Intent view = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://news.example/valorarena2", view.getDataString());

        hooks.shareLink("I won!", "https://cards.example/valorarena2");
        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // shareLink wraps an ACTION_SEND intent in a chooser; the link travels as its EXTRA_TEXT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://cards.example/valorarena2", send.getStringExtra(Intent.EXTRA_TEXT));

        // Passing the string as the message shows the actual value when the prefix check fails.
        assertTrue(hooks.getPlatformInfo(), hooks.getPlatformInfo().startsWith("Android " + Build.VERSION.RELEASE));
        Locale.setDefault(Locale.GERMANY);
        // getLanguage reads the default locale when it is called, so the change just made yields
        // "de".
        assertEquals("de", hooks.getLanguage());
        user.stop();
    }
}
