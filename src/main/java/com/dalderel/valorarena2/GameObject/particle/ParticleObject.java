/*
 * Wraps one 3D ParticleEffect with a position, rotation and scale, plus the lifecycle flags that
 * ParticleManager reads and writes. Each setter stores its part and rebuilds the whole transform
 * from translation, rotation and scale before passing it to the effect. start, stop and reset
 * switch every controller's RegularEmitter between Enabled and Disabled, and emitting records
 * which mode was set last.
 */
package com.dalderel.valorarena2.GameObject.particle;

import com.badlogic.gdx.graphics.g3d.particles.ParticleController;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.emitters.RegularEmitter;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.Util.PauseMonitor;

public class ParticleObject {
	public float yaw, pitch, roll;
	public boolean active;
	/**
	 * Set by ParticleManager while a delayed removal is scheduled. pendingTask holds that task,
	 * and manager holds the owning manager while the object is active.
	 */
	boolean pendingRemoval;
	PauseMonitor.ScheduledTask pendingTask;
	ParticleManager manager;
	public Quaternion rotation = new Quaternion();
	public Vector3 translation = new Vector3();
	public Vector3 scale = new Vector3(1.0F, 1.0F, 1.0F);
	private Matrix4 transform = new Matrix4();
	private boolean started = false;
	private Array<Integer> particleCounts = new Array<>();
	boolean initialized = false;
	private boolean emitting = false;

	final ParticleEffect effect;

	public ParticleObject (ParticleEffect effect) {
		this.effect = effect;
		for(ParticleController controller : effect.getControllers()) {
			particleCounts.add(controller.emitter.maxParticleCount);
		}
	}

	public final void setPosition(float x, float y, float z) {
		translation.set(x, y, z);
		transform.set(translation, rotation, scale);
		effect.setTransform(transform);
	}

	public final void setScale(float x, float y, float z) {
		scale.set(x,y,z);
		transform.set(translation, rotation, scale);
		effect.setTransform(transform);
	}

	public final void setRotation(float yaw,float pitch,float roll) {
		this.yaw = yaw;
		this.pitch = pitch;
		this.roll = roll;
		// Angles are in degrees and are handed over in the order pitch, yaw, roll.
		rotation.setEulerAngles(this.pitch,this.yaw,this.roll);
		transform.set(translation, rotation, scale);
		effect.setTransform(transform);
	}

	public final void start() {
		if(!initialized) {
			effect.init();
		}
		started = true;
		// The pending removal task is released before the effect restarts.
		if (pendingRemoval) {
			pendingTask.release();
		}
		if(!emitting) {
			reset();
		}
		effect.start();
	}

	public final void stop() {
		// Each emitter must be a RegularEmitter or the cast throws ClassCastException; disabling
		// emission stops new particles from spawning.
		for(ParticleController controller : effect.getControllers()) {
			((RegularEmitter)controller.emitter).setEmissionMode(RegularEmitter.EmissionMode.Disabled);
		}
		emitting = false;
	}

	public final void end() {
		if(initialized) {
			started = false;
			effect.end();
		}
	}

	public final void reset() {
		// Does nothing while already emitting, so a start after a reset does not enable emission a
		// second time.
		if(!emitting) {
			if (pendingRemoval) {
				pendingTask.release();
			}
			for(ParticleController controller : effect.getControllers()) {
				((RegularEmitter)controller.emitter).setEmissionMode(RegularEmitter.EmissionMode.Enabled);
			}
			emitting = true;
		}
	}
}
