package com.dalderel.valorarena2.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalderel.valorarena2.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 9 job 5: the Firebase token goes with the account calls; a push's messages show in the lobby. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void theTokenIsSentWithTheAccountAndThePushMessagesShowInTheLobby() {
        // Firebase hands the app a new token before it opens.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-from-firebase");
        Intent push = new Intent(Intent.ACTION_MAIN).putExtra("google.message_id", "m1")
                .putExtra("MESSAGE", "Double gold this weekend!").putExtra("UPDATE_MESSAGE", "Version 2 is out.");

        PlatformUser user = new PlatformUser().startInLobby(push);
        user.waitFor("\"UPDATE\"", 5000);
        assertEquals("token-from-firebase", user.game.lobbyScreen.userHolder.userInfo.android_firebase_token);
        assertTrue(user.shows("StyledLabel \"Version 2 is out.\\n\\n\""));
        assertTrue(user.shows("StyledLabel \"Double gold this weekend!\""));

        // UPDATE opens the store and closes the update message; CLOSE closes the message.
        user.tap("\"UPDATE\"");
        Intent store = org.robolectric.Shadows.shadowOf(user.phone.controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details"));
        assertFalse(user.shows("\"UPDATE\""));
        user.tap("\"CLOSE\"");
        assertFalse(user.shows("MessageDialog"));
        user.stop();
    }
}
