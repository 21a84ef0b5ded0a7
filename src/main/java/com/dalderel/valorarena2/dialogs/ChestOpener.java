/*
 * Runs a full-screen chest-opening dialog over the lobby. The closed chest loops until one of
 * three buttons, added by showButtonsAction, calls animateOpenChest with multiplier 1 or 2; that
 * method acts once per opener, swaps in the one-shot open animation, schedules a gold bonus
 * request when the multiplier is above 1, then fades the background for 3 s before
 * removeSelfAction closes the reward view and removes the opener. Meanwhile act watches the open
 * animation: past keyframe 15 it queues half the coin icons to release over time, spawns the rest
 * plus crystal icons at once, and credits gold and crystals. The animating, opened and coin-queue
 * fields carry this state between frames.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dalderel.valorarena2.Util.AnimatedActor;
import com.dalderel.valorarena2.Util.ApiClient;
import com.dalderel.valorarena2.Util.ApiClient$8;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class ChestOpener extends Group {
    /**
     * Gold per chest at multiplier 1; gold credited is this times openMultiplier, while the coin
     * icon count uses this value alone.
     */
    public int rewardPerChest;
    /**
     * Crystals credited and crystal icons spawned when rewards are handed out.
     */
    public int bonusCount;
    public int openMultiplier;
    public boolean opened = false;
    /**
     * Coin icons still queued; act releases one each time coinTimer drops to zero or below.
     */
    private int pendingCoins = 0;
    private float coinInterval = 0.0f;
    private float coinTimer = 0.0f;
    /**
     * True from animateOpenChest until act hands out the rewards, so the handout runs once.
     */
    boolean animating = false;
    /**
     * When set, removeSelfAction clears it and shows achievements before closing.
     */
    public boolean adPending = false;
    public final LobbyStage screen;
    public final boolean highDensity;
    public final Image background;
    public final AnimatedActor openChest;
    public final AnimatedActor closedChest;
    public final TextButton openButton;
    public final TextButton crystalButton;
    public final TextButton videoAdButton;
    public final Action openChestAction;
    public final Action showButtonsAction;
    final Action removeSelfAction;

    /**
     * Gives other objects, such as WatchAd, a handle back to this opener.
     */
    public final class ChestOpenerHolder {
        /**
         * Lets WatchAd reach the opener that created this holder.
         */
        public final ChestOpener owner = ChestOpener.this;
        public static final class WatchAd implements Runnable {
            final ChestOpener.ChestOpenerHolder holder;

            public WatchAd(ChestOpener.ChestOpenerHolder holder) {
                this.holder = holder;
            }

            @Override
            public final void run() {
                // Opens at double value without spending crystals.
                this.holder.owner.animateOpenChest(2, false);
            }
        }
    }

    public ChestOpener(final LobbyStage screen) {
        this.screen = screen;
        this.highDensity = ValorArenaGame.screenLayout == 1;
        this.background = new Image(screen.game.modelAssets.get("lobby/lobby.atlas", TextureAtlas.class).findRegion("shadow_background"));
        this.background.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true consumes every touch on the full-screen background, so lobby
                // actors beneath get no touches.
                return true;
            }
        });
        addActor(this.background);
        this.background.setSize(screen.getWidth(), screen.getHeight());
        TextureAtlas atlas2 = screen.game.modelAssets.get("lobby/gameresults/chest_open.atlas", TextureAtlas.class);
        // Each frame lasts about 0.077 s, roughly 13 frames per second; NORMAL mode plays once, so
        // isFinished becomes true at the end.
        Animation openAnimation = new Animation(0.07692308f, atlas2.getRegions(), Animation.PlayMode.NORMAL);
        this.openChest = new AnimatedActor(openAnimation);
        this.openChest.setVisible(false);
        addActor(this.openChest);
        TextureAtlas atlas3 = screen.game.modelAssets.get("lobby/gameresults/chest_closed.atlas", TextureAtlas.class);
        Animation closedAnimation = new Animation(0.07692308f, atlas3.getRegions(), Animation.PlayMode.LOOP);
        this.closedChest = new AnimatedActor(closedAnimation);
        this.openButton = new TextButton("Open Chest", screen.uiSkin);
        this.openButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                ChestOpener.this.animateOpenChest(1, false);
            }
        });
        this.openButton.getLabel().setFontScale(this.highDensity ? 2.2f : 1.0f);
        this.openButton.pack();
        this.openButton.setPosition((screen.getWidth() / 2.0f) - (this.openButton.getWidth() / 2.0f), this.highDensity ? 150.0f : 45.0f);
        Image crystalImage = new Image(screen.game.modelAssets.get("lobby/lobby.atlas", TextureAtlas.class).findRegion("icon_crystals"));
        // Trailing spaces leave room for the crystal icon placed near the button's right edge.
        this.crystalButton = new TextButton("Double Contents -5     ", screen.uiSkin);
        this.crystalButton.getLabel().setFontScale(this.highDensity ? 2.2f : 1.0f);
        this.crystalButton.pack();
        crystalImage.setScale(this.highDensity ? 1.2f : 0.6f);
        crystalImage.setPosition(this.crystalButton.getWidth() - (this.highDensity ? 88 : 48), this.highDensity ? 14.0f : 8.0f);
        this.crystalButton.addActor(crystalImage);
        this.crystalButton.setPosition((screen.getWidth() / 2.0f) - (this.crystalButton.getWidth() / 2.0f), this.highDensity ? 500.0f : 160.0f);
        this.crystalButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // With fewer than 5 crystals nothing happens and the buttons stay; otherwise 5 are
                // deducted before the chest opens at double value.
                if (screen.userHolder.userInfo.crystals >= 5) {
                    screen.setCrystals(-5, true);
                    ChestOpener.this.animateOpenChest(2, true);
                }
            }
        });
        Image videoAdImage = new Image(screen.game.modelAssets.get("lobby/lobby.atlas", TextureAtlas.class).findRegion("video_ad"));
        this.videoAdButton = new TextButton("Double Contents     ", screen.uiSkin);
        this.videoAdButton.getLabel().setFontScale(this.highDensity ? 2.2f : 1.0f);
        this.videoAdButton.pack();
        videoAdImage.setScale(this.highDensity ? 1.2f : 0.6f);
        videoAdImage.setPosition(this.videoAdButton.getWidth() - (this.highDensity ? 80 : 45), this.highDensity ? 14.0f : 8.0f);
        this.videoAdButton.addActor(videoAdImage);
        this.videoAdButton.setPosition((screen.getWidth() / 2.0f) - (this.videoAdButton.getWidth() / 2.0f), this.highDensity ? 320.0f : 100.0f);
        this.videoAdButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Unlike the crystal button, this path checks and spends no crystals.
                screen.game.lobbyStageFactory.showVideoAd(new ChestOpenerHolder());
            }
        });
        this.openChestAction = new Action() {
            @Override
            public boolean act(float delta) {
                com.badlogic.gdx.Gdx.app.log("animateClosedChestToCenter", "openChestAction()");
                // Returning true makes this a one-shot action that opens the chest at multiplier
                // 1.
                ChestOpener.this.animateOpenChest(1, false);
                return true;
            }
        };
        this.showButtonsAction = new Action() {
            @Override
            public boolean act(float delta) {
                // animateOpenChest removes these three again as its first step.
                ChestOpener.this.addActor(ChestOpener.this.openButton);
                ChestOpener.this.addActor(ChestOpener.this.crystalButton);
                ChestOpener.this.addActor(ChestOpener.this.videoAdButton);
                com.badlogic.gdx.Gdx.app.log("animateClosedChestToCenter", "showButtonsAction()");
                return true;
            }
        };
        this.removeSelfAction = new Action() {
            @Override
            public boolean act(float delta) {
                if (ChestOpener.this.adPending) {
                    ChestOpener.this.adPending = false;
                    screen.showAchievements(false, false);
                }
                // Runs after the background's 3 s fade, ending the dialog.
                screen.rewardView.close();
                ChestOpener.this.remove();
                return true;
            }
        };
    }

    /**
     * Spawns count pooled icons, none when count is 0 or less: each fades in near the center,
     * drifts to a point up to 200 px away while growing to 0.3, then flies to (20, height - 20)
     * shrinking to 0.01, is removed and runs its releaseAction. High-value icons show as crystals
     * and take 0.6 s per leg instead of 0.3 s.
     */
    private void spawnRewards(int count, boolean highValue) {
        for (int n = count; n > 0; n--) {
            CurrencyIcon ci = (CurrencyIcon) this.screen.dialogManager.getCurrencyPool().obtain();
            ci.setCrystal(highValue);
            ci.setPosition((this.screen.getWidth() / 2.0f) + com.badlogic.gdx.math.MathUtils.random(-100, 100), (this.screen.getHeight() / 2.0f) + com.badlogic.gdx.math.MathUtils.random(-100, 100));
            ci.setScale(0.2f, 0.2f);
            ci.setColor(1.0f, 1.0f, 1.0f, 0.0f);
            addActor(ci);
            float duration = highValue ? 0.6f : 0.3f;
            ci.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(duration), Actions.moveTo((this.screen.getWidth() / 2.0f) + com.badlogic.gdx.math.MathUtils.random(-200, 200), (this.screen.getHeight() / 2.0f) + com.badlogic.gdx.math.MathUtils.random(-200, 200), duration, com.badlogic.gdx.math.Interpolation.sineOut), Actions.scaleTo(0.3f, 0.3f, duration, com.badlogic.gdx.math.Interpolation.sineOut)), Actions.parallel(Actions.moveTo(20.0f, this.screen.getHeight() - 20.0f, duration, com.badlogic.gdx.math.Interpolation.sineIn), Actions.scaleTo(0.01f, 0.01f, duration, com.badlogic.gdx.math.Interpolation.sineIn)), Actions.removeActor(), ci.releaseAction));
        }
    }

    @Override
    public void act(float delta) {
        // Subtracting delta and adding coinInterval per release keeps the spacing steady; a long
        // frame can release several coins in one call.
        this.coinTimer -= delta;
        // Release queued coins one by one, spaced by coinInterval
        while (this.pendingCoins > 0 && this.coinTimer <= 0.0f) {
            this.coinTimer += this.coinInterval;
            this.screen.game.analytics.playSoundPitched("sound/lobby/coin.ogg", com.badlogic.gdx.math.MathUtils.random(0.7f, 1.3f));
            CurrencyIcon ci = (CurrencyIcon) this.screen.dialogManager.getCurrencyPool().obtain();
            ci.setPosition((this.screen.getWidth() / 2.0f) + com.badlogic.gdx.math.MathUtils.random(-100, 100), (this.screen.getHeight() / 2.0f) + com.badlogic.gdx.math.MathUtils.random(-100, 100));
            ci.setScale(0.2f, 0.2f);
            ci.setColor(1.0f, 1.0f, 1.0f, 0.0f);
            addActor(ci);
            ci.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(0.3f), Actions.moveTo((this.screen.getWidth() / 4.0f) + com.badlogic.gdx.math.MathUtils.random(-100, 100), ((this.screen.getHeight() / 4.0f) * 3.0f) + com.badlogic.gdx.math.MathUtils.random(-100, 100), 0.3f, com.badlogic.gdx.math.Interpolation.sineIn), Actions.scaleTo(0.3f, 0.3f, 0.3f, com.badlogic.gdx.math.Interpolation.sineIn)), Actions.parallel(Actions.moveTo(20.0f, this.screen.getHeight() - 20.0f, 0.3f, com.badlogic.gdx.math.Interpolation.sineOut), Actions.scaleTo(0.01f, 0.01f, 0.3f, com.badlogic.gdx.math.Interpolation.sineOut)), Actions.removeActor(), ci.releaseAction));
            this.pendingCoins--;
        }
        // Once the lid is open far enough, hand out the rewards
        if (this.animating && this.openChest.animation.getKeyFrameIndex(this.openChest.stateTime) > 15) {
            this.animating = false;
            // Half the reward, rounded up, is queued and the other half spawns at once: 25 gives
            // 13 queued and 12 immediate. 13 is below 30, so the interval is 0.4 / 13, about 0.031
            // s, and the queue drains in about 0.4 s. A reward of 0 queues nothing; the float
            // division gives infinity and the loop does not run.
            this.pendingCoins = com.badlogic.gdx.math.MathUtils.ceil(this.rewardPerChest / 2.0f);
            if (this.pendingCoins < 10) {
                this.coinInterval = 0.2f / this.pendingCoins;
            } else if (this.pendingCoins < 30) {
                this.coinInterval = 0.4f / this.pendingCoins;
            } else {
                this.coinInterval = 0.6f / this.pendingCoins;
            }
            this.coinTimer = 0.0f;
            spawnRewards(com.badlogic.gdx.math.MathUtils.floor(this.rewardPerChest / 2.0f), false);
            spawnRewards(this.bonusCount, true);
            // With multiplier 2 and 25 per chest, 50 gold is credited though only 25 coin icons
            // fly.
            this.screen.setGold(this.rewardPerChest * this.openMultiplier, true);
            this.screen.setCrystals(this.bonusCount, true);
        }
        if (this.openChest.isFinished()) {
            this.openChest.setVisible(false);
        }
        super.act(delta);
    }

    void animateOpenChest(int multiplier, boolean useCrystals) {
        com.badlogic.gdx.Gdx.app.log("BigChestOpener", "animateOpenChest()");
        // Buttons are removed on every call, even when the chest is already open.
        this.openButton.remove();
        this.crystalButton.remove();
        this.videoAdButton.remove();
        // Guards against opening twice, such as an ad callback arriving after a button press.
        if (!this.opened) {
            this.screen.game.analytics.playSound("sound/lobby/chest_open.ogg");
            // The high-density scale is 1.5 times the normal one.
            this.openChest.setScale(this.highDensity ? 3.9375f : 2.625f);
            this.openChest.setPosition(this.highDensity ? -20.0f : 225.0f, this.highDensity ? 525.0f : 130.0f);
            this.openChest.setVisible(true);
            this.openChest.reset();
            addActor(this.openChest);
            this.closedChest.remove();
            // Only doubled opens send a bonus request, carrying the doubled amount and whether
            // crystals paid for it.
            if (multiplier > 1) {
                ApiClient apiClient = this.screen.matchmaker;
                int amount = this.rewardPerChest * multiplier;
                String playerName = this.screen.rewardView.playerName;
                Long lastSeen = this.screen.rewardView.lastSeen;
                String deviceId = this.screen.rewardView.deviceId;
                String accountId = this.screen.rewardView.accountId;
                String uniqid = this.screen.userHolder.userInfo.uniqid;
                String publicKey = this.screen.userHolder.userInfo.publicKey;
                apiClient.goldBonusRequest = apiClient.screen.game.taskTimer.scheduleTask(new ApiClient$8(apiClient, uniqid, publicKey, amount, playerName, lastSeen, deviceId, accountId, multiplier, useCrystals));
                apiClient.screen.game.taskTimer.resumeTask(apiClient.goldBonusRequest);
            }
            this.opened = true;
            this.openMultiplier = multiplier;
            // Lets act detect when the lid passes keyframe 15.
            this.animating = true;
            this.background.addAction(Actions.sequence(Actions.fadeOut(3.0f), this.removeSelfAction));
        }
    }

    public final Actor rewardTable = new Actor(), continueButton = new Actor();
    public int animationStep;
}
