/*
 * Runs the battle stage's 3D particle effects in one ParticleSystem. loadAtlas makes one
 * point-sprite batch per name and returns a load parameter for it, and loadEffect queues an effect
 * on the game's modelAssets with that parameter. add puts a ParticleObject into the system and the
 * instances list. release takes it out at once or after a delay through a RemovalTask run by
 * PauseMonitor. Each update then steps and draws every active instance. The manager and
 * ParticleObject share the active, pendingRemoval, pendingTask and manager fields, and both read
 * and write them.
 */
package com.dalderel.valorarena2.GameObject.particle;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.graphics.g3d.particles.batches.ParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.influencers.Influencer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class ParticleManager implements Disposable {

    /**
     * Objects registered by add; update walks this list each frame and release removes entries
     * from it by identity.
     */
    private Array<ParticleObject> instances = new Array<>();
    /**
     * One load parameter per atlas name, each wrapping the single PointSpriteParticleBatch that
     * loadAtlas created for that name.
     */
    private com.badlogic.gdx.utils.ArrayMap<String, ParticleEffectLoader.ParticleEffectLoadParameter> loadParameters =
            new com.badlogic.gdx.utils.ArrayMap<String, ParticleEffectLoader.ParticleEffectLoadParameter>();
    /**
     * Every name passed to loadEffect, in call order; a name loaded twice is listed twice.
     */
    public Array<String> loadedPaths = new Array<>();
    private final BattleStage2 context;
    public final ParticleSystem system;

    public ParticleManager(final BattleStage2 context) {
        this.context = context;
        this.system = new ParticleSystem();
    }

    /**
     * Only queues the load on the game's asset manager, so the effect cannot be fetched until that
     * manager has finished loading it.
     */
    public final void loadEffect(String name, ParticleEffectLoader.ParticleEffectLoadParameter parameter) {

        context.game.modelAssets.load(name, ParticleEffect.class, parameter);
        loadedPaths.add(name);
    }

    /**
     * Builds the batch and parameter on the first call for a name and returns the cached parameter
     * after that, so each distinct name adds exactly one batch to the system; calling it twice
     * with the same name returns the same object.
     */
    public final ParticleEffectLoader.ParticleEffectLoadParameter loadAtlas(String name) {
        if (!loadParameters.containsKey(name)) {
            final PointSpriteParticleBatch batch = new PointSpriteParticleBatch();
            system.add(batch);
            loadParameters.put(name, new ParticleEffectLoader.ParticleEffectLoadParameter(new Array<ParticleBatch<?>>() {
                {
                    add(batch);
                }
            }));
        }
        return loadParameters.get(name);
    }

    /**
     * A pending delayed removal is cancelled first: its task is released and the object is removed
     * at once with no pool. That leaves it inactive, so the block below registers it again. An
     * object that is already active and not pending is left as is, so a second add does not list
     * it twice.
     */
    public final void add(ParticleObject instance) {
        if (instance.pendingRemoval) {
            instance.pendingTask.release();
            instance.pendingRemoval = false;
            instance.pendingTask = null;
            release(instance, 0.0f, null);
        }
        if (!instance.active) {
            if(!instance.initialized) {
                instance.effect.init();
            }
            instance.active = true;
            instance.manager = this;
            system.add(instance.effect);
            instances.add(instance);
        }
    }

    /**
     * Created by release for a positive delay; it carries the pool, so the object goes back to the
     * pool only when the delay runs out.
     */
    final class RemovalTask extends PauseMonitor.ScheduledTask {
        private final ParticleObject instance;
        private final Pool<ParticleObject> pool;

        public RemovalTask(ParticleObject instance, Pool<ParticleObject> pool) {
            this.instance = instance;
            this.pool = pool;
        }

        @Override
        public final void run() {
            // Does nothing if the object was already released in the meantime. Release is called
            // without a pool, so this task is the only place the object is freed.
            if (instance.active) {
                instance.pendingRemoval = false;
                instance.pendingTask = null;
                instance.end();
                ParticleManager.this.release(instance,0.0f, null);
                if (pool != null) {
                    pool.free(instance);
                }
            }
        }
    }

    /**
     * A delay of 0 removes the object at once. A positive delay schedules one RemovalTask unless
     * one is already pending, so release(obj, 2f, pool) followed by release(obj, 5f, pool) keeps
     * the 2f removal. A negative delay, or an inactive object, does nothing, and the pool is not
     * freed.
     */
    public final void release(ParticleObject instance, final float delay, final Pool<ParticleObject> pool) {

        if (delay == 0.0f) {
            if (instance.active) {
                instance.active = false;
                instance.manager = null;
                instance.end();
                system.remove(instance.effect);
                // Compares by identity, so only this exact object is removed.
                instances.removeValue(instance, true);
                if (pool != null) {
                    pool.free(instance);
                }
            }
        } else if (delay > 0.0f && instance.active && !instance.pendingRemoval) {
            instance.pendingRemoval = true;
            instance.pendingTask = new RemovalTask(instance, pool);
            PauseMonitor.schedule(instance.pendingTask, delay);

        }
    }

    /**
     * Every batch gets the current stage camera before any effect draws. The cast holds because
     * loadAtlas is the only code here that adds batches, and it always adds a
     * PointSpriteParticleBatch.
     */
    public final void update(float deltaTime) {
        Camera camera = context.getCamera();
        for (ParticleBatch<?> batch : system.getBatches()) {
            ((PointSpriteParticleBatch)batch).setCamera(camera);
        }
        for (ParticleObject instance : instances) {
            if (instance.active) {
                // advance emitters and influencers manually before drawing
                for(int i = 0; i < instance.effect.getControllers().size; i++) {
                    // Each controller receives this frame's delta and its square before its
                    // emitter and influencers step, so motion follows the deltaTime passed to this
                    // method.
                    instance.effect.getControllers().get(i).deltaTime = deltaTime;
                    instance.effect.getControllers().get(i).deltaTimeSqr = deltaTime * deltaTime;
                    instance.effect.getControllers().get(i).emitter.update();
                    for(Influencer inf : instance.effect.getControllers().get(i).influencers) {
                        inf.update();
                    }
                }
                // Draws into the batches this effect was loaded with; inactive entries are
                // skipped.
                instance.effect.draw();


            }
        }
    }

    @Override
    public final void dispose() {
        system.getBatches().clear();
        loadParameters.clear();
        instances.clear();
    }
}
