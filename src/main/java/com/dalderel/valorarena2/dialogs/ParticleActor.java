/*
 * Wraps a particle effect as a scene2d actor so stage updates advance it and stage drawing renders
 * it. Position goes straight to the effect rather than to the actor.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class ParticleActor extends Actor {
    ParticleEffect effect;

    Vector2 stageOffset = new Vector2();

    public ParticleActor(ParticleEffect effect) {
        this.effect = effect;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Draws with the batch as given; parentAlpha is not applied.
        effect.draw(batch);
    }

    @Override
    public void setPosition(float x, float y) {
        // Moves the effect's emitters; the actor's own x and y stay as they were.
        effect.setPosition(x, y);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        stageOffset.set(0,0);
        // Converts the actor's local origin to stage coordinates each frame and stores the result
        // in stageOffset.
        stageOffset = localToStageCoordinates(stageOffset);
        effect.update(delta);
    }
}
