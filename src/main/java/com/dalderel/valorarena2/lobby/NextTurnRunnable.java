/*
 * Runnable that only calls nextTurn on the battle stage it was given.
 */
package com.dalderel.valorarena2.lobby;

public final class NextTurnRunnable implements Runnable {
	final BattleStage2 battle;

	public NextTurnRunnable(BattleStage2 battleStage2) {
		this.battle = battleStage2;
	}

	@Override
	public final void run() {
		this.battle.nextTurn();
	}
}
