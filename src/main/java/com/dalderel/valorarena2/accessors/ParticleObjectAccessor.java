/*
 * Lets the tween engine move a particle object by its position. Both methods ignore the tween
 * type: getValues copies translation x, y, z into three slots, and setValues passes them to
 * setPosition.
 */
package com.dalderel.valorarena2.accessors;

import aurelienribon.tweenengine.TweenAccessor;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;

/** Tween type 1 = position. */
public final class ParticleObjectAccessor implements TweenAccessor<ParticleObject> {

	@Override
	public int getValues(ParticleObject particle, int tweenType, float[] values) {
		values[0] = particle.translation.x;
		values[1] = particle.translation.y;
		values[2] = particle.translation.z;
		return 3;
	}

	@Override
	public void setValues(ParticleObject particle, int tweenType, float[] values) {
		particle.setPosition(values[0], values[1], values[2]);
	}
}
