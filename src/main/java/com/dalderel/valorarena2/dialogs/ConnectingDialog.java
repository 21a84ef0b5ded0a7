/*
 * A modal, non-movable window titled "Connecting..." shows an endlessly spinning image and is
 * centred on the given lobby stage. All of the setup happens in the constructor.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class ConnectingDialog extends Window {
    private final Image spinner;
    public ConnectingDialog(LobbyStage screen) {
        super("Connecting...", screen.uiSkin, "modal");

        if(ValorArenaGame.screenLayout == 1){
            getTitleLabel().setFontScale(2);
        }

        this.setModal(true);
        this.setMovable(false);

        spinner = new Image(screen.game.modelAssets.get("lobby/spinner.png", Texture.class));
        this.add(spinner).size(64, 64).center().padTop(15);
        // The origin 32,32 is the middle of the 64×64 cell, so the image turns about its centre.
        spinner.setOrigin(32, 32);

        // Each pass snaps back to 0 so the forever loop can repeat; without that, after the first
        // pass rotateTo(-360) would have nothing left to turn.
        SequenceAction action = Actions.sequence(Actions.rotateTo(0),
                Actions.rotateTo(-360, 2));
        spinner.addAction(Actions.forever(action));

        pack();
        this.setPosition(screen.getWidth() / 2 - getWidth() / 2, screen.getHeight() / 2 - getHeight() / 2);
    }
}
