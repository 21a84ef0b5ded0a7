/*
 * Lays out four lobby buttons, for the deck builder, card shop, quests and card mixer, each of
 * which logs an event, sets the screen's currentState and brings up its panel. On layout 0 each
 * button is half the screen width and a row break follows every second button, giving two per row;
 * on other layouts each is full width with a break after every button. The card shop and mixer
 * buttons show the loading popup and start a request task through the game's task timer. refresh
 * turns the quests button's effect on or off from the shared challenge list.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dalderel.valorarena2.Util.ApiClient;
import com.dalderel.valorarena2.Util.ApiClient$18;
import com.dalderel.valorarena2.Util.ApiClient$4;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.challenges.Challenge;
import com.dalderel.valorarena2.lobby.LobbyStage;
import com.dalderel.valorarena2.lobby.LobbyStage.LobbyState;

public final class LobbyMenuTable extends Table {

	private final LobbyStage screen;
	private final LobbyButton deckBuilderButton;
	private final LobbyButton cardShopButton;
	private final LobbyButton questsButton;
	private final LobbyButton cardMixerButton;
	
	public LobbyMenuTable(final LobbyStage screen) {
		this.screen = screen;
		
		// deck builder
		deckBuilderButton = new LobbyButton(screen, "deck_builder_button");
		deckBuilderButton.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, Actor actor) {
				screen.game.lobbyStageFactory.logEvent("openDeckBuilder", new String[0]);
				screen.optionsTable.setVisible(false);
				screen.currentState = LobbyState.SETTINGS;
				
				// The deck panel takes the deck container's size, and the container is hidden
				// while the panel is on the stage.
				screen.chestAnimator.setSize(screen.deckContainer.getWidth(), screen.deckContainer.getHeight());
				screen.deckContainer.setVisible(false);
				screen.addActor(screen.chestAnimator);
				screen.chestAnimator.loadDecks(null);
			}
		});
		if (ValorArenaGame.screenLayout == 0) {
			deckBuilderButton.resize(ValorArenaGame.screenSize[0] * 0.5f);
			add(deckBuilderButton).pad(10, 0, 5, 0);
		}
		else {
			add(deckBuilderButton).pad(10, 0, 5, 0);
			deckBuilderButton.resize(ValorArenaGame.screenSize[0]);
			row();
		}
		
		// card shop
		cardShopButton = new LobbyButton(screen, "card_shop_button");
		cardShopButton.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				screen.game.lobbyStageFactory.logEvent("openShop", new String[0]);
				screen.currentState = LobbyState.MIXER;
				// Unlike the other buttons, the card shop keeps the deck container visible and
				// sets deckView as its content.
				screen.deckView.setSize(screen.deckContainer.getWidth(), screen.deckContainer.getHeight());
				screen.deckContainer.setActor(screen.deckView);
				screen.deckContainer.invalidate();
				
				final ApiClient client = screen.matchmaker;
				final String uniqid = screen.userHolder.userInfo.uniqid;
				final String publicKey = screen.userHolder.userInfo.publicKey;
				// The loading popup is shown first; the request task is then scheduled, stored in
				// client.shopsRequest and resumed through the same timer.
				screen.popupManager.showLoading(true);
				client.shopsRequest = screen.game.taskTimer.scheduleTask(new ApiClient$4(client, uniqid, publicKey, screen));
				screen.game.taskTimer.resumeTask(client.shopsRequest);
			}
		});
		if (ValorArenaGame.screenLayout == 0) {
			cardShopButton.resize(ValorArenaGame.screenSize[0] * 0.5f);
			add(cardShopButton).pad(10, 0, 5, 0);
		}
		else {
			add(cardShopButton).pad(10, 0, 5, 0);
			cardShopButton.resize(ValorArenaGame.screenSize[0]);
		}
		row();
		
		// quests
		questsButton = new LobbyButton(screen, "quests_button");
		questsButton.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				screen.game.lobbyStageFactory.logEvent("openChallenges", new String[0]);
				screen.optionsTable.setVisible(false);
				screen.currentState = LobbyState.SHOP;
				
				screen.shopPanel.setSize(screen.deckContainer.getWidth(), screen.deckContainer.getHeight());
				screen.deckContainer.setVisible(false);
				screen.shopPanel.refreshChallenges();
				screen.addActor(screen.shopPanel);
			}
		});
		if (ValorArenaGame.screenLayout == 0) {
			questsButton.resize(ValorArenaGame.screenSize[0] * 0.5f);
			add(questsButton).pad(10, 0, 5, 0);
		}
		else {
			add(questsButton).pad(10, 0, 5, 0);
			questsButton.resize(ValorArenaGame.screenSize[0]);
			row();
		}
		
		// card mixer
		cardMixerButton = new LobbyButton(screen, "card_mixer_button");
		cardMixerButton.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				screen.game.lobbyStageFactory.logEvent("openCardMixer", new String[0]);
				screen.optionsTable.setVisible(false);
				screen.currentState = LobbyState.PURCHASE;
				screen.shopView.setSize(screen.deckContainer.getWidth(), screen.deckContainer.getHeight());
				screen.deckContainer.setVisible(false);
				screen.addActor(screen.shopView);
				
				// reset the mixer before its cards are loaded again
				final CardMixer mixer = screen.shopView;
				// Hides the mixer's controls and empty label before its cards are loaded again.
				mixer.rotator.setVisible(false);
				mixer.mixLabel.setVisible(false);
				mixer.mixButton.setVisible(false);
				mixer.emptyLabel.setVisible(false);
				// Every child of cardTable is cast to CardActor, so the table must hold only
				// CardActor instances; each releases its resources before the table is cleared.
				for (final Actor child : mixer.cardTable.getChildren()) {
					((CardActor) child).releaseResources();
				}
				mixer.cardTable.clearChildren();
				// Walking backwards means removeValue at index i never shifts an entry not yet
				// visited; the identity match removes that exact actor.
				for (int i = mixer.mixerCards.size - 1; i >= 0; i--) {
					mixer.mixerCards.get(i).remove();
					mixer.mixerCards.get(i).releaseResources();
					mixer.mixerCards.removeValue(mixer.mixerCards.get(i), true);
				}
				
				final ApiClient client = mixer.screen.matchmaker;
				final String uniqid = mixer.screen.userHolder.userInfo.uniqid;
				final String publicKey = mixer.screen.userHolder.userInfo.publicKey;
				final CardMixer.CardMixerHolder slotHolder = mixer.slotHolder;
				client.screen.popupManager.showLoading(true);
				// Same request pattern as the card shop, stored in client.cardsRequest and given
				// the mixer's slotHolder.
				client.cardsRequest = client.screen.game.taskTimer.scheduleTask(new ApiClient$18(client, uniqid, publicKey, slotHolder));
				client.screen.game.taskTimer.resumeTask(client.cardsRequest);
			}
		});
		if (ValorArenaGame.screenLayout == 0) {
			cardMixerButton.resize(ValorArenaGame.screenSize[0] * 0.5f);
			add(cardMixerButton).pad(10, 0, 5, 0);
		}
		else {
			add(cardMixerButton).pad(10, 0, 5, 0);
			cardMixerButton.resize(ValorArenaGame.screenSize[0]);
		}
		row();
		
		invalidate();
	}
	
	/**
	 * Shows the quests effect when at least one challenge has finished set; the search stops at
	 * the first such challenge, and an empty list hides the effect.
	 */
	public void refresh() {
		boolean foundUnstarted = false;
		checkLoop: for (final Challenge challenge : screen.game.network.challenges) {
			if (challenge.finished) {
				foundUnstarted = true;
				break checkLoop;
			}
		}
		if (foundUnstarted) {
			questsButton.setEffectVisible(true);
		}
		else {
			questsButton.setEffectVisible(false);
		}
	}
}
