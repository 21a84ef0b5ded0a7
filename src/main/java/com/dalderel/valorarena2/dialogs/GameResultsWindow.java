/*
 * Builds a modal results window: a bar group holding a nine-patch frame, a blue fill and a score
 * label, then a right-aligned detail label and a Close button that removes the window through
 * popupManager. The score and detail labels start empty and the bar, score and detail fields are
 * package-visible. Layout 1 enlarges the button and detail text before pack.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.dalderel.valorarena2.Util.DepthLabel;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class GameResultsWindow extends Window {

	final LobbyStage stage;
	final Image barBlue;
	private final Group barGroup;
	final DepthLabel scoreLabel;
	final StyledLabel detailLabel;
	private final TextButton closeButton;
	private final boolean wide = ValorArenaGame.screenLayout == 1;

	public GameResultsWindow(final LobbyStage screen) {
		super("", screen.uiSkin, "modal");
		this.stage = screen;
		
		setModal(true);
		setMovable(false);
		
		barGroup = new Group();
		// A plain Group does not lay out its children, so it is given a fixed size for the
		// window's table to reserve.
		barGroup.setSize(626, 45);
		add(barGroup);
		
		final TextureAtlas atlas = screen.game.modelAssets.get("lobby/gameresults/gameresults.atlas", TextureAtlas.class);
		// The border's stretch insets are 6 pixels left and right, 7 top and 3 bottom.
		final NinePatch patch = new NinePatch(atlas.findRegion("bar_border"), 6, 6, 7, 3);
		final NinePatchDrawable drawable = new NinePatchDrawable(patch);
		final Image image = new Image(drawable);
		image.setSize(606, 30);
		image.setPosition(10, 0);
		barGroup.addActor(image);
		
		barBlue = new Image(atlas.findRegion("bar_blue"));
		barBlue.setSize(600, 24);
		// The 600 by 24 fill sits 2 pixels in from the frame's left and bottom edges; the 606 by
		// 30 frame leaves 4 pixels on the right and top.
		barBlue.setPosition(image.getX() + 2, image.getY() + 2);
		barGroup.addActor(barBlue);
		
		scoreLabel = new DepthLabel("", screen.uiSkin, screen.game.logoSprite, -2, Color.BLACK, "depth-field");
		scoreLabel.setPosition(0, 5);
		scoreLabel.setFontScale(0.8f);
		barGroup.addActor(scoreLabel);
		
		row();
		
		detailLabel = new StyledLabel("", screen.uiSkin, "depth-field", screen.game.logoSprite);
		detailLabel.setAlignment(Align.right);
		detailLabel.setFontScale(0.5f);
		add(detailLabel).right();
		
		row();
		closeButton = new TextButton("Close", screen.uiSkin);
		closeButton.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				// Closes through popupManager rather than removing the window directly.
				screen.popupManager.removeWindow(GameResultsWindow.this);
			}
		});
		add(closeButton).center().padTop(10);
		if (ValorArenaGame.screenLayout == 1) {
			closeButton.getLabel().setFontScale(2f);
			closeButton.pack();
			detailLabel.setFontScale(0.8f);
		}
		invalidate();
		// pack runs after the font scaling so the window's size includes it, and the position is
		// computed from that size.
		pack();
		
		setPosition(this.stage.getWidth() / 2 - getWidth() / 2, this.stage.getHeight() / 2 - getHeight() / 2);
	}
}
