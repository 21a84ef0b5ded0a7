/*
 * Pool for one mana orb that creates add tasks on demand; each task reaches its orb, and the orb's
 * add pool, through this object.
 */
package com.dalderel.valorarena2.GameObject;

import com.badlogic.gdx.utils.Pool;
import com.dalderel.valorarena2.Util.PauseMonitor;

final class AddEffectPool extends Pool<PauseMonitor.ScheduledTask> {
	final ManaOrb orb;

	AddEffectPool(ManaOrb orb) {
		this.orb = orb;
	}

	@Override
	public final PauseMonitor.ScheduledTask newObject() {
		return new AddEffect(this);
	}
}
