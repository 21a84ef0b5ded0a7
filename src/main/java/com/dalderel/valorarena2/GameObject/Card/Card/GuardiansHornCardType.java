/*
 * Defines a Freljord totem that gives +1 attack to each non-totem card on its side. It buffs the
 * cards already there when placed and later cards as they arrive. When destroyed, it takes the
 * point back from the non-totem cards still in its target lane. Each buff and each removal also
 * plays pooled particle effect 9 at the card.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.CardType.Affiliation;
import com.dalderel.valorarena2.GameObject.Card.CardType.MinionType;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;

public class GuardiansHornCardType extends CardType {
	@Override
	public void setup(String fileName) {
		super.setup(fileName);
		
		setupTotem("Guardian's Horn", 3, 0, 4, "freljord/2051_Guardians_Horn.png", "Adds [BROWN]1 attack[] to all allied minions until destroyed.", MinionType.NONE);
		affiliation = Affiliation.FRELJORD;
	}
	
	@Override
	public void cardPlacedOnBoard(BoardLanes lanes) {
		super.cardPlacedOnBoard(lanes);
		for (BoardCard each : lanes.getAllCards()) {
			if (!each.cardData.isTotem) addAttackBuffToGameCard(each, 1);
		}
	}
	
	@Override
	public void otherCardWasPlacedOnThisBoard(BoardCard other) {
		super.otherCardWasPlacedOnThisBoard(other);
		if (!other.cardData.isTotem) addAttackBuffToGameCard(other, 1);
	}
	
	@Override
	public boolean onCardDestroyed() {
		// If findTargetLane returns null, no attack is taken back.
		if (gameCard.findTargetLane() != null) {
			for (BoardCard each : gameCard.findTargetLane().getAllCards()) {
				if (!each.cardData.isTotem) {
					addAttackBuffToGameCard(each, -1);
				}
			}
		}
		// Attack is taken back before the base destruction logic runs.
		return super.onCardDestroyed();
	}
	
	private void addAttackBuffToGameCard(BoardCard card, int value) {
		card.addAttack(value, true);
		// A particle is borrowed from pool 9 and handed back to that same pool through release
		// with a value of 2.
		ParticleObject p = gameCard.game.effectPools.get(9).obtain();
		p.setPosition(card.position.x, card.position.y, card.position.z);
		gameCard.game.particles.add(p);
		p.start();
		gameCard.game.particles.release(p, 2, gameCard.game.effectPools.get(9));
	}
}
