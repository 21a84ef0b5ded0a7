/*
 * Shows a modal window that cannot be moved, with a wrapped message and a Close button that
 * removes it through the lobby's popup manager. layoutWindow sizes the window to its content and
 * centers it on the screen, so it needs to run again after messageLabel's text changes.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

/**
 * Modal window showing a message with a close button.
 */
public final class MessageWindow extends Window {

    public final StyledLabel messageLabel;
    private final TextButton closeButton;
    private final LobbyStage screen;

    public MessageWindow(final LobbyStage screen)
    {
        super("", screen.uiSkin, "modal");
        this.screen = screen;
        setModal(true);
        setMovable(false);
        // Layout 1 uses larger text for both the message and the Close button.
        final boolean bigButtons = ValorArenaGame.screenLayout == 1;

        messageLabel = new StyledLabel("", screen.uiSkin, "depth-field", screen.game.logoSprite);
        messageLabel.setFontScale(bigButtons ? 1.1f : 0.5f);
        messageLabel.setWrap(true);
        // The fixed width of 800 gives the wrapping label a line length to break at.
        add(messageLabel).width(800).fillX();
        row();

        closeButton = new TextButton("Close", screen.uiSkin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                screen.popupManager.removeWindow(MessageWindow.this);
            }
        });
        add(closeButton).center().pad(20);
        if(bigButtons) {
            // The button is packed again so its size follows the enlarged label.
            closeButton.getLabel().setFontScale(2.0f);
            closeButton.pack();
        }

        layoutWindow();
    }

    public void layoutWindow()
    {
        // Invalidating before pack makes the table measure its current content again; centering
        // then halves the sizes, so a 400-wide window on a 1920-wide screen gets x = 760.
        invalidate();
        pack();
        setPosition(screen.getWidth() / 2 - getWidth() / 2, screen.getHeight() / 2 - getHeight() / 2);
    }
}
