/*
 * Runs the lobby screen as a scene2d Stage. The constructor blocks only for the background, loader
 * and skin, and queues everything else on game.modelAssets. build() must run after loading ends to
 * create the dialogs, panels and layout; until it does, most fields, userHolder included, are
 * null. Each frame, act advances game.musicPlayer, which drives the gold and crystal tweens, and
 * draw adds a particleLayer pass after the stage. currentState holds a LobbyState value: the close
 * methods return it to IDLE, and keyDown reads it to pick what back or escape closes; dialogs come
 * and go through popupManager.
 */
package com.dalderel.valorarena2.lobby;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.Util.ApiClient;
import com.dalderel.valorarena2.Util.ClaimRewardsRequest;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.UserInfoJson;
import com.dalderel.valorarena2.Util.LoadingOverlay;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.Util.PoolManager;
import com.dalderel.valorarena2.Util.PopupManager;
import com.dalderel.valorarena2.Util.RewardBundle;
import com.dalderel.valorarena2.Util.ParticleLayer;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.accessors.LabelAccessor;
import com.dalderel.valorarena2.challenges.Challenge;
import com.dalderel.valorarena2.dialogs.AboutDialog;
import com.dalderel.valorarena2.dialogs.AffiliationDialog;
import com.dalderel.valorarena2.dialogs.ChallengePanel;
import com.dalderel.valorarena2.dialogs.ChestOpener;
import com.dalderel.valorarena2.dialogs.ChestRewardAnimation;
import com.dalderel.valorarena2.dialogs.CardMixer;
import com.dalderel.valorarena2.dialogs.ConfirmDialog;
import com.dalderel.valorarena2.dialogs.ConnectingDialog;
import com.dalderel.valorarena2.dialogs.ConnectingWindow;
import com.dalderel.valorarena2.dialogs.DailyRewardDialog;
import com.dalderel.valorarena2.dialogs.DeckBuilder;
import com.dalderel.valorarena2.dialogs.DonationDialog;
import com.dalderel.valorarena2.dialogs.DonationWindow;
import com.dalderel.valorarena2.dialogs.FacebookMergeDialog;
import com.dalderel.valorarena2.dialogs.GameResultsPanel;
import com.dalderel.valorarena2.dialogs.GameResultsWindow;
import com.dalderel.valorarena2.dialogs.LobbyMenuTable;
import com.dalderel.valorarena2.dialogs.MessageWindow;
import com.dalderel.valorarena2.dialogs.NoDeckDialog;
import com.dalderel.valorarena2.dialogs.OpponentFoundDialog;
import com.dalderel.valorarena2.dialogs.PlayerBanner;
import com.dalderel.valorarena2.dialogs.PlayerNameDialog;
import com.dalderel.valorarena2.dialogs.PurchaseDialog;
import com.dalderel.valorarena2.dialogs.RemoveDeckDialog;
import com.dalderel.valorarena2.dialogs.SettingsDialog;
import com.dalderel.valorarena2.dialogs.ShopPage;
import com.dalderel.valorarena2.dialogs.TutorialPromptDialog;
import com.dalderel.valorarena2.dialogs.UnsupportedVersionDialog;
import com.dalderel.valorarena2.dialogs.UserInfoManager;
import com.dalderel.valorarena2.enemy.EnemyDeck;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

public final class LobbyStage extends Stage {
    /**
     * Shows and removes the lobby dialogs; keyDown closes its currentWindow on back when no panel
     * state applies.
     */
    public PopupManager popupManager;
    public VerticalGroup cardList;
    public ScrollPane friendsScroll, deckScroll;
    public GameResultsPanel rewardView;
    public OpponentFoundDialog chestDialog;
    public DailyRewardDialog dailyRewardDialog;
    public SettingsDialog settingsView;
    public RemoveDeckDialog deleteDeckDialog;
    public GameResultsPanel achievementView;
    public NoDeckDialog chestPanel;
    public DeckBuilder chestAnimator;
    public MessageWindow rootActor;
    public AboutDialog aboutDialog;
    public CardMixer shopView;
    public PlayerBanner cardPanel;
    public Table cardsTable, mainTable, shopTable, friendsTable, goldTable, crystalsTable, optionsTable, rewardTable;
    public ChallengePanel shopPanel;
    public ImageButton playButton, connectButton, backButton, shopButton, helpButton, facebookButton, closeButton;
    public Image background;
    public Skin uiSkin;
    public UnsupportedVersionDialog oldClientDialog;
    public ConnectingDialog promptDialog;
    public DonationDialog facebookTask;
    public ConnectingWindow readyCheckDialog;
    public LobbyMenuTable networkClient;
    public FacebookMergeDialog purchaseView;
    public AffiliationDialog confirmView;
    public ConfirmDialog connectErrorDialog;
    public PurchaseDialog purchaseConfirm;
    public ApiClient matchmaker;
    public Label crystalsLabel, nameField, deckNameLabel, goldLabel;
    public ParticleLayer particleLayer;
    public ShopPage deckView;
    public LoadingOverlay loadingOverlay;
    /**
     * Holds deckScroll, the menu, by default; showMainMenu puts it back after another actor has
     * taken its place.
     */
    public Container<Actor> deckContainer;
    public ValorArenaGame game;
    /**
     * Created on the last line of build() and null until then, so the name, currency, reward and
     * first-run methods need build() done.
     */
    public UserInfoManager userHolder;
    public ChestOpener chestView;
    public PlayerNameDialog mixerDialog;
    public TextureAtlas uiAtlas;
    public PoolManager dialogManager;
    /**
     * Set by the first showAchievements call and never cleared in this class; once set, calls with
     * force true return at once.
     */
    private boolean pendingLoad;
    public DonationWindow tableContainer;
    public GameResultsWindow gameResultsWindow;
    public TutorialPromptDialog tutorialPromptDialog;
    /**
     * One of the LobbyState values; the constructor starts it at IDLE.
     */
    public int currentState;
    public FakeOpponent fakeOpponent;

