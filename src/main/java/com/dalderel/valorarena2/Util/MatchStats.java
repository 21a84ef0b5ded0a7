package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.utils.b_2;
import com.dalderel.valorarena2.ValorArenaGame;

/**
 * Counters kept during a game, with per-key tallies split into positive and negative ones.
 */
public final class CounterSet {

	public ValorArenaGame.GameMode listener;
	public boolean enabled = false;
	public int tapCount = 0;
	public int hitCount = 0;
	public int missCount = 0;
	public int dragCount = 0;

	public b_2<Integer, Integer> negativeCounts = new b_2<Integer, Integer>();

	public b_2<Integer, Integer> positiveCounts = new b_2<Integer, Integer>();

	public int comboCount = 0;
	public int streakCount = 0;
	public boolean paused = false;
	public boolean locked = false;
	public boolean visible = false;
	public int levelCount = 0;
	public boolean muted = false;
	public int failCount = 0;

	/**
	 * Adds one to key's tally, in negativeCounts or positiveCounts depending on isPositive.
	 */
	public final void increment(boolean isPositive, int key) {

		if (!isPositive) {
			// When b(key) is false, the key is first given 0, so the first call for a key leaves
			// it at 1.
			if (!negativeCounts.b(key)) {
				negativeCounts.a(key, 0);
			}
			negativeCounts.a(key, negativeCounts.a(key) + 1);
		} else {
			if (!positiveCounts.b(key)) {
				positiveCounts.a(key, 0);
			}
			positiveCounts.a(key, positiveCounts.a(key) + 1);
		}
	}

}
