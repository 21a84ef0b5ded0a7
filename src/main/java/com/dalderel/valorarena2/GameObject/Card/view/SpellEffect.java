/*
 * Animates a card with Universal Tween Engine tweens of type 3, each taking six target values:
 * three offsets from a target position and three further values. Each sequenced animation starts
 * with buildCameraMove's 0.40 s move near the target, then a short tween that carries the impact
 * callback, then a return tween. These steps are pushed into one Timeline whose own callback runs
 * at the end; playImpactEffect is a single tween instead. Every animation starts on
 * game.game.musicPlayer, and the hooks at the end do nothing by default.
 */
package com.dalderel.valorarena2.GameObject.Card.view;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.lobby.BattleStage2;

public abstract class SpellEffect {
	
	public BattleStage2 game;
	
	public BoardCard card;
	
	public SpellEffect(BattleStage2 game, BoardCard card)
	{
		this.game = game;
		this.card = card;
	}
	
	/**
	 * moves the card towards the target and then away from it,
	 * impact is attached to the move towards the target,
	 * end is attached to the whole sequence
	 */
	public void playSpellAnimation(BoardCard target, TweenCallback impact, TweenCallback end) {
		
		float x = target.position.x;
		float y = target.position.y;
		float z = target.position.z;
		
		// The sequence runs a 0.40 s move, a 0.15 s cast and a 0.40 s return, 0.95 s in all.
		// impact fires when the cast tween completes (the engine's default trigger), about 0.55 s
		// in.
		Timeline seq = Timeline.createSequence().push(buildCameraMove(0, x, y, z));
		
		final float castDuration = 0.15f;
		Tween castTween = Tween.to(card, 3, castDuration).target(
				x + 2f, y + 3f, z + 4f, 
				-10f, 5f, 0f);
		castTween.setCallback(impact);
		
		final float impactDuration = 0.4f;
		seq.push(castTween).push(Tween.to(card, 3, impactDuration).target(
				x + 5f, y + 20f, z + 30f, 
				-10f, 5f, 0f));
		seq.setCallback(end);
		
		seq.start(game.game.musicPlayer);
		
	}
	
	/**
	 * moves the card towards the enemy card with a short delay before the second move,
	 * onStart is attached to the move towards the enemy,
	 * onEnd is attached to the whole sequence
	 */
	public void playTargetAnimation(BoardCard ally, BoardCard enemy, TweenCallback onStart, TweenCallback onEnd) {
		
		float x1 = enemy.position.x;
		float y1 = enemy.position.y;
		float z1 = enemy.position.z;
		
		// The cast waits 0.1 s and eases with easeInBack, so onStart fires when it completes,
		// about 0.40 + 0.1 + 0.35 = 0.85 s in. The whole sequence ends at 1.25 s.
		Timeline seq = Timeline.createSequence().push(buildCameraMove(1, x1, y1, z1));
		
		final float castDuration = 0.35f;
		Tween castTween = Tween.to(card, 3, castDuration).target(
				x1, y1 + 3f, z1 - 4f, 
				-10f, 5f, 0f);
		castTween.setCallback(onStart);
		
		castTween.delay(0.1f);
		castTween.ease(TweenEquations.easeInBack);
		
		final float impactDuration = 0.4f;
		// The return target matches the type 1 move, so the card ends where the first step put it,
		// with the last three values at 0.
		seq.push(castTween).push(Tween.to(card, 3, impactDuration).target(
				x1 + 5f, y1 + 15f, z1 - 15f, 
				0f, 0f, 0f));
		seq.setCallback(onEnd);
		
		seq.start(game.game.musicPlayer);
	}
	
