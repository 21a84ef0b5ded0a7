/*
 * Defines a one-shot action card that heals a chosen ally by 2. In order, it shows its text, plays
 * the heal track through analytics.playMusic and adds health to the target. It then removes
 * itself, posts its mana from cardData as a negative indicator and plays pooled particle effect 8
 * at the target.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.CardType.MinionType;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;

public class HealthPotionCardType extends CardType {
	@Override
	public void setup(String fileName) {
		super.setup(fileName);
		
		setupActionCard("Health Potion", 
			1, 0, 0, 
			"2003_Health_Potion.png", 
			"Adds [GREEN]2 health[] to selected ally.", 
			MinionType.NONE, 
			true, false, false, false, false, false, false,
			false, false, false, true);
	}
	
	@Override
	public void cardPlacedOnAlly(BoardCard target) {
		super.cardPlacedOnAlly(target);
		gameCard.game.hudStage.showMessage(cardName + ": " + description);
		gameCard.game.game.analytics.playMusic("music/spell-heal.ogg");
		target.addHealth(2, false, true);
		gameCard.remove(true, false);
		gameCard.game.addIndicator(-gameCard.cardData.mana, gameCard.friendly);
		
		// The particle is borrowed from pool 8 and released back into pool 8 with a value of 2.
		// This is the same pattern the attack effects use with pool 9.
		ParticleObject p = gameCard.game.effectPools.get(8).obtain();
		p.setPosition(target.position.x, target.position.y, target.position.z);
		gameCard.game.particles.add(p);
		p.start();
		gameCard.game.particles.release(p, 2, gameCard.game.effectPools.get(8));
	}
}
