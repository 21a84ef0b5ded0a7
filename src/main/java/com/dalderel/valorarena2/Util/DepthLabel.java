/*
 * Draws a distance-field label twice: first in shadowColor, shifted by offsetY, and then in its
 * own color at its own position.
 */
package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public final class DepthLabel extends StyledLabel {
	private final Color shadowColor = new Color();
	private final float offsetX;
	private final float offsetY;
	private Color savedColor = new Color();

	public DepthLabel(String text, Skin skin, DistanceFieldShader shader,
					  float offsetY, Color shadowColor, String style) {
		super(text,skin, style, shader);
		this.offsetX = 0;
		this.offsetY = offsetY;
		this.shadowColor.set(shadowColor);
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		// The color and position are restored after the shadow pass, so layout and later frames
		// see the unshifted label. offsetX is always 0, so only y moves; an offsetY of -2 draws
		// the shadow two units lower.
		savedColor.set(getColor());
		setColor(shadowColor);
		setPosition(getX() + offsetX, getY() + offsetY);
		super.draw(batch, parentAlpha * getColor().a);
		setColor(savedColor);
		setPosition(getX() - offsetX, getY() - offsetY);
		super.draw(batch, parentAlpha * getColor().a);
	}
}
