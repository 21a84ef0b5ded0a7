/*
 * Effect that grants one extra attack each time it is applied and sets the cost modifier to 3.
 */
package com.dalderel.valorarena2.GameObject.Card.effect;

import com.badlogic.gdx.assets.AssetManager;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;

public final class ExtraAttackEffect extends CardEffect {

	/**
	 * Counts matching triggers: starting at 2, the first call with isMine equal to isEnemyTurn
	 * drops it to 1 and the second to 0, which removes the effect.
	 */
	private int remaining = 2;
	
	public ExtraAttackEffect(BoardCard gameCard, AssetManager assetManager) {
		super(gameCard, assetManager, "card_images/demacia/Fiora_E.png", "Adds additional basic attack next turn.", 1);
		costModifier = 3;
	}
	
	@Override
	public final void onApply(boolean isMine, boolean isEnemyTurn) {
		gameCard.attacksLeft ++;
	}
	
	@Override
	public final void onTrigger(boolean isMine, boolean isEnemyTurn) {
		if (isMine && isEnemyTurn || (!isMine && !isEnemyTurn)) {
			remaining --;
			if (remaining == 0) {
				gameCard.removeEffect(this);
			}
		}
	}
}