	/**
	 * Types 0 to 4 pick the offsets; types 3 and 4 give the same tween, and any other type returns
	 * null.
	 */
	protected final Tween buildCameraMove(int type, float expectedPosX, float expectedPosY, float expectedPosZ) {
		
		if(type == 1) {
			return Tween.to(card, 3, 0.40f).target(
					expectedPosX + 5f, expectedPosY + 15f, expectedPosZ - 15f, 
					0f, 0f, 0f);
		}
		
		if(type == 0) {
			return Tween.to(card, 3, 0.40f).target(
					expectedPosX + 5f, expectedPosY + 15f, expectedPosZ + 20f, 
					-10f, 5f, 0f);
		}
		
		if(type == 2) {
			return Tween.to(card, 3, 0.40f).target(
					expectedPosX + 5f, expectedPosY + 15f, expectedPosZ + 30f, 
					-10f, 5f, 0f);
		}
		
		if(type == 3) {
			return Tween.to(card, 3, 0.40f).target(
					expectedPosX + 5f, expectedPosY + 15f, expectedPosZ - 35f, 
					10f, 5f, 0f);
		}
		
		if(type == 4) {
			return Tween.to(card, 3, 0.40f).target(
					expectedPosX + 5f, expectedPosY + 15f, expectedPosZ - 35f, 
					10f, 5f, 0f);
		}
		
		return null;
	}
	
	/**
	 * A single 0.5 s easeInOutQuad tween toward the target, with no sequence around it; end fires
	 * when the tween completes.
	 */
	public final void playImpactEffect(BoardCard target, TweenCallback end) {
		float x = target.position.x;
		float y = target.position.y;
		float z = target.position.z;
		
		final float impactDuration = 0.5f;
		Tween model = Tween.to(card, 3, impactDuration).target(
				x + 2f, y + 5f, z - 5f, 
				0f, 5f, 0f);
		model.ease(TweenEquations.easeInOutQuad);
		model.setCallback(end);
		
		model.start(game.game.musicPlayer);
	}
	
	/**
	 * Same shape as playSpellAnimation, but aimed at game.playerNexus with the type 2 move, and
	 * the cast goes to z + 10.
	 */
	public void playFrontAnimation(TweenCallback impacted, final TweenCallback finished) {
		
		float x = game.playerNexus.position.x;
		float y = game.playerNexus.position.y;
		float z = game.playerNexus.position.z;
		
		Timeline seq = Timeline.createSequence().push(buildCameraMove(2, x, y, z));
		
		final float castDuration = 0.15f;
		Tween castTween = Tween.to(card, 3, castDuration).target(
				x + 2f, y + 3f, z + 10f, 
				-10f, 5f, 0f);
		castTween.setCallback(impacted);
		
		final float impactDuration = 0.4f;
		seq.push(castTween).push(Tween.to(card, 3, impactDuration).target(
				x + 5f, y + 20f, z + 30f, 
				-10f, 5f, 0f));
		seq.setCallback(finished);
		
		seq.start(game.game.musicPlayer);
	}
	
	/**
	 * Mirror of playFrontAnimation aimed at game.enemyNexus: the z offsets are negative (-10 and
	 * -30), and the fourth value is 10 instead of -10.
	 */
	public void playBackAnimation(TweenCallback impact, TweenCallback end) {
		
		float x = game.enemyNexus.position.x;
		float y = game.enemyNexus.position.y;
		float z = game.enemyNexus.position.z;
		
		Timeline seq = Timeline.createSequence().push(buildCameraMove(3, x, y, z));
		
		final float castDuration = 0.15f;
		Tween castTween = Tween.to(card, 3, castDuration).target(
				x + 2f, y + 3f, z - 10f, 
				10f, 5f, 0f);
		castTween.setCallback(impact);
		
		final float impactDuration = 0.4f;
		seq.push(castTween).push(Tween.to(card, 3, impactDuration).target(
				x + 5f, y + 20f, z - 30f, 
				10f, 5f, 0f));
		seq.setCallback(end);
		
		seq.start(game.game.musicPlayer);
	}
	
	/**
	 * Empty hooks for subclasses; nothing in SpellEffect calls them.
	 */
	public void onStart() {}
	
	public void onSoundEvent(String eventName) {}
	
	public void onEvent(BoardLanes lanes, boolean isEnemy) {}
}
