/*
 * Click listener on the lobby's settings button. It shows settingsView, then loads the
 * small-texture box, the skip-tutorial box and the volume slider from the saved preferences, so
 * the dialog shows what is stored each time it opens.
 */
package com.dalderel.valorarena2.lobby;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dalderel.valorarena2.dialogs.SettingsDialog;

public final class OpenSettingsListener extends ClickListener
{
    final LobbyStage lobby;

    public OpenSettingsListener(LobbyStage lobby)
    {
        this.lobby = lobby;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        lobby.popupManager.show(lobby.settingsView);

        SettingsDialog settings = lobby.settingsView;
        settings.smallTexturesBox.setChecked(settings.game.game.preferences.getBoolean("smallTextures"));
        settings.skipTutorialBox.setChecked(settings.game.game.preferences.getBoolean("tutorialFinished"));
        settings.volumeSlider.setValue(settings.game.game.preferences.getFloat("volume"));
        super.clicked(event, x, y);
    }
}
