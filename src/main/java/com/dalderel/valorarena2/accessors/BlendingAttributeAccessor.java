/*
 * Lets the tween engine fade a blending attribute: both methods ignore the tween type and move
 * only its opacity, so getValues reports one value.
 */
package com.dalderel.valorarena2.accessors;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;

/** Tween type 1 = opacity. */
public final class BlendingAttributeAccessor implements TweenAccessor<BlendingAttribute> {

	@Override
	public int getValues(BlendingAttribute attribute, int tweenType, float[] values) {
		values[0] = attribute.opacity;
		return 1;
	}

	@Override
	public void setValues(BlendingAttribute attribute, int tweenType, float[] values) {
		attribute.opacity = values[0];
	}
}
