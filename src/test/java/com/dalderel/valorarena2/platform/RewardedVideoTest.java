package com.dalderel.valorarena2.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.dalderel.valorarena2.lobby.LobbyStage;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 9 job 3: the rewarded video of a loot chest. The chest is opened as a finished match's "Collect Loot" opens it
 * (LobbyStage.animateBigChest2 with its buttons; battle.EndTest taps that button after a match).
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    static final String VIDEO = "\"Double Contents     \"";

    @After
    public void adsLoad() {
        RewardedVideoAd.answerNoFill(false);
    }

    @Test
    public void watchingTheLoadedVideoOpensTheChestWithDoubledContents() {
        PlatformUser user = new PlatformUser().startInLobby(new Intent(Intent.ACTION_MAIN));
        user.tap("\"Close\"");
        LobbyStage lobby = user.game.lobbyScreen;

        // The ad loaded at the start: watching it through opens the chest with doubled contents.
        Gdx.app.postRunnable(() -> lobby.animateBigChest2(100, 100, 30, 0, false));
        user.waitFor(VIDEO, 3000);
        user.tap(VIDEO);
        assertFalse(user.shows("\"Open Chest\""));
        // The reward comes through ChestOpenerHolder's WatchAd: the chest opens with its contents doubled.
        user.playUntil(() -> lobby.chestView.opened, 1000);
        assertEquals(2, lobby.chestView.openMultiplier);
        user.stop();
    }

    @Test
    public void whenTheVideoFailsToLoadItsButtonGoesAndTheChestOpensPlainly() {
        RewardedVideoAd.answerNoFill(true);
        PlatformUser user = new PlatformUser().startInLobby(new Intent(Intent.ACTION_MAIN));
        user.tap("\"Close\"");
        LobbyStage lobby = user.game.lobbyScreen;

        Gdx.app.postRunnable(() -> lobby.animateBigChest2(100, 100, 30, 0, false));
        user.waitFor(VIDEO, 3000);
        user.tap(VIDEO);
        assertFalse(user.shows(VIDEO));
        assertTrue(user.shows("\"Open Chest\""));
        user.tap("\"Open Chest\"");
        user.playUntil(() -> lobby.chestView.opened, 1000);
        assertEquals(1, lobby.chestView.openMultiplier);
        user.stop();
    }
}
