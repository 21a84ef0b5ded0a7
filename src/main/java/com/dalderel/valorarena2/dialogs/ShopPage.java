package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.Util.AnimatedActor;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.SingleCardInfo;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.lobby.LobbyStage;

/**
 * Shop page with a horizontally scrolling row of CardDoor slots, a title and a back button that
 * returns to the main menu. setSize adds 50 px to the height and lays out the children.
 * showPurchasedCard finds each door whose cardId matches, queues a CardActor of the bought type on
 * that door's card view and fades in the vignette. It then flies the closed chest from the door to
 * a fixed screen spot while scaling it up, and finally runs the view's open-chest action.
 */
public final class ShopPage extends Group {
    private final ScrollPane scrollPane;
    public final HorizontalGroup cardRow;
    public final LobbyStage screen;
    private final StyledLabel titleLabel;
    private final TextButton backButton;
    public Array<CardDoor> items = new Array<>();

    public ShopPage(LobbyStage screen) {
        this.screen = screen;
        cardRow = new HorizontalGroup();
        scrollPane = new ScrollPane(cardRow);
        addActor(scrollPane);
        titleLabel = new StyledLabel("Purchase cards from your favorite\nFaction's Card Shop!", screen.uiSkin, screen.game.logoSprite);
        if (ValorArenaGame.screenLayout == 0) {
            titleLabel.setFontScale(0.5f);
        }
        titleLabel.setAlignment(Align.center);
        addActor(titleLabel);
        backButton = new TextButton("Back", screen.uiSkin);
        if (ValorArenaGame.screenLayout == 1) {
            backButton.getLabel().setFontScale(1.5f);
            backButton.pad(10, 25, 10, 25);
            backButton.pack();
        }
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                screen.showMainMenu();
            }
        });
        addActor(backButton);
    }

    @Override
    public void setSize(float width, float height) {
        // The requested height grows by 50 px before layout, so setSize(w, 600) produces a 650 px
        // page.
        height += 50;
        super.setSize(width, height);
        scrollPane.setSize(width, height);
        // The title is centred horizontally with a 30 px margin below the top edge.
        titleLabel.setPosition(getWidth() / 2 - titleLabel.getWidth() / 2, getHeight() - titleLabel.getHeight() - 30);
        backButton.setPosition(10, getHeight() - 100);
        if (ValorArenaGame.screenLayout == 1) {
            // The large layout overrides the button's y to 250 px below the top.
            backButton.setPosition(10, getHeight() - 250);
        }
        scrollPane.invalidate();
    }

    public void showPurchasedCard(String card_type, String cardId) {
        for (Actor actor : cardRow.getChildren()) {
            // The cast requires every child of cardRow to be a CardDoor.
            CardDoor door = (CardDoor) actor;
            if (door.cardId.equals(cardId)) {
                // The chest's local origin (0, 0) is converted to stage coordinates to give the
                // start point of the flight.
                door.stagePosition.set(0, 0);
                door.stagePosition.set(door.cardView.closedChest.localToStageCoordinates(door.stagePosition));
                SingleCardInfo cardInfo = new SingleCardInfo();
                cardInfo.card_type = card_type;
                ChestRewardAnimation cardView = door.cardView;
                float startX = door.stagePosition.x;
                float startY = door.stagePosition.y;
                // Show the bought card and fly the chest into place
                CardActor card = new CardActor(cardView.screen.game, door.screen.chestAnimator, null, cardInfo, cardView.screen.game.modelAssets);
                card.setScale(1.74f);
                // Fixed screen positions, with different values for the wide and other layouts.
                card.setPosition(cardView.wide ? 220 : 460, cardView.wide ? 610 : 130);
                card.isDisabled = true;
                cardView.rewardQueue.add(card);
                // fadeOut(0) makes the vignette transparent at once, then fadeIn(1) brings it up
                // over one second.
                cardView.vignette.addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(1)));
                // Adding the vignette and the chest to the screen takes them out of their old
                // parents, so the chest's position is now read in stage space, matching startX and
                // startY.
                cardView.screen.addActor(cardView.vignette);
                cardView.closedChest.setPosition(startX, startY);
                cardView.screen.addActor(cardView.closedChest);
                AnimatedActor chest = cardView.closedChest;
                MoveToAction moveAction = Actions.moveTo(cardView.wide ? 182 : 450, cardView.wide ? 370 : 120, 0.4f,
                        Interpolation.sine);
                float scale = cardView.wide ? 3.1f : 1.5f;
                // The 0.4 s move and 0.6 s scale run in parallel; the sequence waits for both (0.6
                // s) before running openChestAction. The loop continues past a match, so every
                // door with this cardId is animated.
                chest.addAction(Actions.sequence(Actions.parallel(moveAction,
                        Actions.scaleTo(scale, scale, 0.6f, Interpolation.sine)), cardView.openChestAction));
            }
        }
    }
}
