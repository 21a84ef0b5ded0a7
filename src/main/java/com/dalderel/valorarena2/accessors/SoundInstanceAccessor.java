package com.dalderel.valorarena2.accessors;

import aurelienribon.tweenengine.TweenAccessor;
import com.dalderel.valorarena2.announcer.SoundInstance;

/** Tween type 1 = pitch (the music's volume factor) and volume, in that order. */
public final class SoundInstanceAccessor implements TweenAccessor<SoundInstance> {

	@Override
	public int getValues(SoundInstance sound, int tweenType, float[] values) {
		values[0] = sound.pitch;
		values[1] = sound.volume;
		return 2;
	}

	@Override
	public void setValues(SoundInstance sound, int tweenType, float[] values) {
		sound.setVolumeAndPitch(values[1], values[0]);
	}
}
