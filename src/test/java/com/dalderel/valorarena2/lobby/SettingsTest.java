/*
 * Drives the lobby's settings dialog through a LobbyUser as a player would. It checks that the
 * saved volume, small-texture and tutorial choices reach ValorArenaGame's static fields and its
 * preferences, and come back after a fresh start. A second test opens About from the settings and
 * checks that the lobby is back to IDLE once it closes. A third test records the volume a sound is
 * actually played at. ValorArenaGame.volume and useSmallTextures are static and outlive a test, so
 * each test sets what it changed back to 1 and false.
 */
package com.dalderel.valorarena2.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.dialogs.SettingsDialog;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13/J14: the settings (sound volume, small textures, skipping the tutorial), kept on the phone and applied; About. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void theSettingsAreSavedAppliedAndKeptOverARestart() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        user.tap("'settings'");
        user.waitFor("SettingsDialog", 2000);
        SettingsDialog settings = user.game.lobbyScreen.settingsView;
        // Never saved: full volume, large textures, the tutorial still offered.
        assertEquals(1f, settings.volumeSlider.getValue(), 0.001f);
        assertFalse(settings.smallTexturesBox.isChecked());
        assertFalse(settings.skipTutorialBox.isChecked());

        // A quarter of the way along the volume slider, both boxes ticked.
        user.tapAt("Slider", 0.25f, 0.5f);
        user.tap("CheckBox", 0);
        user.tap("CheckBox", 1);
        float volume = settings.volumeSlider.getValue();
        assertEquals(0.25f, volume, 0.08f);
        user.tap("\"Save\"");
        user.phone.play(300);
        assertFalse(user.shows("SettingsDialog"));
        // Saving applies the volume straight to the static field; no restart is needed for it.
        assertEquals(volume, ValorArenaGame.volume, 0.001f);
        assertTrue(ValorArenaGame.useSmallTextures);
        // Ticking the skip-tutorial box is stored as tutorialFinished being true.
        assertTrue(user.game.preferences.getBoolean("tutorialFinished"));
        user.stop();

        // A restart applies them from the preferences.
        ValorArenaGame.volume = 1f;
        ValorArenaGame.useSmallTextures = false;
        LobbyUser again = new LobbyUser().startInLobby();
        assertEquals(volume, ValorArenaGame.volume, 0.001f);
        assertTrue(ValorArenaGame.useSmallTextures);
        again.tap("\"Close\"");
        again.tap("'settings'");
        again.waitFor("SettingsDialog", 2000);
        settings = again.game.lobbyScreen.settingsView;
        assertEquals(volume, settings.volumeSlider.getValue(), 0.001f);
        assertTrue(settings.smallTexturesBox.isChecked());
        assertTrue(settings.skipTutorialBox.isChecked());

        // Sound off: the slider at its start.
        again.tapAt("Slider", 0f, 0.5f);
        again.tap("\"Save\"");
        assertEquals(0f, ValorArenaGame.volume, 0.001f);
        // The default of 1f passed here means a result of 0 proves a stored zero rather than a
        // missing key.
        assertEquals(0f, again.game.preferences.getFloat("volume", 1f), 0.001f);
        ValorArenaGame.volume = 1f;
        ValorArenaGame.useSmallTextures = false;
    }

    @Test
    public void aboutOpensFromTheSettingsAndCloses() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        user.tap("'settings'");
        user.waitFor("SettingsDialog", 2000);
        user.tap("\"About\"");
        user.waitFor("AboutDialog", 2000);
        assertFalse(user.shows("SettingsDialog"));
        assertTrue(user.phone.screen().contains("\"Valor Arena 2 developed and mantained by studio.example."));
        user.tap("\"Close\"");
        assertFalse(user.shows("AboutDialog"));
        assertEquals(LobbyStage.LobbyState.IDLE, user.game.lobbyScreen.currentState);
    }

    @Test
    public void aSoundPlaysAtTheVolumeSet() throws ReflectiveOperationException {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        user.tap("'settings'");
        user.waitFor("SettingsDialog", 2000);
        user.tapAt("Slider", 0.5f, 0.5f);
        user.tap("\"Save\"");
        user.phone.play(300);
        float volume = ValorArenaGame.volume;
        assertEquals(0.5f, volume, 0.08f);

        // An announcement, its sound one that records the volume it is given.
        List<Float> given = new ArrayList<>();
        // The proxy stands in for a loaded Sound and keeps the third argument of each setPan call,
        // which is the volume. It answers 1L to methods returning long, so callers get a sound id,
        // and null to the rest.
        Sound recording = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[]{Sound.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("setPan")) given.add((Float) args[2]);
                    return method.getReturnType() == long.class ? 1L : null;
                });
        String path = "sound/announcer/announcer_victory.ogg";
        // addAsset is private in AssetManager, so reflection is used to register the proxy under
        // the announcer path in place of a loaded file.
        Method add = AssetManager.class.getDeclaredMethod("addAsset", String.class, Class.class, Object.class);
        add.setAccessible(true);
        add.invoke(user.game.modelAssets, path, Sound.class, recording);
        user.game.analytics.play(path);
        user.game.analytics.playVolume(path, 0.5f);
        // The field is reset before asserting, so a failed assertion cannot leave it at the
        // changed value.
        ValorArenaGame.volume = 1f;
        // Both calls must hand setPan the saved volume, so the 0.5 passed to playVolume must not
        // appear in the recorded values.
        assertEquals(List.of(volume, volume), given);
    }
}
