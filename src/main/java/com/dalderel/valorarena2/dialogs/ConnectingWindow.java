/*
 * Shows a modal, unmovable "Connecting..." window with a spinning image over a cancel button that
 * calls cancelMatchmaking, sized by pack and centred on the stage.
 */
package com.dalderel.valorarena2.dialogs;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class ConnectingWindow extends Window {

	public final LobbyStage screen;
	private final Image spinnerImage;
	private final TextButton cancelButton;

	public ConnectingWindow(final LobbyStage screen) {
		super("Connecting...", screen.uiSkin, "modal");
		this.screen = screen;
		
		setModal(true);
		setMovable(false);
		
		spinnerImage = new Image(screen.game.modelAssets.get("lobby/spinner.png", Texture.class));
		add(spinnerImage).size(64, 64).center().padTop(15);
		// The origin is the centre of the 64 by 64 cell, so the spinner turns in place.
		spinnerImage.setOrigin(32, 32);
		// Each loop snaps back to 0 and turns to -360 over two seconds, a full clockwise turn that
		// keeps the angle from growing without bound.
		spinnerImage.addAction(forever(sequence(rotateTo(0), rotateTo(-360, 2))));
		
		row();
		cancelButton = new TextButton("Cancel", screen.uiSkin);
		cancelButton.setPosition(90, 30);
		// Layout 1 enlarges the button and title text; pack refits the button to the larger label.
		if (ValorArenaGame.screenLayout == 1) {
			cancelButton.getLabel().setFontScale(1.8f);
			cancelButton.pack();
			getTitleLabel().setFontScale(1.5f);
		}
		cancelButton.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				screen.game.cancelMatchmaking();
			}
		});
		add(cancelButton).center().padTop(10);
		pack();
		
		// Positioned after pack so the width and height used to centre it are final.
		setPosition(this.screen.getWidth() / 2 - getWidth() / 2, this.screen.getHeight() / 2 - getHeight() / 2);
	}
}
