/*
 * A shop slot that shows a locked door and, once unlocked, offers one card for gold. The
 * constructor stacks the door images, a title, a subtitle, a gold price cell and an invisible hit
 * box around that price. A click on the hit box opens the lobby's purchase confirmation: with
 * "CardDoor" and doorIndex while locked, or with "Card" and cardIndex after unlock(). unlock swaps
 * the door art, changes the text, moves the card view's closed chest into this group and can spawn
 * a particle effect. act() reapplies the z-order on every frame so the subtitle stays drawn above
 * the chest.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.Util.DepthLabel;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class CardDoor extends Group {
    private final Image lockedDoor;
    private final Image unlockedDoor;
    private final boolean largeScreen;
    private final DepthLabel titleLabel;
    private final DepthLabel subtitleLabel;
    private final RewardCell goldIcon;
    private final Actor clickArea;
    private final int doorIndex;
    private final int cardIndex;
    final LobbyStage screen;
    private boolean unlocked = false;
    public final String cardId;
    final ChestRewardAnimation cardView;
    Vector2 stagePosition = new Vector2();

    public CardDoor(LobbyStage screen, String cardId, int doorIndex, int cardIndex) {
        this.screen = screen;
        this.cardId = cardId;
        this.doorIndex = doorIndex;
        this.cardIndex = cardIndex;
        // Cached once and used only for the subtitle height; the other layout checks read the
        // static field directly.
        largeScreen = ValorArenaGame.screenLayout == 1;
        lockedDoor = new Image(screen.game.modelAssets.get("lobby/shop/door_locked.png", Texture.class));
        unlockedDoor = new Image(screen.game.modelAssets.get("lobby/shop/door_unlocked.png", Texture.class));
        unlockedDoor.setVisible(false);
        if (ValorArenaGame.screenLayout == 1) {
            // Both door images are scaled by the same factor so they overlap exactly when
            // visibility is toggled between them.
            lockedDoor.setSize(lockedDoor.getWidth() * 1.6f, lockedDoor.getHeight() * 1.6f);
            unlockedDoor.setSize(unlockedDoor.getWidth() * 1.6f, unlockedDoor.getHeight() * 1.6f);
        } else {
            lockedDoor.setSize(lockedDoor.getWidth() * 0.9f, lockedDoor.getHeight() * 0.9f);
            unlockedDoor.setSize(unlockedDoor.getWidth() * 0.9f, unlockedDoor.getHeight() * 0.9f);
        }
        addActor(lockedDoor);
        addActor(unlockedDoor);
        // The 20 px offset, together with the group width of door width + 40, leaves a 20 px
        // margin on each side; a 200 px door gives a 240 px group with the door spanning x 20 to
        // 220.
        lockedDoor.setPosition(20, 0);
        unlockedDoor.setPosition(20, 0);
        setSize(lockedDoor.getWidth() + 40, lockedDoor.getHeight());
        titleLabel = new DepthLabel(cardId, screen.uiSkin, screen.game.logoSprite, -2f, Color.BLACK, "depth-field");
        titleLabel.setWidth(getWidth());
        titleLabel.setAlignment(Align.center);
        // Places the title at 2.7/4 of the height, so a 400 px tall door puts it at y 270.
        titleLabel.setY(getHeight() / 4 * 2.7f);
        if (ValorArenaGame.screenLayout == 1) {
            titleLabel.setFontScale(1.7f);
        }
        addActor(titleLabel);
        subtitleLabel = new DepthLabel("Unlock and get\n1 Card for", screen.uiSkin, screen.game.logoSprite, -2f, Color.BLACK, "depth-field-blue");
        subtitleLabel.setFontScale(.6f);
        if (ValorArenaGame.screenLayout == 1) {
            subtitleLabel.setFontScale(1.1f);
        }
        subtitleLabel.setWidth(getWidth());
        subtitleLabel.setAlignment(Align.center);
        subtitleLabel.setPosition(0, getHeight() * (largeScreen ? 0.19f : 0.17f));
        addActor(subtitleLabel);
        TextureAtlas lobby_atlas = screen.game.modelAssets.get("lobby/lobby.atlas", TextureAtlas.class);
        goldIcon = new RewardCell(lobby_atlas.findRegion("icon_gold"), screen, doorIndex);
        // Centres the price cell horizontally at 10% of the door height; unlock() repeats this
        // after the amount changes.
        goldIcon.setPosition(getWidth() / 2 - goldIcon.getWidth() / 2, getHeight() * 0.1f);
        addActor(goldIcon);
        clickArea = new Actor();
        // The hit box reaches 50 px past the icon on the left and right and 15 px below and above
        // it, so it is 100 px wider and 30 px taller than the icon.
        clickArea.setPosition(goldIcon.getX() - 50, goldIcon.getY() - 15);
        clickArea.setSize(goldIcon.getWidth() + 100, goldIcon.getHeight() + 30);
        clickArea.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only touchUp events open the confirmation; the base handler is still called for
                // every event.
                if (event.getType() == InputEvent.Type.touchUp) {
                    if (unlocked) {
                        screen.openPurchaseConfirm("Card", cardId, cardIndex);
                    } else {
                        screen.openPurchaseConfirm("CardDoor", cardId, doorIndex);
                    }
                }
                super.clicked(event, x, y);
            }
        });
        addActor(clickArea);
        // The card view is created with this door as its owner; its closedChest is only attached
        // in unlock().
        cardView = new ChestRewardAnimation(screen, this, null);
    }

    /**
     * Reuses the single stagePosition vector, so every call overwrites and returns the same
     * instance; the caller must read x before calling again for y.
     */
    private Vector2 getStagePosition() {
        stagePosition.set(0, 0);
        return localToStageCoordinates(stagePosition);
    }

    @Override
    public void act(float delta) {
        // Runs before children act, so on every frame the card view's animations are hidden and
        // the chest (index 8) is kept beneath the subtitle (index 10).
        cardView.hideAnimations();
        cardView.closedChest.setZIndex(8);
        subtitleLabel.setZIndex(10);
        super.act(delta);
    }

    public void unlock(boolean animate) {
        unlocked = true;
        lockedDoor.setVisible(false);
        unlockedDoor.setVisible(true);
        subtitleLabel.setText("Buy new Card");
        // The amount shown on the price cell is taken from cardIndex.
        goldIcon.setAmount(Integer.toString(cardIndex));
        // Re-centred because the new amount can change the cell's width.
        goldIcon.setPosition(getWidth() / 2 - goldIcon.getWidth() / 2, getHeight() * 0.1f);
        // Adding the chest to this group takes it out of any previous parent, as scene2d allows
        // one parent per actor.
        addActor(cardView.closedChest);
        if (animate) {
            // Effect 4 is spawned at the door's centre in stage coordinates, only when animate is
            // true.
            screen.particleLayer.spawnEffect(4, getStagePosition().x + getWidth() / 2, getStagePosition().y + getHeight() / 2, 1f);
        }
        cardView.closedChest.setZIndex(8);
        subtitleLabel.setZIndex(10);
    }
}
