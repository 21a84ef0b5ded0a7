package com.dalderel.valorarena2.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** J5: the first run creates an account on the server (newuser), later runs load it (getuser); ids kept in the preferences. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void firstStartCreatesTheAccountAndASecondStartFindsIt() {
        LobbyUser first = new LobbyUser().startInLobby();
        assertEquals(List.of("newuser", "getuser"), requests());
        Preferences prefs = first.game.preferences;
        String uniqid = first.game.lobbyScreen.getUserInfo().uniqid;
        assertNotNull(uniqid);
        assertTrue(prefs.getString("userInfo").contains(uniqid));
        String publicKey = prefs.getString("publicKey");
        assertNotEquals("null", publicKey);
        first.stop();

        ShadowLog.clear();
        LobbyUser second = new LobbyUser().startInLobby();
        assertEquals(List.of("getuser"), requests());
        assertEquals(uniqid, second.game.lobbyScreen.getUserInfo().uniqid);
        assertEquals(publicKey, second.game.lobbyScreen.getUserInfo().publicKey);
    }

    @Test
    public void anAccountTheServerDoesNotKnowIsReplacedByANewOne() {
        LobbyUser user = new LobbyUser().start();
        // Ids the server never handed out, as left by another server.
        user.game.preferences.putString("userInfo", "{uniqid:gone,display_name:Old}");
        user.game.preferences.putString("publicKey", "badkey");
        user.game.preferences.flush();
        user.waitFor("\"Close\"", 30000);

        // getuser answers error: the stored account is dropped and a new one made; the old key stays until replaced.
        assertEquals(List.of("getuser", "newuser", "getuser"), requests());
        assertNotEquals("gone", user.game.lobbyScreen.getUserInfo().uniqid);
        assertNotEquals("badkey", user.game.preferences.getString("publicKey"));
    }

    /** The API methods the lobby asked for, in order (the app logs each request's URL). */
    static List<String> requests() {
        List<String> methods = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("httpRequest")) {
            methods.add(item.msg.substring(item.msg.lastIndexOf('/') + 1));
        }
        return methods;
    }
}
