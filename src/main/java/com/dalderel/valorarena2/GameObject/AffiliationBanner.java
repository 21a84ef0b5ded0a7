/*
 * Sets up a banner model showing an affiliation image; the enemy flag sets the second rotation
 * angle to 180 and moves it from z -200 to 200.
 */
package com.dalderel.valorarena2.GameObject;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.dalderel.valorarena2.lobby.BattleStage2;

//Special Model class for displaying affiliation signs

public final class AffiliationBanner extends SceneModel{
	public AffiliationBanner(BattleStage2 arena, Model model, boolean enemy) {
		super(model, 0, false);
		//1029 is GL_BACK
		applyMaterialFlags(true, false, false, 1029);
		setScale(430, 260, 400);
		setRotation(70, enemy ? 180 : 0, 0);
		setPosition(0, -30, enemy ? 200 : -200);
		// The image is loaded from modelAssets: the profile's affiliation names it when enemy,
		// arena.name2 otherwise.
		materials.get(0).set(TextureAttribute.createDiffuse(arena.game.modelAssets.get("affiliation/"+(enemy ? arena.game.profile.player.info.affiliation : arena.name2)+".jpg", Texture.class)));
		
	}
}
