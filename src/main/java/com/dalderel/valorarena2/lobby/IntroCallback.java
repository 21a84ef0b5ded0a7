/*
 * Tween callback that calls advanceIntro on the battle once the intro timeline reports event 8,
 * TweenCallback.COMPLETE.
 */
package com.dalderel.valorarena2.lobby;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class IntroCallback implements TweenCallback {
	final BattleStage2 battle;

	IntroCallback(BattleStage2 battleStage2) {
		this.battle = battleStage2;
	}

	@Override
	public final void onEvent(int i, BaseTween<?> tween) {
		if (i == 8) {
			this.battle.advanceIntro();
		}
	}
}
