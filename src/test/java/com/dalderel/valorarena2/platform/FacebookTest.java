package com.dalderel.valorarena2.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.utils.Json;
import com.dalderel.valorarena2.ServiceHub;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.ApiResponse;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.UserInfoJson;
import com.dalderel.valorarena2.phone.Phone;
import com.dalderel.valorarena2.server.GameServer;
import com.facebook.login.LoginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Issue 9 job 2: linking Facebook from the lobby, and the merge dialog when the server finds another account on the
 * same Facebook user; the token and profile trackers stop with the app.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    @After
    public void logOut() {
        LoginManager.getInstance().logOut();
    }

    @Test
    public void linkingFacebookOffersTheMergeAndKeepingThisAccountRemovesTheOther() throws Exception {
        if (Phone.server == null) Phone.server = GameServer.start(0);
        // Another device's account, linked with the same Facebook user.
        ApiResponse other = call(false, "newuser", "gameServerNamespace=valorarena2");
        String otherId = other.responseArray[0], otherKey = other.responseArray[1];
        call(true, "setusername", "username=Other+Device&id=" + otherId + "&key=" + otherKey);
        call(true, "setfacebookid", "id=" + otherId + "&facebook_id=" + LoginManager.LOCAL_USER_ID);

        PlatformUser user = new PlatformUser().startInLobby(new Intent(Intent.ACTION_MAIN));
        ServiceHub hub = user.hub();
        user.tap("\"Close\"");
        // The Facebook login answers through onActivityResult; the trackers link the account and show the name.
        user.tap("'facebook'");
        user.waitFor("FacebookMergeDialog", 5000);
        assertTrue(user.shows("'nameField' \"" + LoginManager.LOCAL_USER_NAME + "\""));
        assertTrue(user.shows("\"Keep Other Device\""));

        user.tap("\"Keep " + LoginManager.LOCAL_USER_NAME + "\"");
        user.playUntil(() -> call(false, "getuser", "id=" + otherId + "&key=" + otherKey).responseCode.equals("error"), 5000);
        assertFalse(user.shows("FacebookMergeDialog"));
        UserInfoJson mine = user.game.lobbyScreen.userHolder.userInfo;
        UserInfoJson kept = call(false, "getuser", "id=" + mine.uniqid + "&key=" + mine.publicKey).responseUserInfo;
        assertEquals(LoginManager.LOCAL_USER_ID, kept.facebook_id);
        assertEquals(LoginManager.LOCAL_USER_NAME, kept.display_name);

        user.stop();
        assertFalse(hub.tokenTracker.isTracking());
        assertFalse(hub.profileTracker.isTracking());
    }

    /** One call of the server's API, as another device makes it. */
    static ApiResponse call(boolean post, String method, String fields) {
        try {
            String base = "http://localhost:" + Phone.server.port() + "/valorarena2/api/";
            HttpURLConnection http = (HttpURLConnection) new URL(post ? base + "post" : base + "get/" + method + "?" + fields)
                    .openConnection();
            if (post) {
                http.setDoOutput(true);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(("method=" + method + "&" + fields).getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = http.getInputStream()) {
                in.transferTo(body);
            }
            Json json = new Json();
            json.setIgnoreUnknownFields(true);
            return json.fromJson(ApiResponse.class, body.toString(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
