/*
 * Effect that turns every value passed through modifyValue into 0 and lowers the cost modifier by
 * 150.
 */
package com.dalderel.valorarena2.GameObject.Card.effect;

import com.badlogic.gdx.assets.AssetManager;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;

public final class InvulnerableEffect extends CardEffect {

	private boolean applied = false;
	
	public InvulnerableEffect(BoardCard gameCard, AssetManager assetManager) {
		super(gameCard, assetManager, "card_images/Kayle_R.png", "Invulnerable.", 4);
		costModifier -= 150;
	}
	
	@Override
	public final void onApply(boolean isMine, boolean isEnemyTurn) {
		// Removal is checked on apply rather than on trigger: the effect drops off whenever isMine
		// equals isEnemyTurn.
		if (isMine && isEnemyTurn || (!isMine && !isEnemyTurn)) 
			gameCard.removeEffect(this);
	}
	
	@Override
	public final int modifyValue(int initialValue) {
		return 0;
	}
}
