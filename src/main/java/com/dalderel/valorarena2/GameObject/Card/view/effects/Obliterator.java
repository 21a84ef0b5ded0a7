/*
 * Spell effect that, on each lane event, places its own copy of the obliterator particle effect at
 * a spot chosen by lane and side. It starts the effect there and then passes it to the particle
 * system's release call with 3.
 */
package com.dalderel.valorarena2.GameObject.Card.view.effects;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class Obliterator extends SpellEffect {
    private ParticleObject particles;

    public Obliterator(BattleStage2 screen, BoardCard card) {
        super(screen, card);

        ParticleEffect source = screen.game.modelAssets.get("card_action/obliterator/obliterator.pfx", ParticleEffect.class);
        this.particles = new ParticleObject(source.copy());
    }

    @Override
    public void onEvent(BoardLanes lane, boolean left) {
        super.onEvent(lane, left);

        // x and y are fixed at -3 and 8. On the player board z is 13 for left and 25 for right; on
        // any other lane it is -7 for left and -21 for right. So a right-side event on another
        // lane places it at (-3, 8, -21).
        particles.setPosition(-3, 8, lane == game.playerBoard ? (left ? 13 : 25) : (left ? -7 : -21));
        game.particles.add(particles);
        particles.start();

        game.particles.release(particles, 3, null);
    }
}
