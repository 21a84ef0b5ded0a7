/*
 * Mana orb in a side's row that swaps its lit and unlit node parts and plays a particle burst when
 * its filled state changes. Both bursts share one cleanup task that resets and releases them 2
 * seconds after an effect starts, and two pools supply tasks that play an effect when run and then
 * return to their pool.
 */
package com.dalderel.valorarena2.GameObject;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class ManaOrb extends SceneModel {
	/**
	 * True while the orb counts as filled; setFilled plays an effect only when this flips.
	 */
	private boolean glowing = false;
	private final BattleStage2 game;
	private final ParticleObject addEffect;
	private final ParticleObject removeEffect;
	private final PauseMonitor.ScheduledTask onEffectDone;
	final Pool<PauseMonitor.ScheduledTask> addPool;
	final Pool<PauseMonitor.ScheduledTask> removePool;

	public ManaOrb(BattleStage2 game, Model model, boolean playerOne, int id) {
		super(model, 2, false);
		this.game = game;
		if(playerOne) {
			float startingPosZ = 30f;
			// Orbs step 2.3 units toward the center per id, so id 2 sits at z 25.4 for player one
			// and -25.4 for the other side.
			setPosition(24.5f, -2f, startingPosZ - id * 2.3f);
		} else {
			float startingPosZ = -30f;
			setPosition(24.5f, -2f, startingPosZ + id * 2.3f);
		}
		setRotation(0, MathUtils.random(120, 240), 0);
		// Each orb works on its own copy of the loaded effect rather than the shared asset.
		this.addEffect = new ParticleObject(game.game.modelAssets.get("particles/mana_add.pfx", ParticleEffect.class).copy());
		this.removeEffect = new ParticleObject(game.game.modelAssets.get("particles/mana_remove.pfx", ParticleEffect.class).copy());
		this.onEffectDone = new PauseMonitor.ScheduledTask() {
			@Override
			public final void run() {
				addEffect.reset();
				removeEffect.reset();

				game.particles.release(addEffect, 0, null);
				game.particles.release(removeEffect, 0, null);
			}
		};
		this.addPool = new AddEffectPool(this);
		this.removePool = new RemoveEffectPool(this);
	}

	final void playAddEffect() {
		addEffect.setPosition(position.x, position.y + 0.3f, position.z);
		addEffect.setScale(2, 2, 2);
		game.particles.add(addEffect);
		addEffect.start();
		// The one cleanup task is released and scheduled again, so whichever effect started last
		// sets when both are reset and released.
		onEffectDone.release();
		PauseMonitor.schedule(onEffectDone, 2f);

		setPartEnabled("object_off", false);
		setPartEnabled("object_on_off", false);
		setPartEnabled("object_on", true);
	}
	final void playRemoveEffect() {
		removeEffect.setPosition(position.x, position.y + 0.3f, position.z);
		removeEffect.setScale(2, 2, 2);
		game.particles.add(removeEffect);
		removeEffect.start();
		onEffectDone.release();
		PauseMonitor.schedule(onEffectDone, 2f);

		setPartEnabled("object_off", true);
		setPartEnabled("object_on_off", false);
		setPartEnabled("object_on", false);
	}
	/**
	 * immediate skips the particle effect and sets the parts directly, even when the state is
	 * unchanged; non-immediate with no change does nothing.
	 */
	public final void setFilled(boolean value, boolean immediate) {
		if(value) {
			if(!glowing) {
				if(!immediate)
					playAddEffect();
				glowing = true;
			}
			if(immediate) {
				setPartEnabled("object_off", false);
				setPartEnabled("object_on_off", false);
				setPartEnabled("object_on", true);
			}
		} else {
			if(glowing) {
				if(!immediate)
					playRemoveEffect();
				glowing = false;
			}
			if(immediate) {
				setPartEnabled("object_off", true);
				setPartEnabled("object_on_off", false);
				setPartEnabled("object_on", false);
			}
		}
	}
}
