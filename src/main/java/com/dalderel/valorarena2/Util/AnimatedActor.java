/*
 * A scene2d Image that swaps in the animation's key frame for the accumulated stateTime on each
 * act call.
 */
package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class AnimatedActor extends Image {

	public Animation<TextureRegion> animation = null;
	public float stateTime = 0;

	public AnimatedActor (Animation<TextureRegion> animation) {
		super(animation.getKeyFrame(0));
		this.animation = animation;
	}

	@Override
	public final void act(float delta) {
		// The frame is chosen after stateTime advances. Looping is requested only when the play
		// mode is LOOP, so all other modes are treated as non-looping.
		stateTime += delta;
		((TextureRegionDrawable)getDrawable()).setRegion(animation.getKeyFrame(stateTime,animation.getPlayMode() == Animation.PlayMode.LOOP));
		super.act(delta);
	}

	public final void reset() {
		// Rewinds to zero and then acts with a tiny delta, so the first frame shows at once
		// without waiting for the next act.
		this.stateTime = animation.getFrameDuration() * 0;
		act(0.000001f);
	}

	public final boolean isFinished() {
		return animation.isAnimationFinished(stateTime);
	}
}
