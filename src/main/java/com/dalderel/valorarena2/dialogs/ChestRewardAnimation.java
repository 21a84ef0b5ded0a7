/*
 * Drives the chest-reward sequence shown over the lobby stage, with every delay scheduled through
 * PauseMonitor. addCard queues a card actor, fades in a touch-blocking vignette and runs the
 * reveal step at once, which plays the first unlock animation and one second later shows the next
 * queued card with a wiki button beside it. The shown card is handed moveAction as its
 * pendingAction, and when that action acts it plays the second unlock animation and, a second
 * later, whichever closing callback the constructor created. The two open-chest actions swap the
 * closed chest for the opening one before starting either the single reveal or the multi-card
 * unlock step that fills the lobby's friends table.
 */
package com.dalderel.valorarena2.dialogs;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.Util.AnimatedActor;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.SingleCardInfo;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.Util.PauseMonitor.ScheduledTask;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class ChestRewardAnimation {

	final LobbyStage screen;

	/**
	 * True only when screenLayout is 1; it picks the first value of every position, scale and font
	 * pair in this class.
	 */
	final boolean wide = ValorArenaGame.screenLayout == 1;
	/**
	 * addCard appends and showNextCardCallback takes from index 0, so cards are shown first in,
	 * first out.
	 */
	public Array<CardActor> rewardQueue = new Array<CardActor>();
	/**
	 * Only read here, by layoutCardsCallback, which places its cards in order.
	 */
	public Array<CardActor> cardsToLayOut = new Array<CardActor>();
	final CardMixer parentPanel;
	public final Image vignette;
	public final AnimatedActor closedChest;
	final AnimatedActor openChest;
	/**
	 * Holds the five actors built in the constructor; UnlockRunnable plays all of them at once.
	 */
	Array<AnimatedActor> unlockAnimations = new Array<AnimatedActor>();
	final AnimatedActor unlockAnimation1;
	final AnimatedActor unlockAnimation2;
	public final RevealRunnable revealCallback;
	final UnlockRunnable unlockCallback;
	public final Action openChestAction;
	private final Action openChestWithUnlocksAction;
	/**
	 * The constructor sets at most one of these two callbacks: resultsCallback when a CardDoor is
	 * given, else dismissCallback when a mixer is given, and neither when both are null.
	 */
	ScheduledTask resultsCallback;
	ScheduledTask dismissCallback;
	final ChestMoveAction moveAction;
	final TextButton wikiButton;
	final WikiLinkListener wikiListener;
	final ScheduledTask showNextCardCallback;
	final ScheduledTask layoutCardsCallback;

	/**
	 * Completes on its first act call by returning true, so each use does its work once.
	 */
	public final class ChestMoveAction extends Action {
		public float targetX, targetY, scaleX, scaleY;

		@Override
		public boolean act(final float delta) {
			wikiButton.remove();
			// Scale and position are set before the actor is added, so it appears at the target.
			unlockAnimation2.setScale(scaleX, scaleY);
			unlockAnimation2.setPosition(targetX, targetY);
			screen.addActor(unlockAnimation2);
			unlockAnimation2.setVisible(true);
			unlockAnimation2.reset();
			screen.game.analytics.playSound("sound/lobby/chest_animate.ogg");
			// Both checks are needed because at most one of the two callbacks exists.
			if (resultsCallback != null) {
				PauseMonitor.schedule(resultsCallback, 1f);
			}
			if (dismissCallback != null) {
				PauseMonitor.schedule(dismissCallback, 1f);
			}
			// parentPanel is null when no mixer was passed to the constructor.
			if (parentPanel != null) {
				parentPanel.leftPanel.wikiButton.remove();
				parentPanel.rightPanel.wikiButton.remove();
			}
			return true;
		}
	}

	/**
	 * Run directly by addCard as well as by the open-chest action, each time leading to one card
	 * being shown a second later.
	 */
	public final class RevealRunnable extends ScheduledTask {
		@Override
		public void run() {
			screen.addActor(unlockAnimation1);
			unlockAnimation1.reset();
			PauseMonitor.schedule(showNextCardCallback, 1f);
		}
	}

	/**
	 * Plays every actor in unlockAnimations together and lays out cardsToLayOut one second later.
	 */
	public final class UnlockRunnable extends ScheduledTask {
		@Override
		public void run() {
			for (final AnimatedActor unlockAnim : unlockAnimations) {
				screen.addActor(unlockAnim);
				unlockAnim.reset();
			}
			PauseMonitor.schedule(layoutCardsCallback, 1f);
		}
	}

	/**
	 * cardName is set by showNextCardCallback before the button is added; the page path lowercases
	 * it and turns spaces into hyphens, so "Fire Drake" becomes "fire-drake".
	 */
	final class WikiLinkListener extends ClickListener {

		private String cardName;

		@Override
		public void clicked(final InputEvent event, final float x, final float y) {
			Gdx.net.openURI("https://cards.example/valorarena2/card/" + cardName.toLowerCase().replace(" ", "-"));
		}
	}

	/**
	 * When both cardDoor and mixer are given, cardDoor decides the closing callback and the mixer
	 * only becomes parentPanel.
	 */
	public ChestRewardAnimation(final LobbyStage screen, final CardDoor cardDoor, final CardMixer mixer) {
		this.screen = screen;
		this.parentPanel = mixer;

		vignette = new Image(screen.game.modelAssets.get("lobby/lobby.atlas", TextureAtlas.class).findRegion("shadow_background_vignette"));
		// swallow touches so nothing behind the vignette reacts
		vignette.addListener(new ClickListener() {
			@Override
			public boolean touchDown(final InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
		});
		// Covering the whole stage lets the vignette catch every touch behind the reward.
		vignette.setSize(screen.getWidth(), screen.getHeight());

		final TextureAtlas chestClosedAtlas = screen.game.modelAssets.get("lobby/gameresults/chest_closed.atlas", TextureAtlas.class);
		// LOOP keeps the closed chest idling; the open chest and unlock animations use NORMAL and
		// play through once.
		final Animation chestClosedAnimation = new Animation<TextureRegion>(0.0769230769230769230769230769231f, chestClosedAtlas.getRegions(), PlayMode.LOOP);
		closedChest = new AnimatedActor(chestClosedAnimation);
		closedChest.setScale(wide ? 1.35f : 0.75f);
		closedChest.setPosition(wide ? 269 : 160, wide ? 218 : 138);

		final TextureAtlas chestOpenAtlas = screen.game.modelAssets.get("lobby/gameresults/chest_open.atlas", TextureAtlas.class);
		final Animation chestOpenAnimation = new Animation<TextureRegion>(0.0769230769230769230769230769231f, chestOpenAtlas.getRegions(), PlayMode.NORMAL);
		openChest = new AnimatedActor(chestOpenAnimation);
		openChest.setPosition(wide ? -250 : 250, wide ? 160 : 10);
		// Scale is 5.36 on the wide layout and 2.68 otherwise, exactly double.
		openChest.setScale(wide ? 536f / 100f : 268f / 100f);
		openChest.setVisible(false);

		final TextureAtlas unlockAtlas1 = screen.game.modelAssets.get("lobby/shop/card_unlock_1.atlas", TextureAtlas.class);
		final Animation unlockFrames1 = new Animation<TextureRegion>(0.0769230769230769230769230769231f, unlockAtlas1.getRegions(), PlayMode.NORMAL);
		this.unlockAnimation1 = new AnimatedActor(unlockFrames1);
		this.unlockAnimation1.setScale(wide ? 652f / 100f : 4f, wide ? 9.128f : 5.6f);
		this.unlockAnimation1.setPosition(wide ? -455 : 45, wide ? -240 : -390);
		// Each of the five actors reuses unlockFrames1 with the same scale and position as
		// unlockAnimation1, so they draw stacked.
		for (int i = 0; i < 5; i++) {
			final Animation<TextureRegion> anim = new Animation<TextureRegion>(0.0769230769230769230769230769231f, unlockAtlas1.getRegions(), PlayMode.NORMAL);
			final AnimatedActor actor = new AnimatedActor(unlockFrames1);
			actor.setScale(wide ? 652f / 100f : 4f, wide ? 9.128f : 5.6f);
			actor.setPosition(wide ? -455 : 45, wide ? -240 : -390);
			this.unlockAnimations.add(actor);
		}

		final TextureAtlas unlockAtlas2 = screen.game.modelAssets.get("lobby/shop/card_unlock_2.atlas", TextureAtlas.class);
		final Animation unlockFrames2 = new Animation<TextureRegion>(0.0769230769230769230769230769231f, unlockAtlas2.getRegions(), PlayMode.NORMAL);
		// Its scale and position are only set later, in ChestMoveAction.
		this.unlockAnimation2 = new AnimatedActor(unlockFrames2);

		revealCallback = new RevealRunnable();
		unlockCallback = new UnlockRunnable();

		// Swaps the closed chest for the opening one, plays the sound and schedules revealCallback
		// one second later.
		openChestAction = new Action() {
			@Override
			public boolean act(float delta) {
				screen.addActor(openChest);
				openChest.setVisible(true);
				openChest.reset();
				screen.game.analytics.playSound("sound/lobby/chest_open.ogg");
				closedChest.remove();
				PauseMonitor.schedule(revealCallback, 1f);
				return true;
			}
		};
		
		// Same as openChestAction except that one second later it runs unlockCallback for the
		// multi-card layout.
		openChestWithUnlocksAction = new Action() {
			@Override
			public boolean act(float delta) {
				screen.addActor(openChest);
				openChest.setVisible(true);
				openChest.reset();
				screen.game.analytics.playSound("sound/lobby/chest_open.ogg");
				closedChest.remove();
				PauseMonitor.schedule(unlockCallback, 1f);
				return true;
			}
		};

		if (cardDoor != null) {
			resultsCallback = new ScheduledTask() {
				@Override
				public void run() {
					vignette.addAction(sequence(fadeOut(1f), removeActor()));
					// fadeOut(0) makes the chest transparent at once and fadeIn brings it back
					// over half a second, with scale and position reset to the constructor's
					// values.
					closedChest.addAction(sequence(fadeOut(0), fadeIn(0.5f)));
					closedChest.setScale(wide ? 1.35f : 0.75f);
					closedChest.setPosition(wide ? 269 : 160, wide ? 218 : 138);
					// Reparents the closed chest onto the card door.
					cardDoor.addActor(closedChest);
				}
			};
		}
		else if (mixer != null) {
			dismissCallback = new ScheduledTask() {
				@Override
				public void run() {
					vignette.addAction(sequence(fadeOut(1f), removeActor()));
					closedChest.addAction(sequence(fadeOut(0), fadeIn(0.5f)));
					closedChest.setScale(wide ? 1.35f : 0.75f);
					closedChest.setPosition(wide ? 269 : 160, wide ? 218 : 138);
					
					// Brings back the mixer's rotator from angle 0, its label and button, clears
					// its mixing flag and removes both unlock animations.
					mixer.rotator.setRotation(0);
					mixer.rotator.addAction(fadeIn(1.5f));
					mixer.mixLabel.setVisible(true);
					mixer.mixButton.setVisible(true);
					mixer.mixing = false;
					unlockAnimation1.remove();
					unlockAnimation2.remove();
				}
			};
		}

		moveAction = new ChestMoveAction();
		// Target position and scale for the second unlock animation, per layout.
		moveAction.targetX = wide ? 117 : 407;
		moveAction.targetY = wide ? 148 : -142;
		moveAction.scaleX = wide ? 7.335f : 4.5f;
		moveAction.scaleY = wide ? 9.617f : 5.9f;

		wikiButton = new TextButton("Learn more in Wiki", screen.uiSkin);
		wikiListener = new WikiLinkListener();
		wikiButton.addListener(wikiListener);
		wikiButton.getLabel().setFontScale(wide ? 2f : 1f);
		// pack resizes the button to its scaled label, so the width used to centre it below is
		// current.
		wikiButton.pack();

		showNextCardCallback = new ScheduledTask() {
			@Override
			public void run() {
				// Each run shows only one card; any others stay queued for later runs.
				if (rewardQueue.size > 0) {
					final CardActor cardActor = rewardQueue.removeIndex(0);
					cardActor.addAction(sequence(fadeOut(0), fadeIn(2f)));
					screen.addActor(cardActor);

					wikiListener.cardName = cardActor.cardData.cardName;
					// Centres the button under the card, then shifts it: with a card at x 460,
					// width 200 and a button 100 wide, narrow layout gives 460 + 100 - 50 + 80 =
					// 590, and y sits 70 below the card's bottom.
					wikiButton.setPosition(cardActor.getX() + cardActor.getWidth() / 2 - wikiButton.getWidth() / 2 + (wide ? 130 : 80), cardActor.getY() - (wide ? 50 : 70));
					screen.addActor(wikiButton);

					// The card holds the move step to run later; this class never runs moveAction
					// itself.
					cardActor.pendingAction = moveAction;
				}
				else {
					// An empty queue is reported by logging an exception created here; nothing
					// propagates and no card is shown.
					try {
						throw new Exception("No cards to show in queue! WHYYY");
					}
					catch (Exception e) {
						screen.game.lobbyStageFactory.logException(e);
					}
				}
			}
		};

		layoutCardsCallback = new ScheduledTask() {
			@Override
			public void run() {
				// Clears the friends table so it holds only the reward cards.
				screen.friendsTable.clearChildren();

				int i = 0;
				for (final CardActor cardActor : cardsToLayOut) {
					// Staggers the fade-ins by 0.3 seconds per card: the third card (i = 2) waits
					// 0.6 seconds before fading in over 2.
					cardActor.addAction(sequence(fadeOut(0), delay(i * 0.3f), fadeIn(2f)));
					cardActor.setScale(1.4f);
					// Size becomes the scaled size, so a card 100 wide is sized 140.
					cardActor.setSize(cardActor.getWidth() * cardActor.getScaleX(), cardActor.getHeight() * cardActor.getScaleY());
					screen.friendsTable.add(cardActor).pad(0, 15, 0, 15);
					i++;
				}
				// The scroll pane is 90% of the screen width and offset by 5%, which centres it
				// horizontally.
				screen.friendsScroll.setSize(ValorArenaGame.screenSize[0] * 0.9f, wide ? 800 : 500);
				screen.friendsScroll.setPosition(ValorArenaGame.screenSize[0] * 0.05f, wide ? 300 : 100);
				screen.addActor(screen.friendsScroll);
			}
		};
	}

	/**
	 * Removes only animations that have finished, so one still playing stays on the stage.
	 */
	public void hideAnimations() {
		if (openChest.isFinished()) {
			openChest.remove();
		}
		if (unlockAnimation1.isFinished()) {
			unlockAnimation1.remove();
		}
		if (unlockAnimation2.isFinished()) {
			unlockAnimation2.remove();
		}
	}

	/**
	 * x and y offset both the card and unlockAnimation1 from the layout's base positions; on the
	 * narrow layout x = 50 puts the card at 510 and the unlock animation at 95.
	 */
	public CardActor addCard(final SingleCardInfo unlockedCard, final float x, final float y, CardMixer mixer) {
		final CardActor newCard = new CardActor(screen.game, null, mixer, unlockedCard, screen.game.modelAssets);
		newCard.isPurchasing = true;
		newCard.setScale(1.74f);
		newCard.setPosition((wide ? 220 : 460) + x, (wide ? 610 : 130) + y);
		// dismissCallback is null unless this animation was built for a mixer.
		newCard.onRemoved = dismissCallback;
		rewardQueue.add(newCard);
		vignette.addAction(sequence(fadeOut(0), fadeIn(1f)));
		screen.addActor(vignette);
		screen.game.analytics.playSound("sound/lobby/chest_open.ogg");
		// The offset is added to the start position, so repeated calls place it alike.
		unlockAnimation1.setPosition(wide ? -455 : 45, wide ? -240 : -390);
		unlockAnimation1.setPosition(unlockAnimation1.getX() + x, unlockAnimation1.getY() + y);
		revealCallback.run();
		return newCard;
	}
}
