/*
 * Throws a particle singularity at a target card. Each instance copies the shared particle effect
 * and queues the throw sound. Both play methods share one routine: it plays the sound, starts the
 * particles above the target and builds an action on the casting card aimed near the target.
 * Through a second animation's callback it then forwards events and tears everything down on code
 * 8.
 */
package com.dalderel.valorarena2.GameObject.Card.view.effects;

import a.a.a_2;
import a.a.c;
import a.a.d;
import a.a.f;
import a.a.h;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class LucentSingularity extends SpellEffect {
    ParticleObject particles;

    public LucentSingularity(BattleStage2 screen, BoardCard card) {
        super(screen, card);

        ParticleEffect particle = screen.game.assets.get("particles/lucent_singularity.pfx", ParticleEffect.class);
        // Copying means that starting and positioning this instance's particles leaves the effect
        // cached in the asset manager untouched.
        this.particles = new ParticleObject(particle.copy());

        screen.game.sounds.load("sound/card/lucent_singularity_throw.ogg");

        screen.game.assets.finishLoading();
    }

    private void throwSingularity(BoardCard target, f hitEvent, f callbackEvent) {
        this.game.game.sounds.play("sound/card/lucent_singularity_throw.ogg");

        particles.setPosition(target.position.x, target.position.y + 3, target.position.z);
        this.game.particles.add(particles);
        particles.start();

        card.setAnimating(true);

        // The action is built on the casting card, not the target, with a point offset from the
        // target by +2 x, +4 y and -4 z; for a target at (0, 0, 10) that point is (2, 4, 6).
        d action = d.a(this.card, 1, 0.3f).a(target.position.x + 2, target.position.y + 4, target.position.z - 4);
        action.k_3 = h.p;
        action.a(this.game.game.animations);

        a_2 sequence = c.j().e(3);
        sequence.g = new f() {
            @Override
            public void a(int what, a_2<?> who) {
                // Every event code is forwarded to both callbacks, so each must check the code
                // itself. The particle removal and the discard run only after both have been
                // called.
                hitEvent.a(what, who);
                callbackEvent.a(what, who);

                // 8: animation finished
                if (what == 8) {
                    game.particles.remove(particles, 0, null);
                    card.discard(false, false);
                }
            }
        };

        ((c) sequence).a(this.game.game.animations);
    }

    @Override
    public void playSpellAnimation(BoardCard target, f hitEvent, f callbackEvent) {
        throwSingularity(target, hitEvent, callbackEvent);
    }

    @Override
    public void playTargetAnimation(BoardCard obj, BoardCard target, f hitEvent, f callbackEvent) {
        throwSingularity(target, hitEvent, callbackEvent);
    }
}
