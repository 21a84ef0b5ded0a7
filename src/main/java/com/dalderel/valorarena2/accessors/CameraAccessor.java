package com.dalderel.valorarena2.accessors;

import aurelienribon.tweenengine.TweenAccessor;
import com.dalderel.valorarena2.camera.GameCamera;

/** Tween types: 3 = field of view, 4 = position and look-at target. */
public final class CameraAccessor implements TweenAccessor<GameCamera> {

	@Override
	public int getValues(GameCamera camera, int tweenType, float[] values) {
		switch (tweenType) {
			case 3:
				values[0] = camera.fieldOfView;
				return 1;
			case 4:
				values[0] = camera.position.x;
				values[1] = camera.position.y;
				values[2] = camera.position.z;
				values[3] = camera.target.x;
				values[4] = camera.target.y;
				values[5] = camera.target.z;
				return 6;
			default:
				return -1;
		}
	}

	@Override
	public void setValues(GameCamera camera, int tweenType, float[] values) {
		switch (tweenType) {
			case 3:
				camera.fieldOfView = values[0];
				break;
			case 4:
				camera.setPosition(values[0], values[1], values[2]);
				// Up starts from world y each time, so the view never rolls over as the camera pitches.
				camera.up.set(0.0F, 1.0F, 0.0F);
				camera.lookAt(values[3], values[4], values[5]);
				break;
		}
		camera.update();
	}
}
