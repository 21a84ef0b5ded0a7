package com.dalderel.valorarena2.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.Gdx;

import com.dalderel.valorarena2.Util.JsonSerializedClasses.UserInfoJson;
import com.dalderel.valorarena2.ValorArenaGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 9 job 6: the Test Lab game loop intent starts the game's automatic run. */
@RunWith(RobolectricTestRunner.class)
public class TestLoopTest {

    @Test
    public void theTestLoopFillsTheFirstRunDialogsAndLaunchesTheTutorial() {
        Intent loop = new Intent("com.google.intent.action.TEST_LOOP").putExtra("scenario", 1);
        PlatformUser user = new PlatformUser().startInLobby(loop);
        assertEquals(1, ValorArenaGame.activeMatchCount);
        user.tap("\"Close\"");
        user.tap("'play'");

        // Name, affiliation and the tutorial prompt answer themselves; the tutorial starts.
        UserInfoJson account = user.game.lobbyScreen.userHolder.userInfo;
        assertTrue(account.display_name, account.display_name.startsWith("__AutoTest_"));
        assertEquals("Demacia", account.affiliation);
        assertEquals(ValorArenaGame.GameMode.TUTORIAL, ValorArenaGame.gameMode);
        user.playUntil(() -> user.game.battleStage != null && user.game.battleStage.isReady, 30000);
        // The run presses the tutorial's next button itself, and after five presses closes the app.
        user.playUntil(() -> user.game.screenManager.clickCount == 5, 90000);
        user.playUntil(() -> ((android.app.Activity) Gdx.app).isFinishing(), 30000);
        user.stop();
    }
}
