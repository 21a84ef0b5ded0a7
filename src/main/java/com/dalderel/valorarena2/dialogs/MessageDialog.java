/*
 * Reusable modal message window: the constructor builds an empty label and a button, and show
 * fills in the title and text, picks between a plain close and an update action, re-centres the
 * window and stores a callback. When pressed, the button opens the store page if the last show
 * passed a version, removes the window through the popup manager and then runs the stored
 * callback. If exitOnClose is set, pressing instead disposes the game and exits the application.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

/**
 * Dialog which displays a message to the player.
 */
public final class MessageDialog extends Window {
    private final StyledLabel messageLabel;
    private final TextButton closeButton;
    private boolean exitOnClose;

    private boolean openStoreOnClose = false;

    private final LobbyStage screen;

    /**
     * Callback run after removal on close; each show call replaces it, and it may be null.
     */
    private PauseMonitor.ScheduledTask onClose;

    public MessageDialog(final LobbyStage screen) {
        super("", screen.uiSkin, "modal");
        this.screen = screen;

        setModal(true);
        setMovable(false);

        messageLabel = new StyledLabel("", screen.uiSkin, screen.game.logoSprite);
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.center);
        if (ValorArenaGame.screenLayout == 0) {
            messageLabel.setFontScale(0.6f);
        } else {
            messageLabel.setFontScale(1.3f);
        }

        add(messageLabel).fill().width(ValorArenaGame.screenSize[0] * 0.7f);
        row();

        closeButton = new TextButton("CLOSE", screen.uiSkin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The exit branch skips both the removal and the callback.
                if (exitOnClose) {
                    screen.game.dispose();
                    com.badlogic.gdx.Gdx.app.exit();
                } else {
                    // The store page opens before removal, so both happen within the same click.
                    if (openStoreOnClose) com.badlogic.gdx.Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.arena");
                    screen.popupManager.removeWindow(MessageDialog.this);
                    if (onClose != null) {
                        onClose.run();
                    }
                }
            }

        });
        add(closeButton).center().padTop(10);
        if (ValorArenaGame.screenLayout == 1) {
            closeButton.getLabel().setFontScale(2);
            closeButton.pack();
        }

        layoutDialog();
    }

    /**
     * Invalidate and pack pick up the current text size, then the window is centred on the stage;
     * show calls this again because new text changes the height.
     */
    private void layoutDialog() {
        invalidate();
        pack();
        setPosition(this.screen.getWidth() / 2 - getWidth() / 2,
                this.screen.getHeight() / 2 - getHeight() / 2);
    }

    /**
     * Call after construction and before displaying. A non-null version is appended below the
     * message and turns the button into UPDATE, e.g. version "2.1" gives "message\n\n2.1".
     */
    public final void show(String title, String message, String version, PauseMonitor.ScheduledTask onClose) {
        getTitleLabel().setText(title);

        if (ValorArenaGame.screenLayout == 1) {
            getTitleLabel().setFontScale(2);
            getTitleLabel().pack();
        }

        messageLabel.setText(message);
        messageLabel.layout();

        if (version != null) {
            messageLabel.setText(message + "\n\n" + version);
            closeButton.setText("UPDATE");
            openStoreOnClose = true;
        } else {
            closeButton.setText("CLOSE");
            openStoreOnClose = false;
        }

        closeButton.pack();

        layoutDialog();

        // Assigned last, so a click can only run the callback passed to the latest show.
        this.onClose = onClose;
    }
}