    /**
     * Registers the game with its matchmaker before loading anything. Only the first three assets
     * are loaded synchronously; the rest are only queued and must finish before build() fetches
     * them, since AssetManager.get throws for an asset that is not loaded.
     */
    public LobbyStage(ValorArenaGame g, SpriteBatch batch) {
        super(g.hudViewport, batch);
        currentState = LobbyState.IDLE;
        pendingLoad = false;
        game = g;
        g.matchmaker.attach(g);

        com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter textureParam = new com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter();
        // Linear filtering for both minifying and magnifying keeps these textures smooth when the
        // viewport scales them.
        textureParam.minFilter = Texture.TextureFilter.Linear;
        textureParam.magFilter = Texture.TextureFilter.Linear;

        g.modelAssets.load("lobby/bg.png", com.badlogic.gdx.graphics.Texture.class, textureParam);
        g.modelAssets.load("lobby/loader.png", com.badlogic.gdx.graphics.Texture.class, textureParam);
        g.modelAssets.load("skin/uiskin.json", com.badlogic.gdx.scenes.scene2d.ui.Skin.class);
        // Blocks until everything queued so far, the three assets above, is loaded; the queue that
        // follows is left to load later.
        g.modelAssets.finishLoading();
        g.lobbyBuilt = false;

        g.modelAssets.load("lobby/spinner.png", com.badlogic.gdx.graphics.Texture.class, textureParam);
        g.modelAssets.load("music/lobby.ogg", com.badlogic.gdx.audio.Music.class);
        g.modelAssets.load("music/sfx-readycheck-intro.ogg", com.badlogic.gdx.audio.Music.class);
        g.modelAssets.load("music/sfx-readycheck-outro-accepted.ogg", com.badlogic.gdx.audio.Music.class);
        g.modelAssets.load("music/sfx-readycheck-tt-portal.ogg", com.badlogic.gdx.audio.Music.class);

        g.modelAssets.load("lobby/lobby.atlas", com.badlogic.gdx.graphics.g2d.TextureAtlas.class);
        g.modelAssets.load("affiliation/affiliations.atlas", com.badlogic.gdx.graphics.g2d.TextureAtlas.class);
        g.modelAssets.load("lobby/gameresults/gameresults.atlas", com.badlogic.gdx.graphics.g2d.TextureAtlas.class);
        g.modelAssets.load("lobby/leagues.atlas", com.badlogic.gdx.graphics.g2d.TextureAtlas.class);
        g.modelAssets.load("lobby/gameresults/chest_closed.atlas", com.badlogic.gdx.graphics.g2d.TextureAtlas.class);
        g.modelAssets.load("lobby/gameresults/chest_open.atlas", com.badlogic.gdx.graphics.g2d.TextureAtlas.class);
        g.modelAssets.load("sound/affiliation/demacia.ogg", com.badlogic.gdx.audio.Sound.class);
        g.modelAssets.load("sound/affiliation/noxus.ogg", com.badlogic.gdx.audio.Sound.class);
        g.modelAssets.load("sound/affiliation/freljord.ogg", com.badlogic.gdx.audio.Sound.class);
        g.modelAssets.load("sound/lobby/chest_animate.ogg", com.badlogic.gdx.audio.Sound.class);
        g.modelAssets.load("sound/lobby/chest_open.ogg", com.badlogic.gdx.audio.Sound.class);
        g.modelAssets.load("sound/lobby/coin.ogg", com.badlogic.gdx.audio.Sound.class);
        g.modelAssets.load("sound/lobby/ready_check_countdown.ogg", com.badlogic.gdx.audio.Sound.class);
        g.modelAssets.load("sound/lobby/mixer_mix.ogg", com.badlogic.gdx.audio.Sound.class);
        g.modelAssets.load("sound/lobby/card_select.ogg", com.badlogic.gdx.audio.Sound.class);
        g.modelAssets.load("sound/lobby/card_appear.ogg", com.badlogic.gdx.audio.Sound.class);
        g.modelAssets.load("sound/lobby/achievement_done.ogg", com.badlogic.gdx.audio.Sound.class);
        g.modelAssets.load("sound/lobby/level_up.ogg", com.badlogic.gdx.audio.Sound.class);
        g.modelAssets.load("lobby/shop/door_locked.png", com.badlogic.gdx.graphics.Texture.class, textureParam);
        g.modelAssets.load("lobby/shop/door_unlocked.png", com.badlogic.gdx.graphics.Texture.class, textureParam);

        g.modelAssets.load("lobby/shop/card_unlock_1.atlas", com.badlogic.gdx.graphics.g2d.TextureAtlas.class);
        g.modelAssets.load("lobby/shop/card_unlock_2.atlas", com.badlogic.gdx.graphics.g2d.TextureAtlas.class);
        g.modelAssets.load("lobby/buttons/big_lobby_buttons.pack", com.badlogic.gdx.graphics.g2d.TextureAtlas.class);
        g.modelAssets.load("card_texture_components/card_texture_components.atlas", com.badlogic.gdx.graphics.g2d.TextureAtlas.class);
        g.modelAssets.load("lobby/deckbuilder/divider.png", Texture.class, textureParam);

        g.modelAssets.load("lobby/cardmixer/card_mixer.pack", com.badlogic.gdx.graphics.g2d.TextureAtlas.class);

        // These seven effects are the ones build() registers as particle pools, fetched again by
        // the same paths.
        g.modelAssets.load("particles_2d/card_select.pfx", com.badlogic.gdx.graphics.g2d.ParticleEffect.class);
        g.modelAssets.load("particles_2d/card_deselect.pfx", com.badlogic.gdx.graphics.g2d.ParticleEffect.class);
        g.modelAssets.load("particles_2d/card_select_circle.pfx", com.badlogic.gdx.graphics.g2d.ParticleEffect.class);
        g.modelAssets.load("particles_2d/card_target_circle.pfx", com.badlogic.gdx.graphics.g2d.ParticleEffect.class);

        g.modelAssets.load("particles_2d/shop_open.pfx", com.badlogic.gdx.graphics.g2d.ParticleEffect.class);
        g.modelAssets.load("particles_2d/level_up.pfx", com.badlogic.gdx.graphics.g2d.ParticleEffect.class);
        g.modelAssets.load("particles_2d/lobby_button_active.pfx", com.badlogic.gdx.graphics.g2d.ParticleEffect.class);
    }

