/*
 * Modal settings window with a volume slider, small-texture and skip-tutorial checkboxes, and
 * buttons that replace this window with the about dialog, the donation container (large layout
 * only) or the news list. Nothing is applied until Save. Save writes the three values to
 * preferences and updates the static volume and useSmallTextures. It unloads every loaded Model
 * when the texture choice changes, then flushes and closes. The constructor seeds only the skip
 * box from preferences; the slider starts at 0 and the small-texture box unchecked.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class SettingsDialog extends Window {

    public final LobbyStage game;

    public final Slider volumeSlider;
    public final CheckBox smallTexturesBox;
    public final CheckBox skipTutorialBox;

    /**
     * Not final because it is created only on the large layout, so it stays null otherwise.
     */
    private TextButton donateButton;
    private final TextButton newsButton;
    private final TextButton saveButton;

    public SettingsDialog(final LobbyStage game) {
        super("Settings", game.uiSkin, "modal");

        this.game = game;

        setModal(true);
        setMovable(false);

        // screenLayout 1 is treated as the large screen throughout, which selects bigger font
        // scales and adds the donate button.
        final boolean bigScreen = ValorArenaGame.screenLayout == 1;

        // set title
        if (bigScreen) {
            getTitleLabel().setFontScale(2f);
            getTitleLabel().pack();
        }

        Label volumeLabel = new StyledLabel("Sound", game.uiSkin, game.game.logoSprite);
        volumeLabel.setAlignment(Align.right);
        if (!bigScreen)
            volumeLabel.setFontScale(0.6f);
        else
            volumeLabel.setFontScale(0.9f);
        add(volumeLabel).right().pad(10);
        // Range 0 to 1 in steps of 0.01, the same range later passed as volume to Sound.play.
        volumeSlider = new Slider(0, 1, 0.01f, false, game.uiSkin);
        add(volumeSlider).left().width(400).padLeft(10).center();
        row();

        Label smallTexturesLabel = new StyledLabel("Small textures", game.uiSkin, game.game.logoSprite);
        smallTexturesLabel.setAlignment(Align.right);
        if (!bigScreen)
            smallTexturesLabel.setFontScale(0.6f);
        else
            smallTexturesLabel.setFontScale(0.9f);
        add(smallTexturesLabel).right().pad(10);
        smallTexturesBox = new CheckBox("", game.uiSkin);
        add(smallTexturesBox).left().padLeft(10);
        row();

        Label skipTutorialLabel = new StyledLabel("Skip tutorial", game.uiSkin, game.game.logoSprite);
        skipTutorialLabel.setAlignment(Align.right);
        if (!bigScreen)
            skipTutorialLabel.setFontScale(0.6f);
        else
            skipTutorialLabel.setFontScale(0.9f);
        add(skipTutorialLabel).right().pad(10);
        skipTutorialBox = new CheckBox("", game.uiSkin);
        // Preferences.getBoolean returns false for a missing key, so the box starts unchecked
        // until the tutorial flag has been saved.
        skipTutorialBox.setChecked(game.game.preferences.getBoolean("tutorialFinished"));
        add(skipTutorialBox).left().padLeft(10);
        row();

        TextButton demoButton = new TextButton("About", game.uiSkin);
        demoButton.addListener(new ChangeListener(){
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                // Each navigation button removes this window before showing the next one, so only
                // one popup is up at a time.
                game.popupManager.removeWindow(SettingsDialog.this);
                game.popupManager.show(game.aboutDialog);
            }
        });
        add(demoButton).colspan(2).center().padTop(10);
        if (bigScreen) {
            demoButton.getLabel().setFontScale(1.7f);
            demoButton.pack();
        } else {
            demoButton.getLabel().setFontScale(0.7f);
            demoButton.pack();
        }
        row();

        // The donate row exists only on the large layout.
        if (bigScreen) {
            donateButton = new TextButton("Make a donation", game.uiSkin);
            donateButton.addListener(new ChangeListener() {
                @Override
                public final void changed(ChangeEvent event, Actor actor) {
                    game.popupManager.removeWindow(SettingsDialog.this);
                    game.popupManager.show(game.tableContainer);
                }
            });
            add(donateButton).colspan(2).center().padTop(10);
            row();
        }
        newsButton = new TextButton("Display news list", game.uiSkin);
        newsButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                game.popupManager.removeWindow(SettingsDialog.this);
                game.popupManager.show(game.facebookTask);
            }
        });
        add(newsButton).colspan(2).center().padTop(15);
        row();

        saveButton = new TextButton("Save", game.uiSkin);
        saveButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                ValorArenaGame arena = game.game;

                boolean newTutorialFinished = skipTutorialBox.isChecked();
                boolean newSmallTexturesValue = smallTexturesBox.isChecked();
                float newVolume = volumeSlider.getValue();

                arena.preferences.putBoolean("tutorialFinished", newTutorialFinished);
                arena.preferences.putBoolean("smallTextures", newSmallTexturesValue);

                // unload all loaded models
                if (ValorArenaGame.useSmallTextures != newSmallTexturesValue) {
                    // Collects the models into a separate array first, then unloads each one by
                    // its file name; any later use must load them again.
                    Array<Model> loadedModels = new Array<>();
                    arena.modelAssets.getAll(Model.class, loadedModels);
                    for (Model m : loadedModels) {
                        arena.modelAssets.unload(arena.modelAssets.getAssetFileName(m));
                    }
                }
                ValorArenaGame.useSmallTextures = newSmallTexturesValue;

                arena.preferences.putFloat("volume", newVolume);
                ValorArenaGame.volume = newVolume;

                // Flushing writes all three preference values at once; until then they exist only
                // in memory.
                arena.preferences.flush();

                game.popupManager.removeWindow(SettingsDialog.this);
            }
        });
        add(saveButton).colspan(2).center().padTop(15);
        if (bigScreen) {
            saveButton.getLabel().setFontScale(2);
            saveButton.pack();
            newsButton.getLabel().setFontScale(2);
            newsButton.pack();
            // Safe to dereference here only because this block runs under the same bigScreen
            // condition that created donateButton.
            donateButton.getLabel().setFontScale(2.2f);
            donateButton.pack();
        }

        invalidate();
        pack();
        setPosition(game.getWidth() / 2 - getWidth() / 2, game.getHeight() / 2 - getHeight() / 2);
    }

}
