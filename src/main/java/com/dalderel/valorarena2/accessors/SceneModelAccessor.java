/*
 * Lets the tween engine animate a scene model, choosing by tween type between position, position
 * plus rotation, and scale. Each case of setValues writes back the slots its getValues case
 * filled.
 */
package com.dalderel.valorarena2.accessors;

import aurelienribon.tweenengine.TweenAccessor;
import com.dalderel.valorarena2.GameObject.SceneModel;

/** Tween types: 1 = position, 3 = position and rotation, 4 = scale. */
public final class SceneModelAccessor implements TweenAccessor<SceneModel> {

	@Override
	public int getValues(SceneModel model, int tweenType, float[] values) {
		switch (tweenType) {
			case 1:
				values[0] = model.position.x;
				values[1] = model.position.y;
				values[2] = model.position.z;
				return 3;
			case 3:
				values[0] = model.position.x;
				values[1] = model.position.y;
				values[2] = model.position.z;
				values[3] = model.rotX;
				values[4] = model.rotY;
				values[5] = model.rotZ;
				return 6;
			case 4:
				values[0] = model.scale.x;
				values[1] = model.scale.y;
				values[2] = model.scale.z;
				return 3;
			// Other types fill nothing and return -1, and setValues then changes nothing.
			default:
				return -1;
		}
	}

	@Override
	public void setValues(SceneModel model, int tweenType, float[] values) {
		switch (tweenType) {
			case 1:
				model.setPosition(values[0], values[1], values[2]);
				break;
			case 3:
				// Here position is written directly instead of through setPosition, then
				// setRotation takes the three angles.
				model.position.set(values[0], values[1], values[2]);
				model.setRotation(values[3], values[4], values[5]);
				break;
			case 4:
				model.setScale(values[0], values[1], values[2]);
				break;
		}
	}
}
