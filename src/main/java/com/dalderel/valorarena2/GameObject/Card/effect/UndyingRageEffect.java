/*
 * Marker effect with type code 7, its own icon and text; with no hooks overridden, values pass
 * unchanged and the cost modifier stays 0.
 */
package com.dalderel.valorarena2.GameObject.Card.effect;

import com.badlogic.gdx.assets.AssetManager;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;

public final class UndyingRageEffect extends CardEffect {

	public UndyingRageEffect(BoardCard gameCard, AssetManager assetManager) {
		super(gameCard, assetManager, "card_images/freljord/champions/Tryndamere_R.png", "Has Undying Rage.", 7);
	}
}
