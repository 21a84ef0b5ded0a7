/*
 * Stun effect that, when applied, strips the card's attack readiness, remaining attacks and
 * targeted flag, and lowers the cost modifier by 5.
 */
package com.dalderel.valorarena2.GameObject.Card.effect;

import com.badlogic.gdx.assets.AssetManager;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;

public final class CannotMoveEffect extends CardEffect {

	private boolean applied = false;
	
	public CannotMoveEffect(BoardCard gameCard, AssetManager assetManager) {
		super(gameCard, assetManager, "card_images/GSB_slow.png", "Cannot move next turn.", 2);
		costModifier -= 5;
	}
	
	@Override
	public final void onApply(boolean isMine, boolean isEnemyTurn) {
			gameCard.attackReady = false;
			gameCard.attacksLeft = 0;
			gameCard.setTargeted(false);
	}
	
	@Override
	public final void onTrigger(boolean isMine, boolean isEnemyTurn) {
		super.onTrigger(isMine, isEnemyTurn);
		// Removal happens when isMine equals isEnemyTurn: true/true or false/false removes it,
		// while true/false or false/true keeps it for another trigger.
		if (isMine && isEnemyTurn || (!isMine && !isEnemyTurn)) 
			gameCard.removeEffect(this);
	}
}
