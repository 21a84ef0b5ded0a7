/*
 * Modal window with a fixed title, a wrapped message about needing an active 20-card deck, and an
 * OK button that asks the lobby's popup manager to remove it. Sizes are chosen once in the
 * constructor from the static screen layout; the window is packed but not positioned here.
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
 * Tells the player that an active deck of 20 cards is required to play.
 */
public final class NoDeckDialog extends Window {
    private final Label messageLabel;
    private final TextButton okButton;

    public NoDeckDialog(final LobbyStage screen) {
        super("No deck selected", screen.uiSkin, "modal");
        setModal(true);
        setMovable(false);

        messageLabel = new StyledLabel("You must have at least one Card Deck with exactly 20 Cards created and selected as Active to play!",
                screen.uiSkin, "depth-field", screen.game.logoSprite);
        // Only layout 0 shrinks the message to 0.5; other layouts keep the style's own scale.
        if (ValorArenaGame.screenLayout == 0) {
            messageLabel.setFontScale(0.5f);
        }
        messageLabel.setAlignment(Align.center);
        messageLabel.setWrap(true);
        // Wraps within 70% of the stage width, e.g. 1000 pixels on a 1428-wide stage.
        add(messageLabel).fillX().width(screen.getWidth() * 0.7f);
        row();

        okButton = new TextButton("OK", screen.uiSkin);
        okButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                screen.popupManager.removeWindow(NoDeckDialog.this);
            }
        });
        add(okButton).center().padTop(10);

        // On layout 1 the button text doubles and the button is re-packed so its size fits the
        // larger label.
        if (ValorArenaGame.screenLayout == 1) {
            okButton.getLabel().setFontScale(2);
            okButton.pack();
        }

        pack();
    }
}
