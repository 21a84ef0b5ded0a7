/*
 * Poison effect: the constructor loads its icon, sound and particle assets and keeps a private
 * copy of the particle effect, and each matching apply deals 1 damage, plays the sound and shows
 * the particles above the card.
 */
package com.dalderel.valorarena2.GameObject.Card.effect;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;

public final class NoxiousBlastEffect extends CardEffect {

	private final ParticleObject particles;
	
	public NoxiousBlastEffect(BoardCard gameCard, AssetManager assetManager) {
		super(gameCard, assetManager, "card_images/noxus/Cassiopeia_Q.png", "Receive 1 damage at this Minion's turn start", 6); 
		gameCard.game.game.analytics.load("sound/card/noxious_blast.ogg");
		ParticleEffectLoader.ParticleEffectLoadParameter particleParam = gameCard.game.particles.loadAtlas("card_action/noxious_blast_particle.png");
		gameCard.game.particles.loadEffect("card_action/noxious_blast_particle.pfx", particleParam);
		// Blocks until the particle atlas and effect queued above are loaded, so the get below can
		// find the effect.
		assetManager.finishLoading();
		particles = new ParticleObject(
				assetManager.get("card_action/noxious_blast_particle.pfx", ParticleEffect.class).copy());
		costModifier -= 5;
	}
	
	@Override
	public final void onApply(boolean isMine, boolean isEnemyTurn) {
		// Fires only when isMine equals isEnemyTurn; nothing here removes the effect, so it
		// repeats on every such apply while the card holds it.
		if (isMine && isEnemyTurn || (!isMine && !isEnemyTurn)) {
			gameCard.takeDamage(null, false, 1, true);
			gameCard.game.game.analytics.play("sound/card/noxious_blast.ogg");
			// The same particle object is reused each time, placed one unit above the card and
			// released with a 3.0 delay.
			particles.setPosition(gameCard.position.x, gameCard.position.y + 1.0F, gameCard.position.z);
			gameCard.game.particles.add(particles);
			particles.start();
			gameCard.game.particles.release(particles, 3.0F, null);
		}
	}
	

	
}
