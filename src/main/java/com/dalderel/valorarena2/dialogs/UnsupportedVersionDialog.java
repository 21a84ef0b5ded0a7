/*
 * Modal window telling the player the game version is no longer supported, and its buttons end the
 * application. On layout 0 it shows a single OK that removes the window and exits. On layout 1
 * that button reads Close, and a second row adds an Update now button that exits and opens the
 * store page. Everything is set up in the constructor, and the window is packed but not positioned
 * here.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

/**
 * Tells the player that this game version is no longer supported.
 */
public final class UnsupportedVersionDialog extends Window {
    private final TextButton okButton;
    private final Label messageLabel;

    public UnsupportedVersionDialog(final LobbyStage screen) {
        super("", screen.uiSkin, "modal");
        setModal(true);
        setMovable(false);

        messageLabel = new StyledLabel("This game version is no longer supported.\n\nUpdate your game and try again.", screen.uiSkin, "depth-field",
                screen.game.logoSprite);
        // Only layout 0 reduces the message scale; layout 1 keeps the style's scale.
        if (ValorArenaGame.screenLayout == 0) {
            messageLabel.setFontScale(0.5f);
        }
        messageLabel.setAlignment(Align.center);
        messageLabel.setWrap(true);
        add(messageLabel).fillX().width(screen.getWidth() * 0.7f);
        row();

        okButton = new TextButton("OK", screen.uiSkin);
        okButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Removal runs before exit, so the popup manager drops the window before the
                // application shuts down.
                screen.popupManager.removeWindow(UnsupportedVersionDialog.this);
                com.badlogic.gdx.Gdx.app.exit();
            }
        });
        add(okButton).center().padTop(10);

        if (ValorArenaGame.screenLayout == 1) {
            okButton.setText("Close");
            // Starts a new table row so the update button sits under the close button rather than
            // beside it.
            row();
            // add update button
            TextButton updateButton = new TextButton("Update now", screen.uiSkin);
            updateButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    com.badlogic.gdx.Gdx.app.exit();
                    com.badlogic.gdx.Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.arena");
                }
            });
            add(updateButton).center().padTop(10);

            // The update button gets scale 2 and the relabelled close button a slightly smaller
            // 1.8, each re-packed so its size fits the larger text.
            updateButton.getLabel().setFontScale(2);
            updateButton.pack();
            okButton.getLabel().setFontScale(1.8f);
            okButton.pack();
        }

        pack();

    }
}
