/*
 * Base class for card sounds. It holds the owning stage and card, plays generic attack, hit and
 * board-placement sounds through game.game.analytics, and keeps a key-to-path map that
 * registerSound fills and playSound reads. The playing methods return early when the stage chain
 * or the card is null, so after release() they play nothing. The played flag is shared with
 * subclasses and limits the board-placement sound and music to one run per instance.
 */
package com.dalderel.valorarena2.GameObject.Card.view;

import com.badlogic.gdx.utils.ArrayMap;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType.Affiliation;
import com.dalderel.valorarena2.GameObject.Card.CardType.MinionType;
import com.dalderel.valorarena2.lobby.BattleStage2;

public abstract class SoundEffectBase {
	
	/**
	 * Maps event keys to asset paths. Registering a key twice replaces its path, and unloadSounds
	 * loads every value.
	 */
	private ArrayMap<String, String> soundAliases = new ArrayMap<>();
	public BattleStage2 game;
	protected BoardCard card;
	protected boolean played = false;
	
	public SoundEffectBase(BattleStage2 game, BoardCard card) {
		this.game = game;
		this.card = card;
	}
	
	public final void registerSound(String type, String assetName) {
		soundAliases.put(type, assetName);
	}
	
	public void playAttackSound() {
		
		if(game == null || game.game == null || game.game.analytics == null || card == null) {
			return;
		}
		game.game.analytics.playSound("sound/card/attack_generic.ogg", card.position.x / BattleStage2.cardStackOffset / 2f, 1);
	}
	
	public void playHitSound() {
		
		if(game == null || game.game == null || game.game.analytics == null || card == null) {
			return;
		}
		game.game.analytics.playSound("sound/card/hit_generic.ogg", card.position.x / BattleStage2.cardStackOffset / 2f, 1);
	}
	
	// plays the sound registered under the given key
	public final void playSound(String eventName) {
		
		if(game == null || game.game == null || game.game.analytics == null || card == null) {
			return;
		}
		// An unregistered key gives null from the map, and that null is passed on as the path.
		game.game.analytics.playSound(
				soundAliases.get(eventName), card.position.x / BattleStage2.cardStackOffset / 2f, 1);
	}
	
	public void playPutOnBoard(BoardCard put) {
		
		if(game == null || game.game == null || game.game.analytics == null || put == null) {
			return;
		}
		
		// played is set before any sound, so a repeat call does nothing. TANK, MARKSMAN and
		// FIGHTER have their own sounds; every other minion type, including null, gets the generic
		// one.
		if(!played) {
			
			played = true;
			
			if(put.cardData.minionType == MinionType.TANK) {
				game.game.analytics.playSound("sound/card/put_on_board_tank.ogg", put.position.x / BattleStage2.cardStackOffset / 2f, 1);
			}
			else if(put.cardData.minionType == MinionType.MARKSMAN) {
				game.game.analytics.playSound("sound/card/put_on_board_marksman.ogg", put.position.x / BattleStage2.cardStackOffset / 2f, 1);
			}
			else if(put.cardData.minionType == MinionType.FIGHTER) {
				game.game.analytics.playSound("sound/card/put_on_board_fighter.ogg", put.position.x / BattleStage2.cardStackOffset / 2f, 1);
			}
			else
				game.game.analytics.playSound("sound/card/put_on_board_generic.ogg", put.position.x / BattleStage2.cardStackOffset / 2f, 1);
			
			playMusic(put);
		}
	}
	
	/**
	 * Chooses a track by the placed card's affiliation; any other affiliation plays no track.
	 */
	protected final void playMusic(BoardCard put) {
		if(game == null || game.game == null || game.game.analytics == null || put == null) {
			return;
		}
		
		if(put.cardData.affiliation == Affiliation.FRELJORD) {
			game.game.analytics.playMusic("music/09_-_Freljord_01.ogg");
		}
		else if(put.cardData.affiliation == Affiliation.DEMACIA) {
			game.game.analytics.playMusic("music/Demacia_Rising_01.ogg");
		}
		else if(put.cardData.affiliation == Affiliation.NOXUS) {
			game.game.analytics.playMusic("music/noxus.ogg");
		}
	}
	
	/**
	 * Loads seven fixed paths and then each registered alias. It needs game, game.game and
	 * analytics to be set, so it must be called before release().
	 */
	public void unloadSounds() {
		game.game.analytics.load("sound/card/attack_generic.ogg");
		game.game.analytics.load("sound/card/hit_generic.ogg");
		game.game.analytics.load("sound/card/put_on_board_generic.ogg");
		game.game.analytics.load("sound/card/put_on_board_tank.ogg");
		game.game.analytics.load("sound/card/put_on_board_marksman.ogg");
		game.game.analytics.load("sound/card/put_on_board_fighter.ogg");
		game.game.analytics.load("sound/card/attack_by_thunder.ogg");
		
		for(String s : soundAliases.values()) {
			game.game.analytics.load(s);
		}
	}
	
	/**
	 * Drops both references, after which the guarded methods return without playing.
	 */
	public final void release() {
		game = null;
		card = null;
	}
	
	public void onStart() {}
	
	public void onDeath() {}
}
