package com.dalderel.valorarena2.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalderel.valorarena2.ServiceHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 9 job 1: Google sign-in, silent at the start and on resume, from the lobby's button, and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

    @Test
    public void signsInSilentlyOnStartAndResumeFromTheLobbyThroughTheActivityResultAndSignsOut() {
        PlatformUser user = new PlatformUser().startInLobby(new Intent(Intent.ACTION_MAIN));
        ServiceHub hub = user.hub();
        assertNotNull("signed in silently at the start", hub.signInAccount);
        user.tap("\"Close\"");

        user.tap("'signOut'");
        assertNull(hub.signInAccount);
        assertTrue(PlatformUser.log().contains("Google signed out"));
        // Back from another app: the silent sign-in finds no account after the sign-out.
        user.phone.controller.pause().resume();
        user.phone.play(200);
        assertNull(hub.signInAccount);

        // The lobby's connect button opens the sign-in window; its answer comes back through onActivityResult.
        user.tap("'connect'");
        assertNotNull(hub.signInAccount);
        assertEquals("local", hub.signInAccount.getId());

        hub.signInAccount = null;
        user.phone.controller.pause().resume();
        user.phone.play(200);
        assertNotNull("signed in silently on resume", hub.signInAccount);
        user.stop();
    }
}
