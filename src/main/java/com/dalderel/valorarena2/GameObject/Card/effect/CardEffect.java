/*
 * Base for status effects attached to a BoardCard: the constructor stores the card, text and type
 * code and loads the icon texture, and subclasses change behaviour by overriding the value,
 * trigger and apply hooks or by adjusting costModifier in their constructors.
 */
package com.dalderel.valorarena2.GameObject.Card.effect;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;

public abstract class CardEffect {

	protected String description;
	public final int effectType;
	protected Texture texture;
	public BoardCard gameCard;
	
	public CardEffect(BoardCard gameCard, AssetManager assetManager, String texturePath, String description, int effectType) {
		this.gameCard = gameCard;
		this.description = description;
		this.effectType = effectType;
		
		TextureLoader.TextureParameter textureParam = new TextureLoader.TextureParameter();
		textureParam.minFilter = Texture.TextureFilter.Linear;
		textureParam.magFilter = Texture.TextureFilter.Linear;
		assetManager.load(texturePath, Texture.class, textureParam);
		// finishLoading blocks until every queued asset is loaded, not only this texture, so the
		// get on the next line finds it ready.
		assetManager.finishLoading();
		this.texture = assetManager.get(texturePath, Texture.class);
	}
	
	public final Texture getTexture() {
		return this.texture; 
	}

	public final String getDescription() {
		return this.description;
	}

	protected int costModifier = 0;
	
	public final int getCostModifier() {
		return costModifier;
	}
	
	/**
	 * Default leaves the value unchanged, so 4 stays 4.
	 */
	public int modifyValue(int initialValue) {
		return initialValue;
	}
	
	public void onTrigger(boolean isMine, boolean isEnemyTurn) {
	}

	public void onApply(boolean isMine, boolean isEnemyTurn) {
	}
	
}
