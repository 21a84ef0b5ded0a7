package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.utils.ArrayMap;
import com.dalderel.valorarena2.ValorArenaGame;

/**
 * Counters kept during a game, with per-key tallies split into positive and negative ones.
 */
public final class MatchStats {

	public ValorArenaGame.GameMode gameMode;
	public boolean won = false;
	public int turns = 0;
	public int playerDamage = 0;
	public int enemyDamage = 0;
	public int playerKills = 0;

	public ArrayMap<Integer, Integer> negativeCounts = new ArrayMap<Integer, Integer>();

	public ArrayMap<Integer, Integer> positiveCounts = new ArrayMap<Integer, Integer>();

	public int enemyKills = 0;
	public int playerCardsPlayed = 0;
	public boolean surrendered = false;
	public boolean finished = false;
	public boolean enemyLostMinion = false;
	public int enemyCardsPlayed = 0;
	public boolean muted = false;
	public int failCount = 0;

	/**
	 * Adds one to key's tally, in negativeCounts or positiveCounts depending on isPositive.
	 */
	public final void addManaSpent(boolean isPositive, int key) {

		if (!isPositive) {
			// When containsKey(key) is false, the key is first given 0, so the first call for a key leaves
			// it at 1.
			if (!negativeCounts.containsKey(key)) {
				negativeCounts.put(key, 0);
			}
			negativeCounts.put(key, negativeCounts.get(key) + 1);
		} else {
			if (!positiveCounts.containsKey(key)) {
				positiveCounts.put(key, 0);
			}
			positiveCounts.put(key, positiveCounts.get(key) + 1);
		}
	}

}
