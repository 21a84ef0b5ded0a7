/*
 * Status effect that cancels one value: its modifyValue announces the barrier, removes the effect
 * from its card and returns 0, so an input of 5 yields 0; it also lowers the cost modifier by 2.
 */
package com.dalderel.valorarena2.GameObject.Card.effect;

import com.badlogic.gdx.assets.AssetManager;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;

public final class BarrierEffect extends CardEffect {

	private boolean triggered = false;
	
	public BarrierEffect(BoardCard gameCard, AssetManager assetManager) {
		super(gameCard, assetManager,  "card_images/barrier.png", "Blocks next targetted attack.", 4);
		costModifier -= 2;
	}
	
	@Override
	public final int modifyValue(int initialValue) {
		gameCard.game.hudStage.showMessage(gameCard.cardData.cardName + " has barrier: " + description);
		gameCard.removeEffect(this);
		return 0;
	}
	
}
