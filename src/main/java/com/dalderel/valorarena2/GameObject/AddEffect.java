/*
 * Pooled scheduled task that plays its orb's fill effect when run, then frees itself back into
 * that orb's add pool.
 */
package com.dalderel.valorarena2.GameObject;

import com.dalderel.valorarena2.Util.PauseMonitor;

final class AddEffect extends PauseMonitor.ScheduledTask {
	final AddEffectPool pool;

	AddEffect(AddEffectPool pool) {
		this.pool = pool;
	}

	@Override
	public final void run() {
		pool.orb.playAddEffect();
		pool.orb.addPool.free(this);
	}
}
