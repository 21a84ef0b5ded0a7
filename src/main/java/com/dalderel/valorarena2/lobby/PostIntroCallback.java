package com.dalderel.valorarena2.lobby;

import a.a.f;

import com.dalderel.valorarena2.lobby.hud.IntroPanel;

final class PostIntroCallback implements f {
	final BattleStage2 battle;

	PostIntroCallback(BattleStage2 battleStage2) {
		this.battle = battleStage2;
	}

	@Override
	public final void a(int i, a.a.a_2<?> tween) {
		// On event type 8, shows the enemy HUD panel and reveals the enemy's two intro cards.
		if (i == 8) {
			this.battle.hudStage.addActor(this.battle.enemyHud);
			IntroPanel panel = this.battle.enemyHud;
			this.battle.getWidth();
			panel.play(this.battle.getHeight());
			this.battle.addEntity(this.battle.introCardOne);
			this.battle.entities.c(this.battle.introCardOne, true);
			this.battle.addEntity(this.battle.introCardThree);
			this.battle.entities.c(this.battle.introCardThree, true);
		}
	}
}
