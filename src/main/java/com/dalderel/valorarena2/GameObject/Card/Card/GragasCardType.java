/*
 * Defines the Gragas minion of the Freljord affiliation with a summon effect. loadGameAssets loads
 * and builds a textured cask plane and a copied particle effect. cardPlacedOnBoard defers the
 * effect through PauseMonitor. The deferred task plays a sound and chains three animation stages
 * for the cask toward a landing point over the opposing side. When its listener gets event type 8,
 * the task bursts particles there, removes the cask and moves enemy front-line cards into free
 * back-line slots. The cask and particle fields must be filled by loadGameAssets before the
 * scheduled task reads them.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.CardType.Affiliation;
import com.dalderel.valorarena2.GameObject.Card.CardType.MinionType;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.SceneModel;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.GameObject.lanes.CardSlot;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.Util.PauseMonitor.ScheduledTask;
import com.dalderel.valorarena2.lobby.BattleStage2;
import a.a.a_2;
import a.a.c;
import a.a.d;
import a.a.f;
import a.a.h;

public class GragasCardType extends CardType {
	/**
	 * Single textured plane. It is added to effectEntities while it animates and removed when
	 * event 8 arrives.
	 */
	private SceneModel explosiveCask;
	/**
	 * The particle effect is repositioned and restarted at the landing point on each use.
	 */
	private ParticleObject particles;
	
	@Override
	public void setup(String fileName) {
		super.setup(fileName);
		
		setupMinion("Gragas", 6, 4, 7, "freljord/champions/Gragas_Square.png", "[RED]SUMMON:[] Moves as much minions from the front to back line as it can starting from left.", MinionType.NONE);
		affiliation = Affiliation.FRELJORD;
	}
	
	@Override
	public void loadGameAssets() {
		gameStage.game.assets.load("card_action/gragas_ulti/cask.png", Texture.class);
		ParticleEffectLoader.ParticleEffectLoadParameter loadParam = gameStage.particles.createParameter("card_action/gragas_ulti/particle.png");
		gameStage.particles.load("card_action/gragas_ulti/particle.pfx", loadParam);
		// Blocks until the queued assets finish loading, because the get calls below need them to
		// be present.
		gameStage.game.assets.finishLoading();
		
		explosiveCask = new SceneModel(gameStage.game.assets.get("model/1x1Plane.g3db", Model.class), 8);
		explosiveCask.applyMaterialFlags(false, true, true, 0);
		explosiveCask.materials.get(0).set(TextureAttribute.createDiffuse(gameStage.game.assets.get("card_action/gragas_ulti/cask.png", Texture.class)));
		// Stretches the plane to 12 by 12 in X and Z and leaves Y at 1.
		explosiveCask.setScale(12, 1, 12);
		// copy() gives this type its own ParticleEffect, so moving and starting it leaves the
		// loaded asset untouched.
		particles = new ParticleObject(gameStage.game.assets.get("card_action/gragas_ulti/particle.pfx", ParticleEffect.class).copy());
	}
	
	@Override
	public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
		CardSoundEffect sound = new CardSoundEffect(game, gameCard, "sound/card/gragas/attack.ogg", null, "sound/card/gragas/place.ogg", null, "sound/card/gragas/die.ogg");
		// This key must match the one the scheduled task passes to playSound.
		sound.registerSound("gragasUlti", "sound/card/gragas/ulti.ogg");
		
		return sound;
	}
	
	@Override
	public void cardPlacedOnBoard (final BoardLanes lanes) {
		super.cardPlacedOnBoard(lanes);
		// The summon effect runs through PauseMonitor with an argument of 1, not inside the
		// placement call itself.
		PauseMonitor.schedule(new ScheduledTask() {
			@Override
			public final void run () {
				gameCard.soundProvider.playSound("gragasUlti");
				
				// gragas_ulti_add
				c sequence = c.j().a(d.a(explosiveCask, 3).a(gameCard.position.x, gameCard.position.y + 1, gameCard.position.z, 0, 0, 0));
				
				// gragas_ulti_move
				d lift = d.a(explosiveCask, 3, 0.3f).a(0, 13, 0, 0, 180, 0);
				lift.k_3 = h.a_5;
				sequence = sequence.a(lift);
				
				// gragas_ulti_explode
				d drop = d.a(explosiveCask, 3, 0.4f).a(-3, 2, lanes == gameStage.playerBoard ? -14 : 19, 0, 360, 0);
				drop.k_3 = h.c_3;
				a_2 tween = sequence.a(drop);
				tween.g = new f() {
					@Override
					public final void a (int eventType, a_2<?> source) {
						// The burst and the card moves run only when the listener receives event
						// type 8. Any other event type does nothing.
						if (eventType == 8) {
							// This is the same landing point as the drop stage: x -3, y 2, and z
							// -14 when Gragas's lanes are the player board, otherwise 19.
							particles.setPosition(-3, 2, lanes == gameStage.playerBoard ? -14 : 19);
							gameCard.game.particles.add(particles);
							particles.start();
							gameCard.game.particles.spawn(particles, 2.5F, null);
							
							gameStage.effectEntities.remove(explosiveCask, true);
							// The cards that get moved belong to the side opposite the lanes
							// Gragas was placed on.
							BoardLanes enemyBoard = lanes == gameStage.playerBoard ? gameStage.enemyBoard : gameStage.playerBoard;
							BoardCard renewCard;
							Array<CardSlot> targets = new Array<CardSlot>();
							
							targets.addAll(enemyBoard.frontLine);
							
							// Starts from four slots and subtracts one for each occupied back-line
							// slot. For example, one back-line card leaves three moves.
							int freeBackLines = 4;
							for (int b=0; b<enemyBoard.backLine.size; ++b) {
								if (enemyBoard.backLine.get(b).card != null) --freeBackLines;
							}
							
							if (freeBackLines > 0) {
								// Each pass scans frontLine from the left, moves the first
								// occupied slot's card into the back-line slot from
								// findFreeSlot(false), then breaks out of the scan. A pass that
								// finds no front-line card moves nothing.
								for (int i=0; i<freeBackLines; ++i) {
									for (CardSlot enSlot : enemyBoard.frontLine) {
										if (enSlot.card != null) {
											renewCard = enSlot.card;
											enemyBoard.removeCard(renewCard);
											enemyBoard.backLine.get(enemyBoard.findFreeSlot(false)).card = renewCard;
											// Sets laneIndex to false, the same value passed to
											// findFreeSlot and layoutLine when placing into
											// backLine.
											renewCard.laneIndex = false;
											// The back line is laid out again after every single
											// move, so card positions follow the new occupancy.
											enemyBoard.layoutLine(false);
											break;
										}
									}
								}
							}
						}
					}
				};
				((c)tween).a(gameStage.game.actionRoot);
				// The cask is added to effectEntities only after the whole sequence and its
				// listener are set up.
				gameStage.effectEntities.add(explosiveCask);
			}
		}, 1);
	}
}
