/*
 * Tween callback fired as the intro camera jumps to the enemy side: on event 8,
 * TweenCallback.COMPLETE, it adds and plays the enemy banner and takes the first intro banner and
 * the arches at z 45 out of the scene.
 */
package com.dalderel.valorarena2.lobby;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.dalderel.valorarena2.hud.AffiliationBanner;

final class PostIntroCallback implements TweenCallback {
	final BattleStage2 battle;

	PostIntroCallback(BattleStage2 battleStage2) {
		this.battle = battleStage2;
	}

	@Override
	public final void onEvent(int i, BaseTween<?> tween) {
		if (i == 8) {
			this.battle.hudStage.addActor(this.battle.enemyHud);
			AffiliationBanner panel = this.battle.enemyHud;
			this.battle.getWidth();
			panel.play(this.battle.getHeight());
			this.battle.addEntity(this.battle.introCardOne);
			this.battle.entities.removeValue(this.battle.introCardOne, true);
			this.battle.addEntity(this.battle.introCardThree);
			this.battle.entities.removeValue(this.battle.introCardThree, true);
		}
	}
}
