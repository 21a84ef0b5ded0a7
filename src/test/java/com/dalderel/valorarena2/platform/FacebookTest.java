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
import org.junit.Before;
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

    /** A server for each test: the accounts another test linked with the same Facebook user are not on it. */
    @Before
    public void startServer() {
        if (Phone.server != null) Phone.server.stop();
        Phone.server = GameServer.start(0);
    }

    @After
    public void logOut() {
        LoginManager.getInstance().logOut();
    }

    @Test
    public void linkingFacebookOffersTheMergeAndKeepingThisAccountRemovesTheOther() throws Exception {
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

        Object launched = user.phone.controller.get();
        user.tap("\"Keep " + LoginManager.LOCAL_USER_NAME + "\"");
        // On the merge's answer the game starts again; the other account's id and key now open this one.
        user.playUntil(() -> user.phone.controller.get() != launched, 5000);
        UserInfoJson mine = user.game.lobbyScreen.userHolder.userInfo;
        assertEquals(mine.uniqid, call(false, "getuser", "id=" + otherId + "&key=" + otherKey).responseUserInfo.uniqid);
        UserInfoJson kept = call(false, "getuser", "id=" + mine.uniqid + "&key=" + mine.publicKey).responseUserInfo;
        assertEquals(LoginManager.LOCAL_USER_ID, kept.facebook_id);
        assertEquals(LoginManager.LOCAL_USER_NAME, kept.display_name);

        // The next start, still linked, offers no merge, and the name dialog leaves out the Facebook hint.
        user.stop();
        hub = user.startInLobby(new Intent(Intent.ACTION_MAIN)).hub();
        user.tap("\"Close\"");
        assertFalse(user.shows("FacebookMergeDialog"));
        user.tap("'nameField'");
        user.waitFor("\"SAVE\"", 5000);
        assertFalse(user.phone.shows("Connect with Facebook"));

        user.stop();
        assertFalse(hub.tokenTracker.isTracking());
        assertFalse(hub.profileTracker.isTracking());
    }

    @Test
    public void keepingTheOtherAccountRestartsTheGameAsTheOtherAccount() throws Exception {
        // The other device's account on the same Facebook user, with gold of its own and its deck renamed.
        ApiResponse other = call(false, "newuser", "gameServerNamespace=valorarena2");
        String otherAccount = "id=" + other.responseArray[0] + "&key=" + other.responseArray[1];
        call(true, "setusername", "username=Other+Device&" + otherAccount);
        call(true, "setfacebookid", "id=" + other.responseArray[0] + "&facebook_id=" + LoginManager.LOCAL_USER_ID);
        call(true, "claimrewards", "rewards=10:7&" + otherAccount);
        String deck = call(false, "getuser", otherAccount).responseUserInfo.deck_uniqid;
        call(true, "savedeck", "name=Other+Deck&deck_uniqid=" + deck + "&" + otherAccount);

        PlatformUser user = new PlatformUser().startInLobby(new Intent(Intent.ACTION_MAIN));
        user.tap("\"Close\"");
        user.tap("'facebook'");
        user.waitFor("FacebookMergeDialog", 5000);
        Object launched = user.phone.controller.get();
        user.tap("\"Keep Other Device\"");
        // On the merge's answer the game starts again as the other account; each later start loads it too.
        user.playUntil(() -> user.phone.controller.get() != launched, 5000);
        for (int start = 0; start < 2; start++) {
            if (start > 0) {
                user.stop();
                user.start(new Intent(Intent.ACTION_MAIN));
            }
            user.waitFor("'nameField' \"Other Device\"", 30000);
            assertTrue(user.shows("'deckNameLabel' \"Other Deck\""));
            user.waitFor("'goldLabel' \"570\"", 5000);
        }
        user.stop();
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
