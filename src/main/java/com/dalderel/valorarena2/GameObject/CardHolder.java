/*
 * Card holder for one board side (z 40 for player one, else -40) with three fill models;
 * updateCount keeps at most one of them in the stage entities and passes the count to that side's
 * mana bar.
 */
package com.dalderel.valorarena2.GameObject;

import com.badlogic.gdx.graphics.g3d.Model;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class CardHolder extends SceneModel {
	private final float holderX = 25;
	private final boolean playerOne;
	private final BattleStage2 game;
	private final SceneModel inHolder1;
	private final SceneModel inHolder8;
	private final SceneModel inHolder16;

	public CardHolder(final BattleStage2 game, boolean playerOne) {
		// Bounds are not used to place the holder, since its position is set right below.
		super(game.game.modelAssets.get("model/card-holder.g3db", Model.class), 0, false);
		this.game = game;
		this.playerOne = playerOne;
		applyMaterial(true, false);

		if(playerOne) {
			setPosition(25, -2f, 40);
		} else {
			setPosition(25, -2f, -40);
		}

		// The position this fill model takes from its own bounds is replaced by the holder's x and
		// z at y 0.
		inHolder1 = new SceneModel(game.game.modelAssets.get("model/card-inholder-1.g3db", Model.class), 0);
		inHolder1.applyMaterialAlpha(true, true);
		inHolder1.setPosition(25, 0, playerOne ? 40 : -40);
		inHolder1.setRotation(90, 90, 0);

		inHolder8 = new SceneModel(game.game.modelAssets.get("model/card-inholder-8.g3db", Model.class), 0);
		inHolder8.applyMaterialAlpha(true, true);
		inHolder8.setPosition(25, 0, playerOne ? 40 : -40);
		inHolder8.setRotation(90, 90, 0);

		inHolder16 = new SceneModel(game.game.modelAssets.get("model/card-inholder-16.g3db", Model.class), 0);
		inHolder16.applyMaterialAlpha(true, true);
		inHolder16.setPosition(25, 0, playerOne ? 40 : -40);
		inHolder16.setRotation(90, 90, 0);
	}
	/**
	 * Count 10 or more shows the 16 model, 2 to 9 the 8 model, exactly 1 the 1 model, and 0 or
	 * less none; for 5, inHolder1 and inHolder16 are removed and inHolder8 is added.
	 */
	public final void updateCount(int playerCardCount) {
		if(playerCardCount >= 10) {
			game.entities.removeValue(inHolder1, true);
			game.entities.removeValue(inHolder8, true);
			// The contains check keeps a repeated call in the same range from adding the model
			// twice.
			if(!game.entities.contains(inHolder16, true)) game.entities.add(inHolder16);
		} else if(playerCardCount > 1) {
			game.entities.removeValue(inHolder1, true);
			game.entities.removeValue(inHolder16, true);
			if(!game.entities.contains(inHolder8, true)) game.entities.add(inHolder8);
		} else if(playerCardCount > 0) {
			game.entities.removeValue(inHolder8, true);
			game.entities.removeValue(inHolder16, true);
			if(!game.entities.contains(inHolder1, true)) game.entities.add(inHolder1);
		} else {
			game.entities.removeValue(inHolder1, true);
			game.entities.removeValue(inHolder8, true);
			game.entities.removeValue(inHolder16, true);
		}

		if(playerOne)
			game.hudStage.playerManaBar.setCount(playerCardCount);
		else
			game.hudStage.enemyManaBar.setCount(playerCardCount);
	}
}
