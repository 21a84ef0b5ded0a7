/*
 * Modal prompt for the player's display name, pre-filled from the "player_name" preference.
 * openWithName stores the match mode and text, then rebuilds the table, packs it and centres it.
 * The intro row appears for modes 0 and 1, and the facebookLabel hint appears only when
 * facebookService reports no login. Save passes the text to the lobby stage and starts a match;
 * Cancel restores the field from preferences and closes.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.lobby.LobbyStage;

/**
 * User name prompt modal
 */
public class PlayerNameDialog extends Window {

    private LobbyStage game;

    /**
     * 0 - PVP, 1 - VS AI
     */
    private int mode = 0;

    private Label introLabel;
    private final StyledLabel promptLabel;
    public final TextField nameField;
    private final StyledLabel facebookLabel;

    public final TextButton saveButton;
    private final TextButton cancelButton;

    public PlayerNameDialog(final LobbyStage game) {
        super("", game.uiSkin, "modal");

        setMovable(false);
        setModal(true);

        this.game = game;

        introLabel = new StyledLabel("Let's set up a name you will be\nrecognized by, Summoner!", game.uiSkin, "depth-field", game.game.logoSprite);
        introLabel.setFontScale(0.5f);

        promptLabel = new StyledLabel("Enter your name, Summoner:", game.uiSkin, "depth-field", game.game.logoSprite);
        promptLabel.setFontScale(0.6f);

        // Starts from the saved "player_name" or an empty string when the key is absent.
        nameField = new TextField(game.game.preferences.contains("player_name") ? game.game.preferences.getString("player_name") : "", game.uiSkin);
        nameField.setMaxLength(16);
        // Together with the 16 character cap, this rejects characters the skin's font cannot draw.
        nameField.setOnlyFontChars(true);

        facebookLabel = new StyledLabel("", game.uiSkin, "depth-field", game.game.logoSprite);
        facebookLabel.setFontScale(0.4f);
        facebookLabel.setText("Connect with Facebook if you're gonna take on Valor Arena on multiple devices.\nThis way you will use a single account on all of them and will be able to restore your progress if anything bad happens.");
        facebookLabel.setWrap(true);

        saveButton = new TextButton("SAVE", game.uiSkin);
        saveButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                // Passes the field text as it is, including an empty string, with the flag set to
                // true.
                game.setDisplayName(nameField.getText(), true);

                game.popupManager.removeWindow(PlayerNameDialog.this);
                Gdx.input.setOnscreenKeyboardVisible(false);

                // A mode of 1 starts vs-AI and 0 starts PvP; other values only save the name and
                // close.
                if (mode == 1)
                    game.game.startVsAi();
                else if (mode == 0)
                    game.game.startPvp();
            }
        });

        cancelButton = new TextButton("cancel", game.uiSkin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                // restore name contents
                nameField.setText(game.game.preferences.contains("player_name") ? game.game.preferences.getString("player_name") : "");

                game.popupManager.removeWindow(PlayerNameDialog.this);

                Gdx.input.setOnscreenKeyboardVisible(false);
            }
        });
        cancelButton.getLabel().setFontScale(0.8f);

        if (ValorArenaGame.screenLayout == 1) {
            getTitleLabel().setFontScale(1.6f);

            if (introLabel != null)
                introLabel.setFontScale(1.0f);

            promptLabel.setFontScale(1.1f);

            saveButton.getLabel().setFontScale(2.2f);
            saveButton.pack();

            cancelButton.getLabel().setFontScale(1.8f);
            cancelButton.pack();

            facebookLabel.setFontScale(0.9f);
        }

        // The first build uses the default mode 0; openWithName rebuilds it with the caller's
        // mode.
        rebuildLayout();
    }

    private void rebuildLayout() {
        // Clearing the children first lets the layout be rebuilt on every open without duplicating
        // rows; the same widgets are re-added each time.
        clearChildren();

        if (mode == 0 || mode == 1) {
            getTitleLabel().setText("First things first");
            getTitleLabel().setFontScale(1.2f);

            add(introLabel).center().padBottom(15);
            row();
        } else {
            getTitleLabel().setText("");
        }

        add(promptLabel).center().padBottom(5);
        row();
        add(nameField).center().padBottom(20).width(600);
        row();
        // The login state is checked at rebuild time, so the hint row disappears on the next open
        // after a login.
        if (!game.game.facebookService.isLoggedIn()) {
            add(facebookLabel).center().padTop(20).padBottom(35).fillX();
            row();
        }
        add(saveButton).center();
        row();
        add(cancelButton).center().padTop(10);
    }

    public final void openWithName(int mode, String name) {
        this.mode = mode;
        nameField.setText(name);
        // Caps the current width at the stage width; the pack that follows the rebuild then
        // resizes the window to its preferred size.
        if (getWidth() > game.getWidth())
            setWidth(game.getWidth());
        rebuildLayout();
        pack();
        // Centres the window on the stage after packing, because the optional rows change its
        // height.
        setPosition(game.getWidth() / 2 - getWidth() / 2, game.getHeight() / 2 - getHeight() / 2);
    }

}