    @Override
    public final void act(float delta)
    {
        // game.musicPlayer is the tween manager that setGold and setCrystals start their tweens
        // on, so updating it here advances the label counts before the actors act.
        game.musicPlayer.update(delta);
        super.act(delta);
    }

    @Override
    public final void draw() {
        // apply(false) sets this viewport on the GL context without centering its camera.
        getViewport().apply(false);
        // An exception in the stage draw is logged as an event and swallowed, so the frame still
        // gets its particle pass and the render loop goes on.
        try {
            super.draw();
        } catch (Exception e) {
            game.lobbyStageFactory.logEvent("Exception_during_lobbyStage_draw");
        }
        if (particleLayer != null) {
            // If the stage draw failed midway, the batch may still be drawing, and begin() on a
            // batch that is drawing throws, so it is ended first.
            if (getBatch().isDrawing()) {
                getBatch().end();
            }
            ParticleLayer layer = particleLayer;
            Batch batch = getBatch();
            batch.begin();
            // additive blending for the particles, then back to normal alpha blending
            batch.setBlendFunction(770, 1);
            // Walks backwards so that removeIndex(i) shifts only entries already visited: with
            // three effects and the one at index 1 complete, the one at 2 moves down to 1 after it
            // has been drawn. Manually stepped effects draw only on frames where drawRequested is
            // set, once per request; the rest draw every frame with the frame delta. Finished
            // effects go back to their pool whether or not they drew this frame.
            for (int i = layer.effects.size - 1; i >= 0; i--) {
                ParticleLayer.PooledEffect effect = layer.effects.get(i);
                if (!effect.stepManually || effect.drawRequested) {
                    effect.draw(batch, Gdx.graphics.getDeltaTime());
                    effect.drawRequested = false;
                }
                if (effect.isComplete()) {
                    effect.free();
                    layer.effects.removeIndex(i);
                }
            }
            batch.setBlendFunction(770, 771);
            batch.end();
        }

    }

    @Override
    public final void dispose() {
        clear();
        // Unsets the input processor so that no input reaches this stage once it is disposed.
        Gdx.input.setInputProcessor((InputProcessor) null);
        if (loadingOverlay != null) {
            loadingOverlay.dispose();
        }
        if (particleLayer != null) {
            // Every live effect returns to its pool before the list and the pools are emptied.
            for (int i = particleLayer.effects.size - 1; i >= 0; i--) {
                particleLayer.effects.get(i).free();
            }
            particleLayer.effects.clear();
            particleLayer.effectPool.clear();
        }
        // After this, any method that reaches game fails, so the stage must not be used again.
        game = null;

        super.dispose();
    }


    /**
     * Shows readyCheckDialog, starts the lobby music through game.analytics and records
     * READY_CHECK. keyDown treats that state like IDLE, exiting only when neither readyCheckDialog
     * nor chestDialog is on stage.
     */
    public final void closeDialog()
    {
        popupManager.show(readyCheckDialog);
        game.analytics.playMusic("music/lobby.ogg");
        currentState = LobbyState.READY_CHECK;
    }

