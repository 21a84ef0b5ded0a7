/*
 * Builds the end-of-match results panel: a bordered background, title, victory and defeat icons,
 * stat icons, count labels, two progress bars with labels, a looping chest animation with a gold
 * counter, a share button, a loot button and a hint. Every position is picked for either screen
 * layout 1 or the other layouts. The panel starts hidden with zero height. act turns pendingCoins
 * into coins flying from the victory icon to the chest, and each arrival bumps the counter through
 * one shared action. showRewards reveals the network client, share button and a screenshot, and
 * close collapses the panel again.
 */
package com.dalderel.valorarena2.dialogs;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.show;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.Util.AnimatedActor;
import com.dalderel.valorarena2.Util.DepthLabel;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class GameResultsPanel extends Group {

    public final LobbyStage game;
    public final AnimatedActor chest;
    public final GoldCounter chestCounter;
    public final StyledLabel title, victoryCountLabel, defeatCountLabel, topBarLabel, bottomBarLabel;
    public final Image background, victoryIcon, defeatIcon, playerBar, enemyBar, facebookButton, levelUpIcon;
    private final Image cardsPlayedBlueIcon, cardsPlayedRedIcon, damageDealtBlueIcon, damageDealtRedIcon, screenshot;
    public final TextButton collectLootButton;
    public final DepthLabel rewardHintLabel;
    public Long lastSeen;
    public String deviceId, accountId;
    public int lootAmount;
    public String playerName;
    /**
     * One Action instance ends every coin's sequence: it adds one to chestCounter.coins, rewrites
     * the label, and re-centres the coin icon against the new text width.
     */
    private Action chestCountAction;
    /**
     * A Vector2 reused on each loot click instead of allocating a new one.
     */
    private Vector2 lootPosition = new Vector2();
    public final boolean isTablet;
    /**
     * pendingCoins is how many coins remain to be released, coinInterval the seconds between
     * releases, and coinTimer the countdown to the next release, all driven by act.
     */
    public int pendingCoins = 0;
    public float coinInterval = 0f;
    public float coinTimer = 0f;
    private int animationFrame = 0;
    private float lootOffsetX = 0f, lootOffsetY = 0f;
    public int rewardCount = 0;

    public GameResultsPanel(LobbyStage lobby) {
        this.game = lobby;
        // The panel is 40 units narrower than the screen and starts hidden with zero height, the
        // same state close returns it to.
        setSize(ValorArenaGame.screenSize[0] - 40, 0f);
        setVisible(false);
        isTablet = (ValorArenaGame.screenLayout == 1);
        TextureAtlas atlas = lobby.game.modelAssets.get("lobby/gameresults/gameresults.atlas", TextureAtlas.class);
        // The split sizes keep 102 units on the left and right and 57 on top unstretched when the
        // border is resized.
        NinePatch ninePatch = new NinePatch(atlas.findRegion("border"), 102, 102, 57, 2);
        NinePatchDrawable borderDrawable = new NinePatchDrawable(ninePatch);
        background = new Image(borderDrawable);
        addActor(background);
        title = new DepthLabel("", lobby.uiSkin, lobby.game.logoSprite, -2, Color.BLACK, "depth-field");
        title.setFontScale(isTablet ? 2f : 1.3f);
        title.setWidth(ValorArenaGame.screenSize[0]);
        title.setPosition(0, isTablet ? 520f : 270f);
        title.setAlignment(Align.center);
        addActor(title);
        victoryIcon = new Image(atlas.findRegion("victory"));
        victoryIcon.setPosition(3f, isTablet ? 445f : 200f);
        victoryIcon.setSize(isTablet ? 120 : 80, isTablet ? 120 : 80);
        addActor(victoryIcon);
        defeatIcon = new Image(atlas.findRegion("defeat"));
        defeatIcon.setPosition(3f, isTablet ? 445f : 200f);
        defeatIcon.setSize(isTablet ? 120 : 80, isTablet ? 120 : 80);
        addActor(defeatIcon);
        cardsPlayedBlueIcon = new Image(atlas.findRegion("cards_played_b"));
        cardsPlayedBlueIcon.setSize(isTablet ? 130 : 75, isTablet ? 130 : 75);
        // Tablet positions are written as offsets from 445 and others from 200, the victory icon's
        // y: here 445 - 119 gives 326 on layout 1 and 200 - 64 gives 136 otherwise.
        cardsPlayedBlueIcon.setPosition(18f, isTablet ? (445 - 119f) : (200 - 64f));
        addActor(cardsPlayedBlueIcon);
        cardsPlayedRedIcon = new Image(atlas.findRegion("cards_played_r"));
        cardsPlayedRedIcon.setSize(isTablet ? 130 : 75, isTablet ? 130 : 75);
        cardsPlayedRedIcon.setPosition(18f, isTablet ? (445 - 237f) : (200 - 128f));
        addActor(cardsPlayedRedIcon);
        damageDealtBlueIcon = new Image(atlas.findRegion("damage_dealt_b"));
        damageDealtBlueIcon.setSize(isTablet ? 150 : 92, isTablet ? 150 : 92);
        damageDealtBlueIcon.setPosition(isTablet ? (445 - 222f) : (200 - 42f), isTablet ? (445 - 113f) : (200 - 48f));
        addActor(damageDealtBlueIcon);
        damageDealtRedIcon = new Image(atlas.findRegion("damage_dealt_r"));
        damageDealtRedIcon.setSize(isTablet ? 150 : 92, isTablet ? 150 : 92);
        damageDealtRedIcon.setPosition(isTablet ? (445 - 222f) : (200 - 42f), isTablet ? (445 - 244f) : (200 - 129f));
        addActor(damageDealtRedIcon);
        victoryCountLabel = new StyledLabel("0", lobby.uiSkin, "depth-field", lobby.game.logoSprite);
        victoryCountLabel.setPosition(isTablet ? (445 - 310f) : (200 - 110f), isTablet ? (445 - 81f) : (200 - 55f));
        victoryCountLabel.setFontScale(isTablet ? 1.6f : 1f);
        addActor(victoryCountLabel);
        defeatCountLabel = new StyledLabel("0", lobby.uiSkin, "depth-field", lobby.game.logoSprite);
        defeatCountLabel.setPosition(isTablet ? (445 - 310f) : (200 - 110f), isTablet ? (445 - 197f) : (200 - 117f));
        defeatCountLabel.setFontScale(isTablet ? 1.6f : 1f);
        addActor(defeatCountLabel);
        // One bar-border drawable is shared by the player and enemy bar frames.
        ninePatch = new NinePatch(atlas.findRegion("bar_border"), 6, 6, 7, 3);
        NinePatchDrawable borderDrawable2 = new NinePatchDrawable(ninePatch);
        Image playerBarBorder = new Image(borderDrawable2);
        playerBarBorder.setSize(isTablet ? 650 : 306, isTablet ? 44 : 25);
        playerBarBorder.setPosition(isTablet ? (445 - 100f) : (200 + 30f), isTablet ? (445 - 59f) : (200 - 14f));
        addActor(playerBarBorder);
        playerBar = new Image(atlas.findRegion("bar_blue"));
        // The bars start at zero width and sit 2 units inside their frames: a 306x25 frame leaves
        // 302x21, which matches the 21-unit bar height, and 650x44 leaves 646x40 on layout 1.
        playerBar.setSize(0f, isTablet ? 40f : 21f);
        playerBar.setPosition(playerBarBorder.getX() + 2f, playerBarBorder.getY() + 2f);
        addActor(playerBar);
        topBarLabel = new DepthLabel("0", lobby.uiSkin, lobby.game.logoSprite,-2, Color.BLACK, "depth-field");
        topBarLabel.setPosition(isTablet ? (445 - 75f) : (200 + 45f), isTablet ? (445 - 63f) : (200 - 28f));
        topBarLabel.setFontScale(isTablet ? 2f : 1.2f);
        addActor(topBarLabel);
        Image enemyBarBorder = new Image(borderDrawable2);
        enemyBarBorder.setSize(isTablet ? 650 : 306, isTablet ? 44 : 25);
        enemyBarBorder.setPosition(isTablet ? (445 - 100f) : (200 + 30f), isTablet ? (445 - 191f) : (200 - 96f));
        addActor(enemyBarBorder);
        enemyBar = new Image(atlas.findRegion("bar_red"));
        enemyBar.setSize(0f, isTablet ? 40f : 21f);
        enemyBar.setPosition(enemyBarBorder.getX() + 2f, enemyBarBorder.getY() + 2f);
        addActor(enemyBar);
        bottomBarLabel = new DepthLabel("0", lobby.uiSkin, lobby.game.logoSprite,-2, Color.BLACK, "depth-field");
        bottomBarLabel.setPosition(isTablet ? (445 - 75f) : (200 + 45f), isTablet ? (445 - 194f) : (200 - 109f));
        bottomBarLabel.setFontScale(isTablet ? 2f : 1.2f);
        addActor(bottomBarLabel);
        // This is the same asset path as the first atlas lookup, so the level-up region comes from
        // that atlas.
        TextureAtlas gameScreenAtlas = lobby.game.modelAssets.get("lobby/gameresults/gameresults.atlas", TextureAtlas.class);
        levelUpIcon = new Image(gameScreenAtlas.findRegion("level_up"));
        levelUpIcon.setOrigin(Align.center);
        levelUpIcon.setVisible(false);
        atlas = lobby.game.modelAssets.get("lobby/gameresults/chest_closed.atlas", TextureAtlas.class);
        // Every region of the chest atlas becomes a frame in atlas order at 0.0667 s each, about
        // 15 frames per second, looping.
        Animation animation = new Animation(0.0666666667f, atlas.getRegions(), Animation.PlayMode.LOOP);
        chest = new AnimatedActor(animation);
        // The chest, counter, loot button and level-up icon are built here but are not added as
        // children in the constructor; the counter sits 75 (layout 1) or 50 units right of the
        // chest at the same y.
        chest.setPosition(isTablet ? (445 + 415f) : (200 + 940f), isTablet ? (447 - 430f) : (200 - 193f));
        chest.setScale(isTablet ? 0.6f : 0.4f, isTablet ? 0.6f : 0.4f);
        chestCounter = new GoldCounter(lobby);
        chestCounter.setPosition(chest.getX() + (isTablet ? 75 : 50), chest.getY());
        chestCountAction = new Action() {
            @Override
            public boolean act(float delta) {
                chestCounter.coins++;
                chestCounter.valueLabel.setText(Integer.toString(chestCounter.coins));
                // The icon's x follows half the text width, so the text "100" at 60 units wide
                // puts it at 15, and largeLayout lifts it by 10.
                chestCounter.coinIcon.setPosition(chestCounter.valueLabel.getGlyphLayout().width / 2 - 15f,
                        -chestCounter.coinIcon.getHeight() / 2 + ((chestCounter.largeLayout ? 10 : 0)));
                // Returning true finishes the action at once, so the sequence moves straight on to
                // removing the coin.
                return true;
            }
        };
        screenshot = new Image();
        facebookButton = new Image(lobby.game.modelAssets.get("lobby/lobby.atlas", TextureAtlas.class).findRegion("facebook"));
        facebookButton.setPosition(isTablet ? 445 + 355 : 200 + 860, isTablet ? 447 - 427f : 0f);
        // The centred origin makes the scale-in from showRewards grow the button from its middle.
        facebookButton.setOrigin(facebookButton.getWidth() / 2f, facebookButton.getHeight() / 2f);
        facebookButton.setVisible(false);
        facebookButton.setScale(isTablet ? 1.5f : 1f);
        facebookButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The click logs an analytics event with no parameters, then shares using the
                // game's static statusText and errorText.
                lobby.game.lobbyStageFactory.logEvent("share_on_facebook", new String[0]);
                lobby.game.lobbyStageFactory.shareLink(ValorArenaGame.statusText, ValorArenaGame.errorText);
                super.clicked(event, x, y);
            }
        });
        addActor(facebookButton);
        collectLootButton = new TextButton("Collect Loot", lobby.uiSkin);
        collectLootButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The chest's local position is converted to stage coordinates before it goes to
                // the lobby stage. The chest, counter and button are then removed, so the loot
                // cannot be collected twice.
                lootPosition.set(chest.getX(), chest.getY());
                lootPosition.set(localToStageCoordinates(lootPosition));
                game.animateBigChest2(lootPosition.x, lootPosition.y, lootAmount, rewardCount, false);
                game.game.analytics.playSound("sound/lobby/chest_animate.ogg");
                chest.remove();
                chestCounter.remove();
                collectLootButton.remove();
            }
        });
        if (ValorArenaGame.screenLayout == 1) {
            collectLootButton.getLabel().setFontScale(1.6f);
            collectLootButton.pad(10, 25, 10, 25f);
            collectLootButton.pack();
        }
        collectLootButton.setPosition(isTablet ? 445 + 45f : 200 + 693f, isTablet ? 20f : 4f);
        rewardHintLabel = new DepthLabel("You will get higher rewards for playing Player versus Player games!", lobby.uiSkin, lobby.game.logoSprite, -2, Color.BLACK, "depth-field");
        rewardHintLabel.setFontScale(ValorArenaGame.screenLayout == 1 ? 1f : 0.5f);
        rewardHintLabel.setWidth(ValorArenaGame.screenSize[0] * 0.7f);
        rewardHintLabel.setWrap(true);
        rewardHintLabel.setAlignment(Align.left);
        rewardHintLabel.setPosition(15f, isTablet ? 90f : 200f - 190f);
        addActor(rewardHintLabel);
    }

    @Override
    public void act(float delta) {
        // The timer counts down only while non-negative, so an idle panel sits just below zero and
        // the first new coin goes out at once.
        if (coinTimer >= 0) {
            coinTimer -= delta;
        }
        // Releases one pending coin per interval: it bursts out of the victory icon and flies into the chest.
        while (pendingCoins > 0 && coinTimer <= 0) {
            coinTimer += coinInterval;
            game.game.analytics.playSoundPitched("sound/lobby/coin.ogg", MathUtils.random(0.7f, 1.3f));
            // Coins come from the dialog manager's shared pool, and a reused one may still carry
            // the zero alpha left by the fadeOut below, hence the colour reset.
            CurrencyIcon coin = (CurrencyIcon) game.dialogManager.getCurrencyPool().obtain();
            coin.setPosition(victoryIcon.getX() + victoryIcon.getWidth() / 2f + MathUtils.random(-40, 40),
                    victoryIcon.getY() + victoryIcon.getHeight() / 2f + MathUtils.random(-40, 40)
            );
            coin.setScale(0.1f, 0.1f);
            coin.setColor(1, 1, 1, 1f);
            addActor(coin);
            // The first 0.3 s flies the coin to a point within 100 of the panel's centre while it
            // grows to 0.3. The next 0.3 s shrinks and fades it into the chest. The counter ticks
            // only after that, followed by removal and the coin's releaseAction.
            coin.addAction(sequence(parallel(moveTo(getWidth() / 2 + MathUtils.random(-100, 100),
                    getHeight() / 2 + MathUtils.random(-100, 100),
                    0.3f, Interpolation.sineIn), scaleTo(0.3f, 0.3f, 0.3f, Interpolation.sineIn)),
                    parallel(moveTo(chest.getX() + 40f + MathUtils.random(-20, 20),
                            chest.getY() + 60f + MathUtils.random(-20, 20),
                            0.3f, Interpolation.sineOut),
                            scaleTo(0.1f, 0.1f, 0.3f, Interpolation.sineOut), fadeOut(0.3f)),
                    chestCountAction,
                    Actions.removeActor(), coin.releaseAction));
            pendingCoins--;
        }
        // Running super.act after the loop lets newly added coins start their actions in the same
        // frame.
        super.act(delta);
    }

    public void showRewards() {
        // The network client's visibility guards the whole reveal, so repeated calls do nothing
        // once it is showing.
        if (!game.networkClient.isVisible()) {
            game.networkClient.setColor(1f, 1f, 1f, 0f);
            game.networkClient.setVisible(true);
            game.networkClient.addAction(fadeIn(1f));
            // The share button is scaled to zero before it is shown, then swings up to full size
            // over 0.5 s.
            facebookButton.addAction(sequence(
                    scaleTo(0f, 0f, 0f),
                    show(),
                    scaleTo(isTablet ? 1.5f : 1f, isTablet ? 1.5f : 1f, 0.5f, Interpolation.swingOut)));
            if (game.game.isLoadingDone) {
                TextureRegion screenshotRegion = new TextureRegion(game.game.frameBuffer.getColorBufferTexture());
                // The frame buffer's texture is stored upside down relative to the screen, so the
                // region is flipped vertically before display.
                screenshotRegion.flip(false, true);
                screenshot.setDrawable(new TextureRegionDrawable(screenshotRegion));
                screenshot.setSize(screenshotRegion.getRegionWidth(), screenshotRegion.getRegionHeight());
                // The screenshot is added to the lobby stage itself, not to this panel, and only
                // once loading has finished.
                game.addActor(screenshot);
            }
        }
    }

    public void close() {
        setVisible(false);
        // The parent must be a WidgetGroup; with a plain Group or no parent these casts throw.
        // Invalidating it lets the surrounding layout reclaim the collapsed space.
        setHeight(0f);
        ((WidgetGroup) getParent()).invalidate();
        ((WidgetGroup) getParent()).invalidateHierarchy();
    }

}
