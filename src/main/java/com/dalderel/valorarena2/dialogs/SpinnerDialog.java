/*
 * Shows the same spinning image as ConnectingDialog, but in an untitled window with the
 * "modal-noui" style. The window is modal, fixed in place and centred on the stage once packed.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class SpinnerDialog extends Window {
    private final Image spinner;
    public SpinnerDialog(LobbyStage screen) {
        super("", screen.uiSkin, "modal-noui");

        this.setModal(true);
        this.setMovable(false);

        spinner = new Image(screen.game.modelAssets.get("lobby/spinner.png", Texture.class));
        this.add(spinner).size(64, 64).center().padTop(15);
        // The origin sits at the centre of the 64×64 size, so the spin stays in place.
        spinner.setOrigin(32, 32);

        // Each two-second pass turns clockwise from 0 to -360, and the reset to 0 lets the forever
        // loop repeat.
        SequenceAction action = Actions.sequence(Actions.rotateTo(0),
                Actions.rotateTo(-360, 2));
        spinner.addAction(Actions.forever(action));

        pack();
        this.setPosition(screen.getWidth() / 2 - getWidth() / 2, screen.getHeight() / 2 - getHeight() / 2);
    }
}
