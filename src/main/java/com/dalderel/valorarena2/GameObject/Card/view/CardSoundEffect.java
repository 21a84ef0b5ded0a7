/*
 * A per-card SoundEffectBase with five optional sound paths. The attack, hit and death hooks play
 * their own path when it is non-null and game, game.game, analytics and card are all set;
 * otherwise they defer to the base method. The second playSound argument is card.position.x /
 * cardStackOffset / 2, so a card at x = 4 * cardStackOffset passes 2.
 */
package com.dalderel.valorarena2.GameObject.Card.view;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.lobby.BattleStage2;

/**
 * a handy wrapper for a card's sound effect
 */
public final class CardSoundEffect extends SoundEffectBase {
	
	private final String attackSound, hitSound, playSound, deathSound, castSound;
	
	public CardSoundEffect(BattleStage2 game, BoardCard card, 
			String attackSound, 
			String hitSound, 
			String playSound, 
			String deathSound,
			String castSound) {
		
		super(game, card);
		this.attackSound = attackSound;
		this.hitSound = hitSound;
		this.playSound = playSound;
		this.deathSound = deathSound;
		this.castSound = castSound;
	}
	@Override
	public final void onStart() {
		// With no cast sound this falls back to the base onStart, which does nothing. With a cast
		// sound, game, game.game, analytics and card must all be non-null here.
		if(castSound != null)
		{
			game.game.analytics.playSound(castSound, card.position.x / BattleStage2.cardStackOffset / 2f, 1);
		}
		else super.onStart();
	}
	
	@Override
	public final void playAttackSound() {
		
		if(attackSound == null || game == null || game.game == null || game.game.analytics == null || card == null) {
			super.playAttackSound();
			return;
		}
		game.game.analytics.playSound(attackSound, card.position.x / BattleStage2.cardStackOffset / 2f, 1);
	}
	
	@Override
	public final void playPutOnBoard(BoardCard put) {
		
		// The played flag, shared with the base class, lets the board sound play at most once per
		// instance. This class's own sound is positioned from this card and then plays put's
		// affiliation music; the base fallback positions from put instead.
		if(played || game == null || game.game == null || game.game.analytics == null || card == null) {
			return;
		}
		
		if(playSound != null) {
			played = true;
			game.game.analytics.playSound(playSound, card.position.x / BattleStage2.cardStackOffset / 2f, 1);
			super.playMusic(put);
		}
		else super.playPutOnBoard(put);
	}
	
	@Override
	public final void onDeath() {
		
		// Without a death sound or a full context, the base onDeath runs, and it plays nothing.
		if(deathSound == null || game == null || game.game == null || game.game.analytics == null || card == null) {
			super.onDeath();
			return;
		}
		game.game.analytics.playSound(deathSound, card.position.x / BattleStage2.cardStackOffset / 2f, 1);

	}
	
	@Override
	public final void playHitSound() {
		
		if(hitSound == null || game == null || game.game == null || game.game.analytics == null || card == null) {
			super.playHitSound();
			return;
		}
		game.game.analytics.playSound(hitSound, card.position.x / BattleStage2.cardStackOffset / 2f, 1);

	}
	
	@Override
	public final void unloadSounds() {
		// Loads the base set first, then each non-null path through analytics.load.
		super.unloadSounds();
		if(attackSound != null) game.game.analytics.load(attackSound);
		if(hitSound != null) game.game.analytics.load(hitSound);
		if(playSound != null) game.game.analytics.load(playSound);
		if(castSound != null) game.game.analytics.load(castSound);
		if(deathSound != null) game.game.analytics.load(deathSound);
		
		if(attackSound != null) game.game.analytics.load(attackSound);
	}
}
