/*
 * Effect that doubles every value passed through modifyValue, so 3 becomes 6, until a trigger
 * removes it from the card.
 */
package com.dalderel.valorarena2.GameObject.Card.effect;

import com.badlogic.gdx.assets.AssetManager;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;

public final class DoubleDamageEffect extends CardEffect {

	public DoubleDamageEffect(BoardCard gameCard, AssetManager assetManager) {
		super(gameCard, assetManager, "card_images/demacia/champions/Fiora_R.png", "Receives double damage until next turn.", 3);
	}
	
	@Override
	public final void onTrigger(boolean isMine, boolean isEnemyTurn) {
		super.onTrigger(isMine, isEnemyTurn);
		// Both flags true or both false removes the effect; mixed values keep it.
		if (isMine && isEnemyTurn || (!isMine && !isEnemyTurn)) 
			gameCard.removeEffect(this);
	}
	
	@Override
	public final int modifyValue(int initialValue) {
		return initialValue * 2;
	}
}
