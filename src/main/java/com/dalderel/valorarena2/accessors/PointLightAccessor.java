/*
 * Lets the tween engine dim or brighten a point light: both methods ignore the tween type and move
 * its intensity as a single value.
 */
package com.dalderel.valorarena2.accessors;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;

/** Tween type 1 = intensity. */
public final class PointLightAccessor implements TweenAccessor<PointLight> {

	@Override
	public int getValues(PointLight light, int tweenType, float[] values) {
		values[0] = light.intensity;
		return 1;
	}

	@Override
	public void setValues(PointLight light, int tweenType, float[] values) {
		light.intensity = values[0];
	}
}
