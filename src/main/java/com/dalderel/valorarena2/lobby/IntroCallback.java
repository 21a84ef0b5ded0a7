package com.dalderel.valorarena2.lobby;

import a.a.f;

final class IntroCallback implements f {
	final BattleStage2 battle;

	IntroCallback(BattleStage2 battleStage2) {
		this.battle = battleStage2;
	}

	@Override
	public final void a(int i, a.a.a_2<?> tween) {
		// Only event type 8 ends the intro.
		if (i == 8) {
			this.battle.advanceIntro();
		}
	}
}
