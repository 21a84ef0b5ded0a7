/*
 * Scene object for a crystal arrow: a textured 1x1 plane with alpha, stretched to 12 by 1 by 3,
 * holding its own particle effect copy, which ArrowHitListener plays at the arrow's position when
 * called with type 8 before taking the arrow off the stage.
 */
package com.dalderel.valorarena2.GameObject.Card.projectile;

import a.a.f;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.dalderel.valorarena2.GameObject.SceneModel;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class CrystalArrow extends SceneModel {
	
	private final ParticleObject particleEffect;
	
	public CrystalArrow(BattleStage2 game) {
		super(game.game.assetManager.get("model/1x1Plane.g3db", Model.class), 8);
		applyMaterialAlpha(true, true);
		
		// The texture is fetched with get, so rayDistance must have loaded it first or the asset
		// manager throws.
		materials.get(0).set(TextureAttribute.createDiffuse(game.game.assetManager.get("card_action/crystalarrow/Ashe_Base_BA_IceArrow.png", Texture.class)));
		setScale(12.0F, 1.0F, 3.0F);
		
		// copy gives this arrow its own particle instance, so positioning and starting it leaves
		// the loaded asset untouched.
		particleEffect = new ParticleObject(game.game.assetManager.get("card_action/crystalarrow/ult_particles.pfx", ParticleEffect.class).copy());
	}
	
	// Loads the sound and texture this effect needs
	public static void rayDistance(BattleStage2 game) {
		game.game.assetManager.load("sound/card/ashe_r_attack.ogg", Sound.class);
		game.game.assetManager.load("card_action/crystalarrow/Ashe_Base_BA_IceArrow.png", Texture.class);
		game.game.assetManager.finishLoading();
	}
	
	public final class ArrowHitListener implements f {
		
		private BattleStage2 game;
		private f next;
		
		/**
		 * Private, so listeners are only built from inside CrystalArrow; next must be non-null
		 * because every type-8 call forwards to it.
		 */
		private ArrowHitListener(BattleStage2 game, f next) {
			this.game = game;
			this.next = next;
		}
		
		@Override
		public final void a(int type, a.a.a_2<?> source) {
			// On type 8 only: shows the particles for 3.0, removes exactly this arrow from the
			// effect entities, matched by identity, forwards the call to next, then refreshes
			// indicators.
			if (type == 8) {
				//add particles
				particleEffect.setPosition(position.x, position.y, position.z);
				game.particles.add(particleEffect);
				particleEffect.start();	
				game.particles.removeLater(particleEffect, 3.0F, null);
				
				//remove self
				game.effectEntities.removeValue(CrystalArrow.this, true);
				
				//pass the event on
				next.a(type, source);
				
				//indicators
				game.playerBoard.updateIndicators(true);
				// Both boards are refreshed for both flag values after forwarding, so the
				// indicators reflect whatever the next listener changed.
				game.playerBoard.updateIndicators(false);
				game.enemyBoard.updateIndicators(true);
				game.enemyBoard.updateIndicators(false);
			}
		}
	}
}