    /**
     * Ends a ready check: both ready-check dialogs close and both ready-check tracks stop. With
     * playing true the lobby music stops too, leaving silence. With false, readyCheckDialog
     * reopens with the lobby music, as in closeDialog, but currentState is not touched.
     */
    public final void setMusicPlaying(boolean playing)
    {
        popupManager.removeWindow(chestDialog);
        popupManager.removeWindow(readyCheckDialog);

        game.modelAssets.get("music/sfx-readycheck-intro.ogg", com.badlogic.gdx.audio.Music.class).stop();
        game.modelAssets.get("music/sfx-readycheck-tt-portal.ogg", com.badlogic.gdx.audio.Music.class).stop();

        if (playing) {
            game.modelAssets.get("music/lobby.ogg", com.badlogic.gdx.audio.Music.class).stop();
        } else {
            popupManager.show(readyCheckDialog);
            game.analytics.playMusic("music/lobby.ogg");
        }
    }

    /**
     * Stops the lobby music and closes readyCheckDialog, leaving currentState as it was.
     */
    public final void stopLobbyMusic()
    {
        game.modelAssets.get("music/lobby.ogg", com.badlogic.gdx.audio.Music.class).stop();
        popupManager.removeWindow(readyCheckDialog);
    }

    /**
     * Opens chestDialog and swaps the lobby music for the two ready-check tracks played together,
     * which setMusicPlaying stops. acceptDeadline takes the current time in milliseconds, and
     * accepted and both buttons are reset, so a dialog left from an earlier check starts fresh.
     */
    public final void showReadyCheck() {
        popupManager.show(chestDialog);
        game.modelAssets.get("music/lobby.ogg", com.badlogic.gdx.audio.Music.class).stop();
        game.analytics.playMusic("music/sfx-readycheck-intro.ogg");
        game.analytics.playMusic("music/sfx-readycheck-tt-portal.ogg");
        chestDialog.acceptDeadline = System.currentTimeMillis();
        chestDialog.accepted = false;
        chestDialog.cancelButton.setVisible(true);
        chestDialog.acceptButton.setVisible(true);
    }

    /**
     * Hides the menu and sends a ClaimRewardsRequest behind the loading overlay. goldReward sums
     * key times count over rewards.counts: counts {1: 3, 5: 2} give 1*3 + 5*2 = 13. The request is
     * scheduled on the game's taskTimer, kept as the client's currentTask and resumed at once.
     */
    public final void claimRewards(RewardBundle rewards)
    {
        networkClient.setVisible(false);
        int goldReward = 0;
        for (Integer rank : rewards.counts.keys()) {
            int rank_i = rank;
            int count = rewards.counts.get(rank).intValue();
            goldReward += rank_i * count;
        }
        ApiClient client = matchmaker;
        String uniqid = userHolder.userInfo.uniqid;
        String publicKey = userHolder.userInfo.publicKey;
        client.screen.popupManager.showLoading(true);
        client.currentTask = client.screen.game.taskTimer.scheduleTask(new ClaimRewardsRequest(client, goldReward, rewards, uniqid, publicKey, rewardView));
        client.screen.game.taskTimer.resumeTask(client.currentTask);

    }

    /**
     * Also run from LobbyStage$3.
     */
    public final void sendUserInfo()
    {
        // Sends uniqid, publicKey and key from the loaded userInfo, so it needs build() done and
        // the account fetched.
        matchmaker.fetchMyCards(userHolder.userInfo.uniqid, userHolder.userInfo.publicKey, userHolder.userInfo.key);
    }

    /**
     * Logs the request, then refills the shared purchaseConfirm dialog: both buttons are shown,
     * the price becomes its message, the type, name and price are stored and useCrystals is
     * cleared, so nothing from a previous purchase carries over.
     */
    public final void openPurchaseConfirm(String what, String name, int price) {
        game.lobbyStageFactory.logEvent("open_purchase_confirm",  "what", what, "name", name);

        purchaseConfirm.confirmButton.setVisible(true);
        purchaseConfirm.cancelButton.setVisible(true);
        purchaseConfirm.messageLabel.setText(Integer.toString(price));
        purchaseConfirm.purchaseType = what;
        purchaseConfirm.itemName = name;
        purchaseConfirm.price = price;
        purchaseConfirm.useCrystals = false;
        popupManager.show(purchaseConfirm);
    }

    /**
     * Leaves the panel held in chestAnimator: removes it, shows mainTable and deckContainer again,
     * sets IDLE and invalidates cardsTable so its layout is redone on the next pass. Removing an
     * actor that has no parent does nothing, so the play listeners can call all three close
     * methods whichever panel is open.
     */
    public final void closeSettings() {
        mainTable.setVisible(true);

        currentState = LobbyState.IDLE;

        chestAnimator.remove();
        deckContainer.setVisible(true);
        cardsTable.invalidate();
    }

    /**
     * Same steps as closeSettings, for shopView; keyDown reaches it from PURCHASE.
     */
    public final void closeCards() {
        mainTable.setVisible(true);

        currentState = LobbyState.IDLE;

        shopView.remove();
        deckContainer.setVisible(true);
        cardsTable.invalidate();
    }

    /**
     * Same steps as closeSettings, for shopPanel; keyDown reaches it from SHOP.
     */
    public final void closeShop() {
        mainTable.setVisible(true);

        currentState = LobbyState.IDLE;

        shopPanel.remove();
        deckContainer.setVisible(true);
        cardsTable.invalidate();
    }

    /**
     * Sets IDLE and makes deckScroll deckContainer's actor again, replacing any panel shown there;
     * unlike the close methods, it leaves mainTable's visibility alone.
     */
    public final void showMainMenu()
    {
        currentState = LobbyState.IDLE;
        deckContainer.setActor(deckScroll);
        deckContainer.invalidate();
    }

