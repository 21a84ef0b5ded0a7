/*
 * Boots the game on a Robolectric Android through the Phone driver and lets it run, to show that
 * the launcher starts, builds the lobby screen and keeps rendering.
 */
package com.dalderel.valorarena2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.dalderel.valorarena2.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void startsAndRendersFrames() {
        Phone phone = new Phone();
        phone.start(new Intent(Intent.ACTION_MAIN));
        long firstFrame = Gdx.graphics.getFrameId();
        phone.play(300);

        ValorArenaGame game = (ValorArenaGame) Gdx.app.getApplicationListener();
        assertNotNull(game.lobbyScreen);
        // Requires at least four frames after the starting id, so the render loop kept running
        // rather than drawing just once.
        assertTrue(Gdx.graphics.getFrameId() > firstFrame + 3);
    }
}
