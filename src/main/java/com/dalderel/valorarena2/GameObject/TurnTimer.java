/*
 * Turn-end timer model: startTimer moves it to its player-turn or enemy-turn pose and, on the
 * player's turn, arms a 30 second countdown. handleKeys shows a HUD animation over the last 8
 * seconds and ends the turn on expiry. onTurnStart cancels pending card actions, plays a short
 * tween and then ends the turn by message in PVP or locally otherwise.
 */
package com.dalderel.valorarena2.GameObject;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.Util.AnimatedActor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class TurnTimer extends SceneModel {
	private static final Vector3 tmp = new Vector3();
	private final BattleStage2 game;
	/**
	 * Wall-clock deadline in milliseconds; it is only acted on while timerActive is true.
	 */
	private long expireTime = 0;
	private boolean timerActive = false;
	private final AnimatedActor timerActor;

	public TurnTimer(Model model, final BattleStage2 game) {
		super(model, 3);
		this.game = game;
		for (Material mat : materials) {
			mat.remove(BlendingAttribute.Type);
			ColorAttribute specular = ColorAttribute.createSpecular(1f, 1f, 1f, 1f);
			mat.set(specular);
		}
		setScale(1.2f, 1, 1);
		setPosition(21.5f, -1, 0);
		// Bounds are taken after scale and position are set, and become the box of the picker.
		calculateBoundingBox(sharedBounds);
		sharedBounds.getDimensions(center);
		this.intersector = new BoxRayPicker(sharedBounds);

		TextureAtlas atlas = game.game.modelAssets.get("gui/game_gui.atlas", TextureAtlas.class);
		Array<TextureAtlas.AtlasRegion> frames = atlas.findRegions("turn_timer");
		Animation timerAnim = new Animation(1, frames, Animation.PlayMode.NORMAL);
		this.timerActor = new AnimatedActor(timerAnim);
		// Layout 1 doubles the HUD animation's size.
		if(ValorArenaGame.screenLayout == 1)
			timerActor.setSize(timerActor.getWidth() * 2f, timerActor.getHeight() * 2f);
	}
	@Override
	public final void onTurnStart(int managerPos, int turnNum) {
		// Ends the local turn: it drops pending plays and drags, disables picking and stops the
		// countdown before the tween runs.
		if(game.hasForcedPlayCard()) {
			final BoardCard forcedCard = game.getForcedCard(true);
			forcedCard.setPlayable(false, true);
		}
		for (BoardCard card : game.playerPlayed) {
			if(card.hasActed) card.cancelDrag();
			if(card.playState == 1 && card.targetState != -1) {
				// The card's pickable flag is put back to its prior value after cancelPlayAction.
				final boolean pickable = card.pickable;
				card.cancelPlayAction(false, null);
				card.pickable = pickable;
				game.enemyBoard.reset();
			}
		}
		for (BoardCard card : game.playerGraveyard) {
			if(card.hasActed) card.cancelDrag();
		}
		this.pickable = false;
		this.timerActive = false;
		game.game.musicPlayer.killTarget(this);
		game.game.lobbyStageFactory.logEvent("next_turn", new String[0]);
		float duration = 0.2f;
		BaseTween anim = Tween.to(this, 4, duration).target(1, duration, 1);
		anim.setCallback(new TweenCallback() {
			@Override
			public final void onEvent(int event, BaseTween<?> i) {
				// 8: the tween has completed
				if(event == 8) {
					if(ValorArenaGame.gameMode == ValorArenaGame.GameMode.PVP)
						game.game.matchmaker.send("endTurn");
					else
						game.nextTurn();
				}
			}
		});
		anim.start(game.game.musicPlayer);
	}

	@Override
	public final void handleKeys(final float delta) {
		super.handleKeys(delta);

		// With a 30 second deadline this fires 22 seconds in; the hasParent check keeps the actor
		// from being added again on later frames.
		if(System.currentTimeMillis() > expireTime - 8000L && timerActive && ValorArenaGame.gameMode != ValorArenaGame.GameMode.TUTORIAL && !timerActor.hasParent()) {
			tmp.set(
					game.turnManager.position.x,
					game.turnManager.position.y,
					game.turnManager.position.z);
			// The turn manager's world position is projected to screen space, unprojected into HUD
			// space, and y is flipped against the HUD height before the actor is centered there.
			game.getCamera().project(tmp);
			game.hudStage.getCamera().unproject(tmp);
			timerActor.setPosition(tmp.x - timerActor.getWidth() / 2, (game.hudStage.getHeight() - tmp.y) - timerActor.getHeight() / 2);
			timerActor.reset();
			game.hudStage.addActor(timerActor);
		}

		if(System.currentTimeMillis() > expireTime && timerActive && pickable && ValorArenaGame.gameMode != ValorArenaGame.GameMode.TUTORIAL) {
			// Clearing timerActive first makes expiry fire only once; the turn end is posted to
			// the app's runnable queue instead of running here.
			timerActive = false;
			timerActor.remove();
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public final void run() {
					for (BoardCard card : game.playerPlayed) {
						card.cancelDrag();
					}
					onTurnStart(-1, -1);
				}
			});
		}
	}
	public final void startTimer() {
		timerActor.remove();
		game.game.musicPlayer.killTarget(this);
		// Only the player's turn arms the countdown; on the enemy turn the model tweens to a
		// second pose and timerActive keeps its value.
		if(game.playerTurn) {
			// Returns to the constructor's pose: position 21.5, -1, 0 together with the same 1.2,
			// 1, 1 values used for setScale.
			Timeline.createParallel().push(
					Tween.to(this, 3, 0.3f).target(21.5f, -1, 0, 0,0,0)
			)
			.push(
					Tween.to(this, 4, 0.3f).target(1.2f, 1, 1)
			).start(game.game.musicPlayer);
			expireTime = System.currentTimeMillis() + 30000L;
			timerActive = true;
		} else {
			Timeline.createParallel().push(
					Tween.to(this, 3, 0.3f).target(22, -2, 0, 180,0,0)
							.start(game.game.musicPlayer)
			)
			.push(
					Tween.to(this, 4, 0.3f).target(1.1f, 1, 1.1f)
			).start(game.game.musicPlayer);
		}
	}
	/**
	 * Pushes the deadline 30 seconds out and hides the animation without changing timerActive;
	 * stopTimer also clears that flag.
	 */
	public final void resetTimer() {
		timerActor.remove();
		expireTime = System.currentTimeMillis() + 30000L;
	}
	public final void stopTimer() {
		resetTimer();
		timerActive = false;
	}
	public final void onAlert() {
	}
}
