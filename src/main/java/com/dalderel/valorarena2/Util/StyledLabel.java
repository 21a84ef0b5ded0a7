/*
 * Draws a Label through a distance-field shader whose edge band narrows as the font scale grows.
 */
package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class StyledLabel extends Label {

	public static float defaultScale = 1.0f;
	private final DistanceFieldShader shader;

	public StyledLabel(String text, Skin skin, String styleName, DistanceFieldShader shader) {
		super(text, skin, styleName);
		this.shader = shader;
	}

	public StyledLabel(String text, Skin skin, DistanceFieldShader shader) {
		super(text, skin, "depth-field");
		this.shader = shader;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setShader(shader);
		// At font scale 1 the clamp gives 0.3 and spread is 0.15, so u_lower is 0.35 and u_upper
		// is 0.65; at scale 2.5 or more, both bounds meet at 0.5.
		float spread = 0.5f * MathUtils.clamp(0.5f - getFontScaleX() * 0.2f, 0f, 1f);
		shader.setUniformf("u_lower", 0.5f - spread);
		shader.setUniformf("u_upper", spread + 0.5f);
		super.draw(batch, parentAlpha * getColor().a);
		// Setting the shader back to null returns the batch to its default shader for later draws.
		batch.setShader(null);
	}
}
