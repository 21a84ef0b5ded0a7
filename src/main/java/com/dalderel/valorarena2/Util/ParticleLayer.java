/*
 * Scales effect templates for the screen layout when they are registered, and each pool copies its
 * template into new PooledEffects.
 */
package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.ArrayMap;
import com.dalderel.valorarena2.ValorArenaGame;

/**
 * Pools of 2D particle effects keyed by an integer type. Effects handed out by spawn are also
 * listed in effects.
 */
public final class ParticleLayer {

	public ArrayMap<Integer,Pool<PooledEffect>> effectPool = new ArrayMap<>();
	public Array<PooledEffect> effects = new Array<>();

	/**
	 * Scaling changes the passed effect itself, before any copy is made. On layout 1, types 0 to 3
	 * grow by 1.5 and type 4 by 2.8; on layout 0, only type 4 grows, by 1.5. Registering a type
	 * again replaces its pool.
	 */
	public final void registerPool(final int type, final ParticleEffect effect) {

		if(ValorArenaGame.screenLayout == 1 && (type == 1 || type == 0 || type == 2 || type == 3)) {
			effect.scaleEffect(1.5f);
		}
		if(ValorArenaGame.screenLayout == 1 && (type == 4)) {
			effect.scaleEffect(2.8f);
		}
		if(ValorArenaGame.screenLayout == 0 && (type == 4)) {
			effect.scaleEffect(1.5f);
		}


		effectPool.put(type, new Pool<PooledEffect>() {
			@Override
			public final PooledEffect newObject() {
				// Each new pooled object copies the template through ParticleEffect's copy
				// constructor and keeps this pool so free can return it here.
				return new PooledEffect(effect,this);
			}
		});
	}

	public final PooledEffect getEffect(int type) {
		// For a type that was never registered, effectPool.get returns null and this call throws
		// NullPointerException.
		return effectPool.get(type).obtain();
	}

	public final PooledEffect spawnEffect(int type, float x, float y, float baseScale) {
		PooledEffect effect = effectPool.get(type).obtain();
		// reset(true) undoes scaling left over from an earlier use of this pooled object, so
		// baseScale applies to the template size. reset(false) then restarts the emitters without
		// undoing the new scale.
		effect.reset(true);
		effect.scaleEffect(baseScale);
		effect.reset(false);
		effect.setPosition(x, y);
		effects.add(effect);
		effect.start();
		return effect;
	}

	public final class PooledEffect extends ParticleEffect {
		private Pool<PooledEffect> pool;
		public boolean stepManually = false;
		public boolean drawRequested = false;

		public PooledEffect(ParticleEffect effect, Pool<PooledEffect> pool) {
			super(effect);
			this.pool = pool;
		}

		public final void free() {
			pool.free(this);
		}
	}

}