    /**
     * With isDiff, amount is added to the stored gold: gold 100 and setGold(-30, true) store 70,
     * as setGold(70, false) would. userInfo changes at once, while goldLabel counts to the new
     * value over 0.75 seconds with easeOutQuad, through tween type 0 of the LabelAccessor that
     * build() registers.
     */
    public final void setGold(int amount, boolean isDiff)
    {
        if (isDiff)
            amount = userHolder.userInfo.gold + amount;

        userHolder.userInfo.gold = amount;
        Tween action = Tween.to(goldLabel, 0, 0.75f).target(amount);
        action.ease(TweenEquations.easeOutQuad);
        action.start(game.musicPlayer);
    }

    /**
     * Same as setGold, for crystals and crystalsLabel.
     */
    public final void setCrystals(int amount, boolean isDiff)
    {
        if (isDiff)
            amount = userHolder.userInfo.crystals + amount;

        userHolder.userInfo.crystals = amount;
        Tween action = Tween.to(crystalsLabel, 0, 0.75f).target(amount);
        action.ease(TweenEquations.easeOutQuad);
        action.start(game.musicPlayer);
    }

    public final UserInfoJson getUserInfo() {
        return userHolder.userInfo;
    }

    /**
     * Resets chestView to its closed state at animationStep 1, then grows the closed chest from
     * (x, y) over 0.7 seconds. In portrait it goes from scale 0.6 to 2.2 and moves to (285, 690).
     * In landscape it goes from 0.4 to 1.5 and moves to (425, 240). When the move ends,
     * openChestAction runs if opened is true, otherwise showButtonsAction.
     */
    public final void animateBigChest2(float x, float y, int rewardPerChest, int bonusCount, boolean opened)
    {
        Gdx.app.log("LobbyStage", "animateBigChest() autoOpen: " + opened);
        // addActor on the stage it is already on moves chestView to the end of the root, so it
        // draws above the lobby.
        addActor(chestView);
        ChestOpener chest = chestView;
        Gdx.app.log("animateClosedChestToCenter", "autoopen: " + opened);
        // Removes what an earlier opening left on chestView, so that only the closed chest grows
        // in.
        chest.openChest.remove();
        chest.rewardTable.remove();
        chest.continueButton.remove();
        // The counts are kept on chestView for the later steps; its opened flag is reset here, and
        // the parameter only picks the end action.
        chest.animationStep = 1;
        chest.bonusCount = bonusCount;
        chest.rewardPerChest = rewardPerChest;
        chest.opened = false;
        // fadeOut(0) makes the background transparent at once; it then fades in over 0.5 seconds,
        // ending before the 0.7-second move does.
        chest.background.addAction(Actions.sequence(Actions.fadeOut(0.0F), Actions.fadeIn(0.5F)));
        chest.closedChest.setScale(chest.highDensity ? 0.6F : 0.4F);
        chest.closedChest.setPosition(x, y);
        chest.addActor(chest.closedChest);
        // Both scale arguments give the same value, so the chest grows evenly on both axes.
        chest.closedChest.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(chest.highDensity ? 2.2F : 1.5F, !chest.highDensity ? 1.5F : 2.2F, 0.7F,
                Interpolation.circle),
                Actions.moveTo(chest.highDensity ? 285.0F : 425.0F, chest.highDensity ? 690.0F : 240.0F, 0.7F, Interpolation.circle)),
                opened ? chest.openChestAction : chest.showButtonsAction));
    }

    /**
     * When connected, the name goes through setDisplayName(name, false), which uses it only when
     * no display name is stored, and goldTable gets full color; otherwise goldTable is dimmed to a
     * faint red. Either way, the facebookConnected user property is set to 1 or 0.
     */
    public final void setFacebookConnected(boolean connected, String name)
    {
        if (connected) {
            setDisplayName(name, false);
            if (goldTable != null)
                goldTable.getColor().set(1, 1, 1, 1.0f);
        } else {
            if (goldTable != null)
                goldTable.getColor().set(1, 0.3f, 0.3f, 0.4f);
        }
        game.lobbyStageFactory.setUserProperty("facebookConnected", connected ? "1" : "0");
    }

    /**
     * Hands the id and token to purchaseView whatever linked is. Linking updates the name and
     * button color only once facebookButton exists, and saves the id on the server only when both
     * the id and the player's uniqid are known; unlinking dims the button red. Writes the same
     * facebookConnected property as setFacebookConnected.
     */
    public final void setFacebookLinked(boolean linked, String name, String id, String accessToken)
    {
        purchaseView.setAccounts(id, accessToken);
        if (linked) {
            if (facebookButton != null) {
                setDisplayName(name, false);
                facebookButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            }
            if (id != null && userHolder.userInfo.uniqid != null) {
                matchmaker.saveFacebookId(userHolder.userInfo.uniqid, id, accessToken);
            }
        } else {
            if (facebookButton != null)
                facebookButton.setColor(1, 0.3f, 0.3f, 0.4f);
        }
        game.lobbyStageFactory.setUserProperty("facebookConnected", linked ? "1" : "0");
    }



    /**
     * Without doShort, a stored non-empty display name is shown and newName is ignored; only when
     * nothing is stored is newName, or Player when it is null, cut to 20 characters, stored and
     * shown. doShort first stores newName cut to 20, so it becomes the name shown: a 25-character
     * name keeps its first 20.
     */
    public final void setDisplayName(String newName, boolean doShort)
    {
        if (doShort) {
            userHolder.setDisplayName(newName.substring(0, Math.min(newName.length(), 20)));
        }

        if (userHolder != null && userHolder.userInfo != null && userHolder.userInfo.display_name != null && !userHolder.userInfo.display_name.equals("")) {
            nameField.setText(userHolder.userInfo.display_name);
        } else if (userHolder != null && userHolder.userInfo != null && (userHolder.userInfo.display_name == null || userHolder.userInfo.display_name.equals("") || userHolder.userInfo.display_name.equals("Player"))) {
            String playerName = "Player";
            if (newName != null)
                playerName = newName;
            playerName = playerName.substring(0, Math.min(playerName.length(), 20));
            userHolder.setDisplayName(playerName.substring(0, Math.min(playerName.length(), 20)));
            nameField.setText(playerName);
        }
    }

    /**
     * Closes the connecting dialog when there is one, tints the connect button a translucent red
     * (retryConnection undoes this), logs the failure and shows connectErrorDialog.
     */
    public final void showConnectError()
    {
        if (popupManager != null && promptDialog != null) {
            popupManager.removeWindow(promptDialog);
        }

        connectButton.setColor(1, 0.2f, 0.2f, 0.5f);

        game.lobbyStageFactory.logEvent("cannotConnect", "from", "lobbyStage");

        popupManager.show(connectErrorDialog);
    }

    public final void showOldClientError()
    {
        game.lobbyStageFactory.logEvent("old_client");

        popupManager.show(oldClientDialog);
    }

    /**
     * Schedules one completion notice per finished challenge in game.network.challenges, 4 seconds
     * apart, the first at once or, with showFirst, after 2.5 seconds: three finished challenges
     * with showFirst appear at 2.5, 6.5 and 10.5 seconds. With none finished, nothing is
     * scheduled. pendingLoad is set before that check and never cleared here, so after any earlier
     * call a forced call returns, while unforced calls schedule again.
     */
    public final void showAchievements(boolean showFirst, boolean force)
    {
        if (force && pendingLoad)
            return;

        pendingLoad = true;
        boolean complete = false;

        for (Challenge c : game.network.challenges) {
            if (c.finished)
                complete = true;
        }
        if (!complete)
            return;

        float secondsToShow = 0.0f;
        if (showFirst)
            secondsToShow = 2.5f;

        for (Challenge c : game.network.challenges) {
            if (!c.finished)
                continue;

            PauseMonitor.schedule(new Challenge.ChallengeCompleteNotice(this, c), secondsToShow);
            secondsToShow = secondsToShow + 4.0f;
        }
    }

    /**
     * Stage.keyDown is not called, so actors never see key-down events, and returning false
     * reports the key as unhandled. On back or escape the checks run in order. First, an open
     * panel closes by state, though CARDS only resets chestAnimator's selection. Next, one popup
     * window closes per press. Then, in IDLE or READY_CHECK, matchmaking is cancelled, and the app
     * exits only if readyCheckDialog is null or neither it nor chestDialog is on stage. Any other
     * state exits.
     */
    @Override
    public final boolean keyDown(int keyCode) {
        // 4 is the Android back key, 131 is escape
        if (keyCode == 4 || keyCode == 131) {
            if (currentState == LobbyState.SETTINGS)
                closeSettings();
            else if (currentState == LobbyState.CARDS) {
                chestAnimator.showSelection();
            } else if (currentState == LobbyState.PURCHASE) {
                closeCards();
            } else if (currentState == LobbyState.SHOP) {
                closeShop();
            } else if (currentState == LobbyState.MIXER) {
                showMainMenu();
            } else if (popupManager != null && popupManager.hasWindow()) {
                popupManager.removeWindow(popupManager.currentWindow);
            } else if (currentState == LobbyState.IDLE || currentState == LobbyState.READY_CHECK) {
                game.cancelMatchmaking();
                if (readyCheckDialog == null || (!readyCheckDialog.hasParent() && !chestDialog.hasParent())) {
                    Gdx.app.exit();
                }
            } else {
                Gdx.app.exit();
            }
        }

        return false;
    }

    /**
     * Builds the lobby once every queued asset is loaded: particles, dialogs, panels and the main
     * table (player banner, name, deck, currencies, buttons, and the menu in deckContainer), then
     * fetches the account behind the connecting dialog.
     */
    public final void build() {
        // Every get here throws unless the assets the constructor queued have finished loading.
        uiSkin = game.modelAssets.get("skin/uiskin.json", Skin.class);
        uiAtlas = game.modelAssets.get("lobby/lobby.atlas", TextureAtlas.class);
        // The label tweens in setGold and setCrystals depend on this accessor being registered.
        Tween.registerAccessor(Label.class, new LabelAccessor());

        // Pool types follow the load order above: 0-3 card effects, 4 shop_open, 5 level_up, 6 lobby button.
        particleLayer = new ParticleLayer();
        String[] effects = {"card_select", "card_deselect", "card_select_circle", "card_target_circle", "shop_open",
                "level_up", "lobby_button_active"};
        for (int i = 0; i < effects.length; i++) {
            particleLayer.registerPool(i, game.modelAssets.get("particles_2d/" + effects[i] + ".pfx", ParticleEffect.class));
        }
        dialogManager = new PoolManager(null, this);
        loadingOverlay = new LoadingOverlay();
        // matchmaker exists from here on; fetchNews below and every later request go through it.
        matchmaker = new ApiClient(this);
        popupManager = new PopupManager(this);
        fakeOpponent = new FakeOpponent();

        background = new Image(game.modelAssets.get("lobby/bg.png", Texture.class));
        background.setFillParent(true);
        addActor(background);

        promptDialog = new ConnectingDialog(this);
        connectErrorDialog = new ConfirmDialog(this);
        connectErrorDialog.setMessage("Cannot connect to the server.", "Retry");
        // Change events bubble, so this fires for any change inside the dialog, its button's
        // included.
        connectErrorDialog.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                retryConnection();
            }
        });
        oldClientDialog = new UnsupportedVersionDialog(this);
        mixerDialog = new PlayerNameDialog(this);
        confirmView = new AffiliationDialog(this);
        tutorialPromptDialog = new TutorialPromptDialog(this);
        aboutDialog = new AboutDialog(this);
        tableContainer = new DonationWindow(this);
        facebookTask = new DonationDialog(this);
        // News is fetched into facebookTask as soon as that dialog exists; RewardCallback repeats
        // the same request.
        matchmaker.fetchNews(facebookTask);
        settingsView = new SettingsDialog(this);
        dailyRewardDialog = new DailyRewardDialog(this);
        gameResultsWindow = new GameResultsWindow(this);
        rewardView = new GameResultsPanel(this);
        purchaseView = new FacebookMergeDialog(this);
        purchaseConfirm = new PurchaseDialog(this);
        deleteDeckDialog = new RemoveDeckDialog(this);
        chestPanel = new NoDeckDialog(this);
        readyCheckDialog = new ConnectingWindow(this);
        chestDialog = new OpponentFoundDialog(this);
        chestView = new ChestOpener(this);

        chestAnimator = new DeckBuilder(this);
        shopView = new CardMixer(this);
        deckView = new ShopPage(this);
        networkClient = new LobbyMenuTable(this);
        shopPanel = new ChallengePanel(this);
        friendsTable = new Table();
        friendsScroll = new ScrollPane(friendsTable);

        cardPanel = new PlayerBanner(this, uiAtlas);
        nameField = new StyledLabel("", uiSkin, "depth-field", game.logoSprite);
        nameField.setName("nameField");
        nameField.addListener(new OpenNameDialogListener(this));
        deckNameLabel = new StyledLabel("", uiSkin, "depth-field", game.logoSprite);
        deckNameLabel.setName("deckNameLabel");
        deckNameLabel.setFontScale(0.6f);
        goldLabel = new StyledLabel("0", uiSkin, "depth-field", game.logoSprite);
        goldLabel.setName("goldLabel");
        goldTable = new Table();
        goldTable.add(new Image(uiAtlas.findRegion("icon_gold")));
        goldTable.add(goldLabel).padLeft(5);
        crystalsLabel = new StyledLabel("0", uiSkin, "depth-field", game.logoSprite);
        crystalsLabel.setName("crystalsLabel");
        crystalsTable = new Table();
        crystalsTable.add(new Image(uiAtlas.findRegion("icon_crystals")));
        crystalsTable.add(crystalsLabel).padLeft(5);

        // Each header button carries one listener: shopButton, named settings, opens settingsView,
        // and helpButton, named vsAi, starts a vs-AI match.
        connectButton = new ImageButton(uiSkin);
        connectButton.setName("connect");
        connectButton.addListener(new ConnectListener(this));
        facebookButton = new ImageButton(uiSkin);
        facebookButton.setName("facebook");
        facebookButton.addListener(new ToggleListener(this));
        ImageButton signOutButton = new ImageButton(uiSkin);
        signOutButton.setName("signOut");
        signOutButton.addListener(new CancelListener(this));
        shopButton = new ImageButton(uiSkin);
        shopButton.setName("settings");
        shopButton.addListener(new OpenSettingsListener(this));
        helpButton = new ImageButton(uiSkin);
        helpButton.setName("vsAi");
        helpButton.addListener(new StartVsAiListener(this));
        playButton = new ImageButton(uiSkin);
        playButton.setName("play");
        playButton.addListener(new StartPvpListener(this));
        // Added to the stage root, so it hears key-ups that bubble up from whichever actor has
        // keyboard focus.
        addListener(new KeyUpListener(this));

        // The menu sits in deckContainer; the panels it opens take deckContainer's size and place.
        deckScroll = new ScrollPane(networkClient);
        deckContainer = new Container<Actor>(deckScroll);
        deckContainer.fill();
        cardsTable = new Table();
        // The results of a match show above the menu; hidden, the panel has no height.
        cardsTable.add(rewardView).row();
        cardsTable.add(deckContainer).expand().fill();

        Table names = new Table();
        names.add(nameField).left();
        names.row();
        names.add(deckNameLabel).left();
        Table header = new Table();
        // From left to right the header holds the banner, the names (which take the spare width),
        // gold, crystals, then the six buttons; the banner's cell is fixed to the size cardPanel
        // has now.
        header.add(cardPanel).size(cardPanel.getWidth(), cardPanel.getHeight()).pad(10, 10, 30, 10);
        header.add(names).left().expandX();
        header.add(goldTable).pad(10);
        header.add(crystalsTable).pad(10);
        header.add(facebookButton).pad(5);
        header.add(signOutButton).pad(5);
        header.add(connectButton).pad(5);
        header.add(shopButton).pad(5);
        header.add(helpButton).pad(5);
        header.add(playButton).pad(5);

        // Panels hide optionsTable and the close methods show mainTable again: one table.
        mainTable = new Table();
        mainTable.setFillParent(true);
        mainTable.add(header).expandX().fillX();
        mainTable.row();
        mainTable.add(cardsTable).expand().fill();
        optionsTable = mainTable;
        addActor(mainTable);

        // The settings saved last apply from the start; the volume is 1 until one is saved.
        if (!game.preferences.contains("volume")) game.preferences.putFloat("volume", 1f).flush();
        ValorArenaGame.volume = game.preferences.getFloat("volume");
        // An unset smallTextures reads as false.
        ValorArenaGame.useSmallTextures = game.preferences.getBoolean("smallTextures");

        currentState = LobbyState.IDLE;
        game.network.loadChallenges();
        popupManager.show(promptDialog);
        userHolder = new UserInfoManager(this);
    }

    /**
     * The connect error's button: the dialog closes and the account is fetched again behind the
     * connecting dialog.
     */
    public final void retryConnection() {
        popupManager.removeWindow(connectErrorDialog);
        // Undoes the red tint that showConnectError put on the button.
        connectButton.setColor(1, 1, 1, 1);
        popupManager.show(promptDialog);
        userHolder.fetchUserInfo(null, null);
    }

    /**
     * Before a match, the first still missing of player name, affiliation and tutorial answer is
     * asked for with mode (0 PvP, 1 vs AI), and true is returned: the dialog starts the match
     * through startPvp or startVsAi once answered, which asks for the next one. With all three
     * answered, a player without an active deck gets the no-deck dialog instead of a match.
     */
    public final boolean showFirstRunDialog(int mode) {
        UserInfoJson user = userHolder.userInfo;
        if (user.display_name == null || user.display_name.equals("")) {
            mixerDialog.openWithName(mode, "");
            popupManager.show(mixerDialog);
            return true;
        }
        if (user.affiliation == null || user.affiliation.equals("")) {
            confirmView.mode = mode;
            // Only modes 0 and 1 get a title; any other mode shows the title blank.
            confirmView.getTitleLabel().setText(mode == 0 || mode == 1 ? "First things first" : "");
            popupManager.show(confirmView);
            return true;
        }
        // An unset tutorialFinished reads as false, so new players get the tutorial prompt.
        if (!game.preferences.getBoolean("tutorialFinished")) {
            tutorialPromptDialog.mode = mode;
            popupManager.show(tutorialPromptDialog);
            return true;
        }
        // Then the deck: without an active deck (only a full one can be made active) there is nothing to play with.
        if (user.deck_uniqid == null || user.deck_uniqid.equals("")) {
            popupManager.show(chestPanel);
            return true;
        }
        // Every check passed, so the caller may start the match.
        return false;
    }

    /**
     * Plain int codes for currentState, 1 to 7. In this class only IDLE and READY_CHECK are
     * assigned; keyDown reads the others to pick what back closes.
     */
    public static final class LobbyState {
        public static final int IDLE = 1;
        public static final int READY_CHECK = 2;
        public static final int SETTINGS = 3;
        public static final int CARDS = 4;
        public static final int MIXER = 5;
        public static final int SHOP = 6;
        public static final int PURCHASE = 7;
        private static final int[] STATES = {
            IDLE,
            READY_CHECK,
            SETTINGS,
            CARDS,
            MIXER,
            SHOP,
            PURCHASE
        };

        protected LobbyState() {}
    }

    /**
     * Opponent of a FAKE_VSAI match; its EnemyDeck binds itself here.
     */
    public static final class FakeOpponent {
        public EnemyDeck enemyDeck;

        public final void bindEnemyDeck(EnemyDeck deck) {
            enemyDeck = deck;
        }
    }

    /**
     * The message of the push notification the app was opened with (MESSAGE), then its update message
     * (UPDATE_MESSAGE, whose button opens the store), each shown once over the lobby.
     */
    public final void showNotificationMessage() {
        if (ValorArenaGame.notificationMessage != null) {
            // A new MessageDialog is made for each message, so when both are set two dialogs are
            // shown, the update one after the notification.
            com.dalderel.valorarena2.dialogs.MessageDialog message = new com.dalderel.valorarena2.dialogs.MessageDialog(this);
            message.show("", ValorArenaGame.notificationMessage, null, null);
            popupManager.show(message);
        }
        if (ValorArenaGame.updateMessage != null) {
            com.dalderel.valorarena2.dialogs.MessageDialog update = new com.dalderel.valorarena2.dialogs.MessageDialog(this);
            update.show("", ValorArenaGame.updateMessage, "", null);
            popupManager.show(update);
        }
        // The static fields clear together even when only one was set, so a later call, on this
        // lobby or a new one, shows nothing until they are set again.
        ValorArenaGame.notificationMessage = ValorArenaGame.updateMessage = null;
    }
}
