/*
 * Modal message box with a single button whose effect depends on exitOnConfirm. When it is true,
 * the button disposes the game and exits the application. Otherwise the button posts the popup
 * manager's removeAction to run later on the render thread. setMessage swaps the text and the
 * button label, then repacks and recentres the window.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.Util.PopupManager;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.lobby.LobbyStage;

/**
 * Simple dialog displaying a message confirming a certain action
 */
public final class ConfirmDialog extends Window {

    /**
     * Read when the button is clicked, so it must be set before the user confirms, not only before
     * construction.
     */
    public boolean exitOnConfirm;

    private final LobbyStage game;

    private final StyledLabel messageLabel;
    private final TextButton confirmButton;

    public ConfirmDialog(final LobbyStage game) {
        super("", game.uiSkin, "modal");

        this.game = game;

        setModal(true);
        setMovable(false);

        messageLabel = new StyledLabel("", game.uiSkin, game.game.logoSprite);
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.center);
        if (ValorArenaGame.screenLayout == 0)
            messageLabel.setFontScale(0.6f);
        else
            messageLabel.setFontScale(1.3f);

        // The label wraps inside 70% of the screen width, so long messages grow the window
        // vertically instead of horizontally.
        add(messageLabel).fill().width(ValorArenaGame.screenSize[0] * 0.7f);
        row();

        confirmButton = new TextButton("CONFIRM", game.uiSkin);
        confirmButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                if (exitOnConfirm) {
                    game.game.dispose();

                    Gdx.app.exit();
                } else {
                    PopupManager popupManager = game.popupManager;
                    // postRunnable defers the popup removal until after the current input event
                    // has been handled.
                    Gdx.app.postRunnable(popupManager.removeAction);
                }
            }
        });
        add(confirmButton).center().padTop(10);

        if (ValorArenaGame.screenLayout == 1) {
            confirmButton.getLabel().setFontScale(2f);
            confirmButton.pack();
        }

        relayout();
    }

    /**
     * Invalidates, packs to the new preferred size and centres on the stage; it is called again
     * after every content change.
     */
    private void relayout() {
        invalidate();
        pack();
        setPosition(game.getWidth() / 2 - getWidth() / 2, game.getHeight() / 2 - getHeight() / 2);
    }

    public final void setMessage(String message, String confirmText) {
        messageLabel.setText(message);
        // Lays the wrapped label out first, so the following pack measures the new text rather
        // than the old one.
        messageLabel.layout();
        confirmButton.setText(confirmText);
        confirmButton.pack();

        relayout();
    }

}
