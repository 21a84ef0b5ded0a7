/*
 * Builds the card mixer panel inside the lobby screen: hint and empty-state labels, a scrollable
 * card table, a Back button, a spinning disc with a Mix button and label, two ChestRewardAnimation
 * panels and a "Pick one" label. Pressing Mix with exactly three entries in mixerCards sets
 * mixing, hides the Mix controls, spins and fades the disc for 2.3 seconds, then runs mixAction,
 * which shows a loading popup and schedules a mix request on the screen's ApiClient. While mixing
 * is true the Back button does nothing. Sizes and positions branch on ValorArenaGame.screenLayout,
 * 0 or 1.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dalderel.valorarena2.Util.ApiClient;
import com.dalderel.valorarena2.Util.ApiClient$23;
import com.dalderel.valorarena2.Util.DepthLabel;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class CardMixer extends Group {
    public CardActor firstCard;
    public CardActor secondCard;
    /**
     * Set to true when a mix starts; the Back listener checks it so the panel cannot be closed
     * mid-mix.
     */
    boolean mixing = false;
    /**
     * Cards placed in the mixer; the Mix label starts a mix only when this holds exactly 3.
     */
    public com.badlogic.gdx.utils.Array<CardActor> mixerCards = new com.badlogic.gdx.utils.Array<>();
    private com.badlogic.gdx.math.Vector2 tmpPoint = new com.badlogic.gdx.math.Vector2();
    public final LobbyStage screen;
    /**
     * Full screen width and 80% of screen height, so an 800 x 480 screen gives an 800 x 384 panel.
     */
    private final float panelWidth;
    private final float panelHeight;
    private final StyledLabel hintLabel;
    public final StyledLabel emptyLabel;
    public final Table cardTable;
    public final ScrollPane cardScroll;
    private final TextButton backButton;
    public final CardMixerHolder slotHolder;
    private com.badlogic.gdx.utils.ArrayMap<String, Integer> cardCounts;
    public final Group rotator;
    final Image rotatorBg;
    public final Image mixButton;
    public final DepthLabel mixLabel;
    /**
     * One-shot action that sends the mix request; it is the last step of the rotator's spin
     * sequence.
     */
    private final Action mixAction;
    public final ChestRewardAnimation leftPanel;
    public final ChestRewardAnimation rightPanel;
    /**
     * Added to the screen rather than to this group, by the task in CardMixer$5.
     */
    final DepthLabel pickLabel;

    public final class CardMixerHolder {
    }
    /**
     * Reveals a card: it is prepared at once, and 0.6 s later the appear sound plays, the card
     * fades in over 0.2 s and its slotIcon2 is attached.
     */
    static final class MergingCardsTransition implements Runnable {
        final CardMixer mixer;
        final CardActor card;

        MergingCardsTransition(CardMixer mixer, CardActor card) {
            this.mixer = mixer;
            this.card = card;
        }

        @Override
        public final void run() {
            this.card.prepareReveal();
            PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
                @Override
                public void run() {
                    MergingCardsTransition.this.mixer.screen.game.analytics.playSound("sound/lobby/card_appear.ogg");
                    MergingCardsTransition.this.card.addAction(Actions.fadeIn(0.2f));
                    MergingCardsTransition.this.card.attachIcon(MergingCardsTransition.this.card.slotIcon2);
                }
            }, 0.6f);
        }
    }

    public CardMixer(final LobbyStage screen) {
        this.screen = screen;
        this.panelWidth = ValorArenaGame.screenSize[0];
        this.panelHeight = 0.8f * ValorArenaGame.screenSize[1];
        // Must come before the Back button is placed, because that placement reads getHeight().
        setSize(this.panelWidth, this.panelHeight);
        this.hintLabel = new StyledLabel("Exchange 3 spare cards to a random card.", screen.uiSkin, screen.game.logoSprite);
        this.hintLabel.setFontScale(ValorArenaGame.screenLayout == 0 ? 0.6f : 0.95f);
        this.hintLabel.setAlignment(1);
        this.hintLabel.setSize(this.panelWidth - 210.0f, 50.0f);
        // Sits 50 px below the panel top, raised by 10 px in layout 1.
        this.hintLabel.setPosition(80.0f, (this.panelHeight - 50.0f) + (ValorArenaGame.screenLayout == 1 ? 10 : 0));
        addActor(this.hintLabel);
        this.hintLabel.invalidate();
        this.emptyLabel = new StyledLabel("You don't have any spare cards\nto put into the Mixer.\n\nYou must have more than 3 cards\nof the same type.", screen.uiSkin, screen.game.logoSprite);
        this.emptyLabel.setFontScale(ValorArenaGame.screenLayout == 0 ? 0.8f : 1.3f);
        this.emptyLabel.setAlignment(1);
        this.emptyLabel.setSize(this.panelWidth - 20.0f, 50.0f);
        this.emptyLabel.setPosition(10.0f, this.panelHeight / 2.0f);
        this.emptyLabel.setVisible(false);
        addActor(this.emptyLabel);
        this.cardTable = new Table();
        this.cardScroll = new ScrollPane(this.cardTable, screen.uiSkin);
        // Layout 0 gives a narrow 250 px column; layout 1 a full-width strip 500 px tall at the
        // bottom.
        if (ValorArenaGame.screenLayout == 0) {
            this.cardScroll.setSize(250.0f, this.panelHeight - 120.0f);
            this.cardScroll.setPosition(0.0f, 0.0f);
        } else {
            this.cardScroll.setSize(this.panelWidth, 500.0f);
            this.cardScroll.setPosition(0.0f, 0.0f);
        }
        addActor(this.cardScroll);
        this.backButton = new TextButton("Back", screen.uiSkin);
        if (ValorArenaGame.screenLayout == 1) {
            this.backButton.getLabel().setFontScale(1.5f);
            this.backButton.pad(10.0f, 25.0f, 10.0f, 25.0f);
            this.backButton.pack();
        }
        this.backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (!CardMixer.this.mixing) {
                    screen.closeCards();
                }
            }
        });
        addActor(this.backButton);
        // Layout 1 puts the button 50 px above the panel's top edge, layout 0 puts it 50 px below
        // it.
        this.backButton.setPosition(10.0f, ValorArenaGame.screenLayout == 1 ? getHeight() + 50.0f : getHeight() - 50.0f);
        this.slotHolder = new CardMixerHolder();
        this.cardCounts = new com.badlogic.gdx.utils.ArrayMap<>();
        this.rotator = new Group();
        this.rotatorBg = new Image(screen.game.modelAssets.get("lobby/cardmixer/card_mixer.pack", TextureAtlas.class).findRegion("rotator_bg"));
        // Placing the image so its center sits on the group's origin makes the rotator spin about
        // the disc's center; origin 1 (center) makes the 1.5 scale grow evenly.
        this.rotatorBg.setOrigin(1);
        this.rotatorBg.setPosition(-this.rotatorBg.getWidth() / 2.0f, -this.rotatorBg.getHeight() / 2.0f);
        this.rotator.addActor(this.rotatorBg);
        if (ValorArenaGame.screenLayout == 0) {
            this.rotator.setPosition(this.panelWidth * 0.57f, this.panelHeight * 0.5f);
        } else {
            this.rotator.setPosition(this.panelWidth * 0.5f, this.panelHeight * 0.65f);
            this.rotatorBg.setScale(1.5f);
        }
        addActor(this.rotator);
        this.mixButton = new Image(screen.game.modelAssets.get("lobby/cardmixer/card_mixer.pack", TextureAtlas.class).findRegion("mix_button"));
        // Centered horizontally under the rotator, 80 px below the disc's unscaled bottom edge;
        // layout 1 moves it to 150 px below.
        this.mixButton.setPosition(this.rotator.getX() - (this.mixButton.getWidth() / 2.0f), (this.rotator.getY() - (this.rotatorBg.getHeight() / 2.0f)) - 80.0f);
        this.mixButton.setOrigin(1);
        this.mixButton.setScale(ValorArenaGame.screenLayout == 0 ? 0.4f : 0.8f);
        if (ValorArenaGame.screenLayout == 1) {
            this.mixButton.setY((this.rotator.getY() - (this.rotatorBg.getHeight() / 2.0f)) - 150.0f);
        }
        addActor(this.mixButton);
        this.mixLabel = new DepthLabel("Mix", screen.uiSkin, screen.game.logoSprite, -2.0f, Color.BLACK, "depth-field-blue");
        this.mixLabel.setFontScale(0.6f);
        this.mixLabel.setWidth(200.0f);
        this.mixLabel.setAlignment(1);
        this.mixLabel.setPosition(this.rotator.getX() - (this.mixLabel.getWidth() / 2.0f), (this.rotator.getY() - (this.rotatorBg.getHeight() / 2.0f)) - 25.0f);
        if (ValorArenaGame.screenLayout == 1) {
            this.mixLabel.setFontScale(1.4f);
            this.mixLabel.setSize(400.0f, 100.0f);
            this.mixLabel.setPosition(this.rotator.getX() - (this.mixLabel.getWidth() / 2.0f), (this.rotator.getY() - (this.rotatorBg.getHeight() / 2.0f)) - 110.0f);
        }
        this.mixLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Exactly three cards start the mix; any other count only shows a popup and leaves
                // the controls visible.
                if (event.getType() == InputEvent.Type.touchUp) {
                    if (CardMixer.this.mixerCards.size == 3) {
                        CardMixer.this.mixing = true;
                        screen.game.analytics.playSound("sound/lobby/mixer_mix.ogg");
                        CardMixer.this.mixLabel.setVisible(false);
                        CardMixer.this.mixButton.setVisible(false);
                        // mixAction is read at click time, after the constructor has assigned it
                        // below; the sequence runs it once the 2.3 s rotate to -2000 degrees and
                        // the fade both finish.
                        CardMixer.this.rotator.addAction(Actions.sequence(Actions.parallel(Actions.rotateTo(-2000.0f, 2.3f, com.badlogic.gdx.math.Interpolation.circleIn), Actions.fadeOut(2.3f, com.badlogic.gdx.math.Interpolation.circleIn)), CardMixer.this.mixAction));
                    } else {
                        screen.popupManager.showMessage("Not enough cards in the Mixer", "OK", false);
                    }
                }
                super.clicked(event, x, y);
            }
        });
        addActor(this.mixLabel);
        this.mixAction = new Action() {
            @Override
            public boolean act(float delta) {
                // Returning true ends the action after this single call, so one request is
                // scheduled per mix; the task is kept in apiClient.mixRequest and then resumed.
                ApiClient apiClient = screen.matchmaker;
                CardMixer mixer = CardMixer.this;
                String uniqid = screen.userHolder.userInfo.uniqid;
                String publicKey = screen.userHolder.userInfo.publicKey;
                apiClient.screen.popupManager.showLoading(true);
                apiClient.mixRequest = apiClient.screen.game.taskTimer.scheduleTask(new ApiClient$23(apiClient, mixer, uniqid, publicKey));
                apiClient.screen.game.taskTimer.resumeTask(apiClient.mixRequest);
                return true;
            }
        };
        this.leftPanel = new ChestRewardAnimation(screen, null, this);
        this.rightPanel = new ChestRewardAnimation(screen, null, this);
        this.pickLabel = new DepthLabel("Pick one", screen.uiSkin, screen.game.logoSprite, -2.0f, Color.BLACK, "depth-field");
        this.pickLabel.setFontScale(ValorArenaGame.screenLayout == 0 ? 0.8f : 1.3f);
        this.pickLabel.setAlignment(1);
        // pack() sizes the label to its text so the centered placement in CardMixer$5 uses its
        // real width.
        this.pickLabel.pack();
    }

    @Override
    public void act(float delta) {
        // Runs every frame before the group's children and actions advance.
        this.leftPanel.hideAnimations();
        super.act(delta);
    }
}
