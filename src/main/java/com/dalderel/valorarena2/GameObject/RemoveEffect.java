/*
 * Pooled scheduled task that plays its orb's empty effect when run, then frees itself back into
 * the orb's remove pool.
 */
package com.dalderel.valorarena2.GameObject;

import com.dalderel.valorarena2.Util.PauseMonitor;

final class RemoveEffect extends PauseMonitor.ScheduledTask {
	final RemoveEffectPool pool;

	RemoveEffect(RemoveEffectPool pool) {
		this.pool = pool;
	}

	@Override
	public final void run() {
		pool.orb.playRemoveEffect();
		pool.orb.removePool.free(this);
	}
}
