/*
 * Builds a scene2d card widget from a card-info record. It resolves the card type, lays out atlas
 * images and labels for name, description, attack, mana, health and count, and cuts the card art
 * into a circle using pixmaps. One class plays three roles: an owned card in a list, a copy of it
 * in the deck dialog, and a stripped-down preview copy on the mixer's rotator. sourceCard links a
 * copy back to its origin, while previewCard and followUpCard link an origin to its deck or mixer
 * copy. Clicks route by state, move quantity between a source and its copy, and queue Actions that
 * later detach the copy and free its texture.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.SingleCardInfo;
import com.dalderel.valorarena2.Util.ApiClient;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage.LobbyState;

import java.util.Comparator;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.color;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public final class CardActor extends Group
{
    /**
     * For a deck or mixer copy, the card it was made from; the click handlers and removal actions
     * read it, and releaseResources nulls it.
     */
    public CardActor sourceCard;
    /**
     * The deck copy of this card, if any; removeFromDeckAction clears it on the source when that
     * copy goes away.
     */
    public CardActor previewCard;
    /**
     * The mixer preview copy linked to this card; repositionAction clears it on the source when
     * the copy goes away.
     */
    public CardActor followUpCard;
    /**
     * Copies still available to place. A selection decrements it, removing a copy increments it on
     * the source, and countLabel shows the value.
     */
    protected int quantity = 0;
    public final CardType cardData;
    /**
     * Layout multiplier: 1, or 1.6 when screenLayout is 1. Every base position and scale in the
     * constructor is multiplied by it.
     */
    float scale = 1;
    public SingleCardInfo cardInfo;
    public boolean selectedInMixer;
    public boolean selectedInDeck = false;
    /**
     * When true, a deck-mode click removes this card from the deck instead of trying to add it.
     */
    boolean isRemovable = false;
    public Vector2 localCenter = new Vector2();
    public boolean isDisabled = false;
    /**
     * Set on the first removal click, so a second click cannot start another fade and removal of
     * the same copy.
     */
    private boolean isRemoving = false;
    /**
     * Marks the stripped-down mixer copy built by showPreviewAction; a purchase-mode click on it
     * takes it out of the mixer.
     */
    boolean isPreview = false;
    /**
     * When true, the next click sends a pick request for this card and clears the flag, so one
     * offer is picked only once.
     */
    public boolean isPurchasing = false;
    /**
     * Scheduled through PauseMonitor by animateRemoval when this card is the one that was not
     * picked.
     */
    public PauseMonitor.ScheduledTask onRemoved;
    /**
     * requestToken and requestSignature are passed unchanged into the pick request built on a
     * purchasing click.
     */
    public String requestToken;
    public String requestSignature;
    private final CardMixer parentPanel;
    /**
     * dialog may be null: showPreviewAction builds mixer copies with a null dialog, and the
     * deck-mode click branch returns early in that case.
     */
    public CardActor(final ValorArenaGame game, final DeckBuilder dialog, final CardMixer parentPanel, final SingleCardInfo card, AssetManager assets)
    {
        cardData = new CardType().getCardTypeClassForName(game, card.card_type);
        cardInfo = card;
        screen = dialog;
        this.parentPanel = parentPanel;
        // Turning transform on lets this group's scale, rotation and colour actions apply to all
        // its children as a whole.
        setTransform(true);

        if (ValorArenaGame.screenLayout == 1)  {
            scale = 1.6f;
        }
        // Base size 209.3 x 288.6. At scale 1.6 this gives about 334.9 x 461.8.
        setSize(209.29999f * scale, scale * 288.59998f);
        sizeChanged();

        background = new Image(assets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class).findRegion("bg"));
        background.setScale(0.65f);
        addActor(background);

        contentGroup = new Group();
        nameBackground = new Image(assets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class).findRegion("card_name_bg"));
        nameBackground.setScale(0.55f);
        nameBackground.setPosition(10, 100);
        contentGroup.addActor(nameBackground);

        float labelYOffset = 6;
        float statYOffset = 45;
        nameLabel = new Label(cardData.cardName, game.lobbyScreen.uiSkin, "roboto-black-color");
        nameLabel.setAlignment(Align.center);
        // The width comes from the already scaled card width, so the name is centred across the
        // whole card.
        nameLabel.setWidth(getWidth());
        nameLabel.setPosition(0, 111);
        nameLabel.setFontScale(scale);
        contentGroup.addActor(nameLabel);

        descriptionLabel = new Label("[BLACK]" + cardData.description, game.lobbyScreen.uiSkin, "roboto");
        descriptionLabel.setFontScale(scale * 0.9f);
        // Clears the style's font colour so it no longer tints the label text; the text carries
        // its own [BLACK] prefix.
        descriptionLabel.getStyle().fontColor = null;
        descriptionLabel.setAlignment(Align.center);
        descriptionLabel.setWrap(true);
        descriptionLabel.setWidth(scale * 179.29999f);
        // In unscaled units, the label's vertical centre sits near y 58 because half its height is
        // subtracted.
        descriptionLabel.setPosition(15, 58 - descriptionLabel.getHeight() / 2f);
        // The description is added to the card itself, not to contentGroup, so moving contentGroup
        // (as preview copies do) leaves it in place.
        addActor(descriptionLabel);

        attackIcon = new Image(assets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class).findRegion("attr_attack"));
        attackIcon.setPosition(0, 217);
        attackIcon.setScale(0.63f);
        contentGroup.addActor(attackIcon);

        attackLabel = new Label(Integer.toString(cardData.attack), game.lobbyScreen.uiSkin, "stats");
        attackLabel.setFontScale(scale * 0.3f);
        attackLabel.setAlignment(Align.center);
        attackLabel.setWidth(scale * 55);
        attackLabel.setPosition(0, 177);
        contentGroup.addActor(attackLabel);

        manaIcon = new Image(assets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class).findRegion("attr_mana"));
        manaIcon.setPosition(75, 220);
        manaIcon.setScale(0.63f);
        contentGroup.addActor(manaIcon);

        manaLabel = new Label(Integer.toString(cardData.mana), game.lobbyScreen.uiSkin, "stats");
        manaLabel.setFontScale(scale * 0.3f);
        manaLabel.setAlignment(Align.center);
        manaLabel.setWidth(scale * 55);
        manaLabel.setPosition(75, 187);
        contentGroup.addActor(manaLabel);

        healthIcon = new Image(assets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class).findRegion("attr_health"));
        healthIcon.setPosition(150, 217);
        healthIcon.setScale(0.63f);
        contentGroup.addActor(healthIcon);

        healthLabel = new Label(Integer.toString(cardData.health), game.lobbyScreen.uiSkin, "stats");
        healthLabel.setFontScale(scale * 0.3f);
        healthLabel.setAlignment(Align.center);
        healthLabel.setWidth(scale * 55);
        healthLabel.setPosition(150, 177);
        contentGroup.addActor(healthLabel);

        countLabel = new Label("", game.lobbyScreen.uiSkin, "stats");
        countLabel.setFontScale(scale * 0.3f);
        countLabel.setAlignment(Align.right);
        countLabel.setWidth(scale * 100);
        countLabel.setPosition(100, 10);
        contentGroup.addActor(countLabel);

        // The type icon exists only when minionType is not NONE, so typeIcon may be null. Later
        // code checks it before use.
        if (cardData.minionType != CardType.MinionType.NONE)
        {
            typeIcon = new Image(assets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class).findRegion("type_" + cardData.minionType.name()));
            typeIcon.setScale(0.5f);
            typeIcon.setPosition(0, 130);
            contentGroup.addActor(typeIcon);
        }

        // Loads the art synchronously. finishLoading blocks until every queued asset is loaded,
        // not just this one.
        assets.load("card_images/" + cardData.textureName, Texture.class);
        assets.finishLoading();
        // prepare followed by consumePixmap gives a CPU-side Pixmap of the art, so its pixels can
        // be edited.
        assets.get("card_images/" + cardData.textureName, Texture.class).getTextureData().prepare();
        Pixmap tmpImg = assets.get("card_images/" + cardData.textureName, Texture.class).getTextureData().consumePixmap();
        // The mask is a 128x128 image with an opaque filled circle of radius 64 centred at
        // (64,64). Its corners stay transparent.
        Pixmap scrMask = new Pixmap(128, 128, Pixmap.Format.RGBA8888);
        scrMask.setColor(0, 0, 0, 1);
        scrMask.fillCircle(64, 64, 64);
        Pixmap finalMask = new Pixmap(128, 128, Pixmap.Format.RGBA8888);
        // The whole source art is stretched or shrunk into 128x128, whatever its size, so it lines
        // up with the mask.
        finalMask.drawPixmap(tmpImg, 0, 0, tmpImg.getWidth(), tmpImg.getHeight(), 0, 0, 128, 128);
        // With blending off, drawPixel replaces the pixel with the transparent colour instead of
        // blending it over the art.
        finalMask.setBlending(Pixmap.Blending.None);
        Color pixcol = new Color();
        Color transpCol = new Color(0, 0, 0, 0);
        // Clear every pixel of the art that lies outside the circular mask
        for (int x = 0; x <= 128; x++)
        {
            // A pixel is cleared when the mask alpha there is below 0.5. For example, (0,0) lies
            // outside the circle with alpha 0, so the art is cleared there, while (64,64) keeps
            // its colour.
            for (int y = 0; y <= 128; y++)
            {
                Color.rgba8888ToColor(pixcol, scrMask.getPixel(x, y));
                if (pixcol.a < 0.5f)
                {
                    finalMask.drawPixel(x, y, transpCol.toIntBits());
                }
            }
        }
        // The masked art now lives in this texture, which releaseResources disposes. The pixmaps
        // and source asset can be freed just below.
        artTexture = new Texture(finalMask);
        artTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        artImage = new Image(artTexture);
        artImage.setOrigin(Align.center);
        artImage.setScale(0.8f);
        // In unscaled units, the art is centred horizontally at y 130. Its origin is set to centre
        // first, so the 0.8 scale shrinks it around its middle.
        artImage.setPosition(getWidth() / 2 - artImage.getWidth() / 2, 130);
        contentGroup.addActor(artImage);

        // The loaded source art is unloaded and the three pixmaps are disposed once the circular
        // texture holds the result.
        assets.unload("card_images/" + cardData.textureName);
        tmpImg.dispose();
        finalMask.dispose();
        scrMask.dispose();

        // Each listed affiliation picks its own atlas region. Any other value leaves affIcon null,
        // so no icon is added.
        Image affIcon = null;
        if (cardData.affiliation == CardType.Affiliation.NONE)
        {
            affIcon = new Image(assets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class).findRegion("icon_circle"));
        }
        else if (cardData.affiliation == CardType.Affiliation.FRELJORD)
        {
            affIcon = new Image(assets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class).findRegion("icon_circle_freljord"));
        }
        else if (cardData.affiliation == CardType.Affiliation.DEMACIA)
        {
            affIcon = new Image(assets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class).findRegion("icon_circle_demacia"));
        }
        else if (cardData.affiliation == CardType.Affiliation.NOXUS)
        {
            affIcon = new Image(assets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class).findRegion("icon_circle_noxus"));
        }

        if (affIcon != null)
        {
            affIcon.setScale(0.48f);
            affIcon.setPosition(44, 130);
            contentGroup.addActor(affIcon);
        }

        // Scales the position and scale of the actors added directly to the card, such as the
        // background and description. At scale 1.6, x 15 becomes 24 and scale 0.65 becomes 1.04.
        for (Actor child : getChildren())
        {
            if (child != contentGroup)
            {
                child.setPosition(child.getX() * scale, child.getY() * scale);
                child.setScale(child.getScaleX() * scale, child.getScaleY() * scale);
            }
        }

        // Applies the same scaling to each child of contentGroup while the group itself stays
        // unscaled. For example, manaIcon at (75,220) with scale 0.63 becomes (120,352) with scale
        // 1.008 at scale 1.6.
        for (Actor child : contentGroup.getChildren())
        {
            child.setPosition(child.getX() * scale, child.getY() * scale);
            child.setScale(child.getScaleX() * scale, child.getScaleY() * scale);
        }

        // These offsets are added after scaling, so they are in final units. Labels move up 6,
        // stats move up 45, and the art is placed at y 250 centred on the scaled width.
        if (ValorArenaGame.screenLayout == 1)
        {
            nameLabel.setY(nameLabel.getY() + labelYOffset);
            descriptionLabel.setY(descriptionLabel.getY() + labelYOffset);
            attackLabel.setY(attackLabel.getY() + statYOffset);
            manaLabel.setY(manaLabel.getY() + statYOffset);
            healthLabel.setY(healthLabel.getY() + statYOffset);
            artImage.setPosition(getWidth() / 2 - artImage.getWidth() / 2, 130 + 120);
        }
        addActor(contentGroup);

        // One particle actor for each of the four effect indexes. attachIcon plays one of them
        // over the art as click feedback.
        slotIcon2 = new ParticleActor(game.lobbyScreen.particleLayer.getEffect(2));
        slotIcon3 = new ParticleActor(game.lobbyScreen.particleLayer.getEffect(3));
        slotIcon0 = new ParticleActor(game.lobbyScreen.particleLayer.getEffect(0));
        slotIcon1 = new ParticleActor(game.lobbyScreen.particleLayer.getEffect(1));

        // Runs at the end of a deck copy's fade. sourceCard is used before releaseResources nulls
        // it: the source is unmarked, its preview link is dropped, and the owned list scrolls to
        // it. The copy is then detached and freed, and the mana curve is recomputed.
        removeFromDeckAction = new Action()
        {
            @Override
            public boolean act(float delta)
            {
                if (sourceCard != null)
                {
                    dialog.screen.game.analytics.playSound("sound/lobby/card_appear.ogg");
                    sourceCard.selectedInDeck = false;
                    sourceCard.previewCard = null;

                    Vector2 cardInDeckCenter = sourceCard.getCenterInParent();
                    dialog.ownedScroll.scrollTo(cardInDeckCenter.x, cardInDeckCenter.y, 300, 300, true, true);
                }
                remove();
                releaseResources();
                dialog.updateManaCurve();
                return true;
            }
        };

        // Runs after the selection fade and hands this card to the dialog's addCardToDeck.
        deselectAction = new Action()
        {
            @Override
            public boolean act(float delta)
            {
                dialog.addCardToDeck(CardActor.this, true);
                return true;
            }
        };

        // Runs at the end of a mixer copy's fade. It restores and scrolls to the source, then
        // removes this copy from mixerCards before the loop below, so the remaining copies move
        // down into the lower slots.
        repositionAction = new Action()
        {
            @Override
            public boolean act(float delta)
            {
                if (sourceCard != null)
                {
                    parentPanel.screen.game.analytics.playSound("sound/lobby/card_appear.ogg");
                    sourceCard.selectedInMixer = false;
                    sourceCard.followUpCard = null;

                    Vector2 cardInDeckCenter = sourceCard.getCenterInParent();
                    parentPanel.cardScroll.scrollTo(cardInDeckCenter.x, cardInDeckCenter.y, 300, 300, true, true);
                }

                parentPanel.mixerCards.removeValue(CardActor.this, true);

                remove();
                releaseResources();

                // Slot positions: index 0 is at the top (x -5, y 198 times the rotator scale),
                // index 1 is lower left (-193, -110), and index 2 is lower right (183, -110). Half
                // the card size is subtracted to centre it. If the copy at 0 goes, the old index 1
                // moves to the top.
                for (int i = 0; i < parentPanel.mixerCards.size; i++)
                {
                    if (parentPanel.mixerCards.get(i) != null)
                    {
                        CardActor card = parentPanel.mixerCards.get(i);

                        if (i == 0)
                        {
                            card.setPosition(-5 - card.getWidth() / 2, parentPanel.rotatorBg.getScaleX() * 198 - card.getHeight() / 2);
                        }
                        else if (i == 1)
                        {
                            card.setPosition(parentPanel.rotatorBg.getScaleX() * -193 - card.getWidth() / 2, parentPanel.rotatorBg.getScaleX() * -110 - card.getHeight() / 2);
                        }
                        else
                        {
                            card.setPosition(parentPanel.rotatorBg.getScaleX() * 183 - card.getWidth() / 2, parentPanel.rotatorBg.getScaleX() * -110 - card.getHeight() / 2);
                        }
                    }
                }
                return true;
            }
        };

        // Builds the mixer preview copy, which reloads the art through the constructor with a null
        // dialog. Everything except the art is then hidden, and the copy is linked back to this
        // card.
        showPreviewAction = new Action()
        {
            @Override
            public boolean act(float delta)
            {
                selectInMixer();
                CardActor newCard = new CardActor(parentPanel.screen.game, null, parentPanel, cardInfo, parentPanel.screen.game.modelAssets);
                followUpCard = newCard;
                newCard.isPreview = true;

                newCard.background.setVisible(false);
                newCard.descriptionLabel.setVisible(false);

                // Shrinks the copy to a base height of 221 and moves contentGroup down 80, so the
                // art fills the shorter card.
                newCard.setHeight(newCard.scale * 220.99998f);
                newCard.contentGroup.setPosition(0, -80);
                if (newCard.typeIcon != null)
                {
                    newCard.typeIcon.setX(newCard.typeIcon.getX() + 20);
                }

                newCard.attackLabel.setVisible(false);
                newCard.attackIcon.setVisible(false);
                newCard.healthLabel.setVisible(false);
                newCard.healthIcon.setVisible(false);
                newCard.manaLabel.setVisible(false);
                newCard.manaIcon.setVisible(false);
                if (newCard.typeIcon != null)
                {
                    newCard.typeIcon.setVisible(false);
                }
                newCard.nameBackground.setVisible(false);
                newCard.nameLabel.setVisible(false);
                newCard.countLabel.setVisible(false);

                newCard.sourceCard = CardActor.this;
                // The slot index is the count before this copy is added: 0 is the top, 1 is lower
                // left, and 2 or more is lower right. These match the positions repositionAction
                // uses.
                if (parentPanel.mixerCards.size == 0)
                {
                    newCard.setPosition(-5 - newCard.getWidth() / 2, parentPanel.rotatorBg.getScaleX() * 198 - newCard.getHeight() / 2);
                }
                else if (parentPanel.mixerCards.size == 1)
                {
                    newCard.setPosition(parentPanel.rotatorBg.getScaleX() * -193 - newCard.getWidth() / 2, parentPanel.rotatorBg.getScaleX() * -110 - newCard.getHeight() / 2);
                }
                else
                {
                    newCard.setPosition(parentPanel.rotatorBg.getScaleX() * 183 - newCard.getWidth() / 2, parentPanel.rotatorBg.getScaleX() * -110 - newCard.getHeight() / 2);
                }
                if (ValorArenaGame.screenLayout == 1)
                {
                    newCard.setY(newCard.getY() - 50);
                }
                // The copy joins the rotator and mixerCards at once. fadeOut(0) hides it until
                // MergingCardsTransition, posted to run on the render thread, takes over.
                parentPanel.rotator.addActor(newCard);
                parentPanel.mixerCards.add(newCard);
                newCard.addAction(fadeOut(0));

                Gdx.app.postRunnable(new CardMixer.MergingCardsTransition(parentPanel, newCard));

                return true;
            }
        };

        // The final step of the removal sequences. It frees the texture after removeActor has
        // detached the card.
        removeAction = new Action()
        {
            @Override
            public boolean act(float delta)
            {
                releaseResources();
                return true;
            }
        };

        addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // A disabled card plays pendingAction first, then fades over 0.2 s, detaches and
                // frees itself.
                if (isDisabled)
                {
                    Gdx.app.log("tu", "klik nieladny 1");
                    addAction(sequence(pendingAction, fadeOut(0.2f), Actions.removeActor(), removeAction));
                }
                else if (isPurchasing)
                {
                    Gdx.app.log("tu", "klik ladny");
                    // The flag and the pick label are cleared before the request is sent, so the
                    // request goes out only once. A loading popup stays up while the scheduled
                    // pick request runs.
                    isPurchasing = false;
                    parentPanel.pickLabel.remove();

                    ApiClient matchmaker = parentPanel.screen.matchmaker;
                    String uniqid = parentPanel.screen.userHolder.userInfo.uniqid;
                    String publicKey = parentPanel.screen.userHolder.userInfo.publicKey;
                    matchmaker.screen.popupManager.showLoading(true);
                    matchmaker.pickRequest = matchmaker.screen.game.taskTimer.scheduleTask(new ApiClient.PickMixedCardRequest(matchmaker, parentPanel, uniqid, publicKey, requestToken, cardInfo.card_type, requestSignature));
                    matchmaker.screen.game.taskTimer.resumeTask(matchmaker.pickRequest);

                    // Both offered cards animate out. The clicked one gets mustExist true and a
                    // normal fade, while the other tints red and fires its onRemoved.
                    parentPanel.firstCard.animateRemoval(CardActor.this == parentPanel.firstCard);
                    parentPanel.secondCard.animateRemoval(CardActor.this == parentPanel.secondCard);
                }
                else
                {
                    Gdx.app.log("tu", "klik nieladny 2");
                    // The card centre, converted to stage coordinates, is kept in tmpCoords.
                    localCenter.set(getWidth() / 2, getHeight() / 2);
                    tmpCoords.set(localToStageCoordinates(localCenter));
                    // In the purchase state with no mix running, clicks work the mixer. Otherwise
                    // they work the deck dialog.
                    if (game.lobbyScreen.currentState == LobbyState.PURCHASE && !parentPanel.mixing)
                    {
                        if (isPreview)
                        {
                            // Ignore clicks while the copy is already being removed
                            if (isRemoving)
                            {
                                return;
                            }
                            isRemoving = true;
                            attachIcon(slotIcon1);
                            addAction(sequence(fadeOut(0.9f), repositionAction));
                            CardActor cardInDeck = sourceCard;
                            cardInDeck.parentPanel.screen.game.analytics.playSound("sound/lobby/card_select.ogg");
                            // A source with 0 left was dimmed to 0.4, so it fades back to full
                            // alpha as its count goes from 0 to 1.
                            if (cardInDeck.quantity == 0)
                            {
                                cardInDeck.addAction(sequence(alpha(1, 0.5f)));
                            }
                            cardInDeck.quantity++;
                            cardInDeck.countLabel.setText(Integer.toString(cardInDeck.quantity));
                        }
                        else if (quantity > 0)
                        {
                            // The mixer holds at most three copies. With mixerCards size 3, the
                            // message is shown and nothing changes.
                            if (getQuantity() > 0 && parentPanel.mixerCards.size < 3)
                            {
                                attachIcon(slotIcon0);
                                game.lobbyScreen.game.analytics.playSound("sound/lobby/card_select.ogg");
                                quantity--;
                                selectInMixer();
                                // The fade ends at alpha 1 while copies remain, or 0.4 when the
                                // last was used (quantity 1 becomes 0). After that,
                                // showPreviewAction builds the mixer copy.
                                addAction(sequence(alpha(quantity != 0 ? 1f : 0.4f, 0.2f), showPreviewAction));
                            }
                            else
                            {
                                game.lobbyScreen.popupManager.showMessage("Mixer is full", "OK", false);
                                return;
                            }
                        }
                        else if (followUpCard != null)
                        {
                            PauseMonitor.schedule(new PauseMonitor.ScheduledTask()
                            {
                                @Override
                                public void run()
                                {
                                    followUpCard.attachIcon(followUpCard.slotIcon3);
                                }
                            }, 0.6f);
                        }
                    }
                    else
                    {
                        // A mixer card has no deck dialog: its clicks during a mix are ignored.
                        if (dialog == null) return;
                        if (isRemovable)
                        {
                            // Ignore clicks while the card is already being removed
                            if (isRemoving)
                            {
                                return;
                            }
                            // The source gets the copy back. Its count rises and it fades back in
                            // if it was at 0, just as in the mixer branch above.
                            isRemoving = true;
                            attachIcon(slotIcon1);
                            addAction(sequence(fadeOut(0.9f), removeFromDeckAction));
                            CardActor cardInDeck = sourceCard;
                            cardInDeck.screen.screen.game.analytics.playSound("sound/lobby/card_select.ogg");
                            if (cardInDeck.quantity == 0)
                            {
                                cardInDeck.addAction(sequence(alpha(1, 0.5f)));
                            }
                            cardInDeck.quantity++;
                            cardInDeck.countLabel.setText(Integer.toString(cardInDeck.quantity));
                        }
                        else
                        {
                            if (quantity > 0)
                            {
                                if (dialog.canAddCard())
                                {
                                    String cardName = cardData.cardName;
                                    // Count the cards already in the deck by name
                                    com.badlogic.gdx.utils.ArrayMap<String, Integer> cardCounts = new com.badlogic.gdx.utils.ArrayMap<>();
                                    // Counts deck children by card name; every child of deckCards
                                    // is cast to CardActor.
                                    for (Actor actor : dialog.deckCards.getChildren())
                                    {
                                        CardActor deckCard = (CardActor) actor;
                                        if (cardCounts.containsKey(deckCard.cardData.cardName))
                                        {
                                            int count = cardCounts.get(deckCard.cardData.cardName);
                                            cardCounts.put(deckCard.cardData.cardName, count + 1);
                                            continue;
                                        }
                                        cardCounts.put(deckCard.cardData.cardName, 1);
                                    }
                                    // The card is added only when no card with the same name is
                                    // already in the deck, so each name appears at most once.
                                    if (!(cardCounts.containsKey(cardName) && cardCounts.get(cardName) > 0))
                                    {
                                        attachIcon(slotIcon0);
                                        dialog.screen.game.analytics.playSound("sound/lobby/card_select.ogg");
                                        quantity--;
                                        selectInDeck();
                                        addAction(sequence(alpha(quantity != 0 ? 1f : 0.4f, 0.2f), deselectAction));
                                        return;
                                    }
                                }
                                // When canAddCard is false, the full-deck message is shown.
                                // Otherwise the add failed because the name is already present.
                                if (!dialog.canAddCard())
                                {
                                    dialog.screen.popupManager.showMessage("Deck cannot have more than 20 cards", "OK", false);
                                }
                                else
                                {
                                    dialog.screen.popupManager.showMessage("Deck cannot have more than 1 card of the same type", "OK", false);
                                }
                                return;
                            }
                            else if (previewCard != null)
                            {
                                final Vector2 cardInDeckCenter = previewCard.getCenterInParent();
                                if (dialog.deckCardsScroll != null)
                                {
                                    dialog.deckCardsScroll.scrollTo(cardInDeckCenter.x, cardInDeckCenter.y, 300, 300, true, true);
                                }

                                PauseMonitor.schedule(new PauseMonitor.ScheduledTask()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (previewCard != null)
                                        {
                                            if (previewCard.slotIcon3 != null)
                                            {
                                                previewCard.attachIcon(previewCard.slotIcon3);
                                            }
                                        }

                                    }
                                }, 0.6f);
                            }
                        }
                    }
                }
            }
        });
        tmpCoords = new Vector2(0, 0);
    }

    /**
     * Shows the current count and marks the card as selected. When none remain, it dims to 0.4
     * over 0.5 s.
     */
    public void selectInMixer()
    {
        countLabel.setText(Integer.toString(quantity));
        selectedInMixer = true;
        if (quantity == 0)
        {
            addAction(sequence(alpha(0.4f, 0.5f)));
        }
    }

    public void selectInDeck()
    {
        countLabel.setText(Integer.toString(quantity));
        selectedInDeck = true;
        if (quantity == 0)
        {
            addAction(sequence(alpha(0.4f, 0.5f)));
        }
    }

    /**
     * Resets the effect so it replays from the start. It is then centred on the art in
     * contentGroup coordinates and added there, so it follows any move of contentGroup.
     */
    public void attachIcon(ParticleActor slotIcon0)
    {
        slotIcon0.effect.reset();
        slotIcon0.setPosition(artImage.getX() + artImage.getWidth() / 2, artImage.getY() + artImage.getHeight() / 2);
        contentGroup.addActor(slotIcon0);
    }

    /**
     * The deck dialog this card belongs to; null for mixer copies and after releaseResources.
     */
    private DeckBuilder screen;
    final Image background;
    final Group contentGroup;
    final Image nameBackground;
    final Label nameLabel;
    final Label descriptionLabel;
    final Image attackIcon;
    final Label attackLabel;
    final Image manaIcon;
    final Label manaLabel;
    final Image healthIcon;
    final Label healthLabel;
    final Label countLabel;
    Image typeIcon;
    private Texture artTexture;
    private final Image artImage;
    public final ParticleActor slotIcon2;
    public final ParticleActor slotIcon3;
    public final ParticleActor slotIcon0;
    public final ParticleActor slotIcon1;
    private Action removeFromDeckAction;
    private Action deselectAction;
    private final Action repositionAction;
    private final Action showPreviewAction;
    private final Action removeAction;
    /**
     * Scratch vector reused by getCenterInParent and the click handler. A returned value is
     * overwritten by the next call.
     */
    public Vector2 tmpCoords;

    /**
     * Converts the local point (0,0) into parent coordinates and returns tmpCoords itself, not a
     * new vector.
     */
    public Vector2 getCenterInParent()
    {
        tmpCoords.set(0, 0);
        return localToParentCoordinates(tmpCoords);
    }

    /**
     * Drops the links to other cards and the dialog, disposes the art texture, and clears the
     * removal Actions. Group.clear then removes the card's children, actions and listeners.
     */
    public void releaseResources()
    {
        sourceCard = null;
        previewCard = null;
        screen = null;
        artTexture.dispose();
        deselectAction = null;
        removeFromDeckAction = null;

        clear();
    }

    /**
     * Sets the available count and shows it.
     */
    public void setQuantity(Integer cardQuantity)
    {
        quantity = cardQuantity;
        countLabel.setText(Integer.toString(cardQuantity));
    }

    public int getQuantity()
    {
        return quantity;
    }

    /**
     * With mustExist, pendingAction runs first, then a 0.2 s fade. Otherwise the card tints to
     * transparent red over 0.3 s, and onRemoved is scheduled with delay 0 at once rather than
     * after the tint.
     */
    public void animateRemoval(boolean mustExist)
    {
        Gdx.app.log("remove card", "aaaa");
        if (mustExist)
        {
            addAction(sequence(pendingAction, fadeOut(0.2f), Actions.removeActor(), removeAction));
        }
        else
        {
            addAction(sequence(color(new Color(1, 0, 0, 0), 0.3f), Actions.removeActor(), removeAction));
            if (onRemoved != null)
            {
                PauseMonitor.schedule(onRemoved, 0);
            }
        }
    }

    /**
     * Runs first in the disabled-click and mustExist removal sequences.
     */
    public ChestRewardAnimation.ChestMoveAction pendingAction;

    /**
     * Scrolls cardScroll to the source card; sourceCard must be set before this is called.
     */
    public void prepareReveal()
    {
        Vector2 center = sourceCard.getCenterInParent();
        parentPanel.cardScroll.scrollTo(center.x, center.y, 300, 300, true, true);
    }

    /**
     * Sorts by mana ascending, then by card name. For example, mana 3 against 5 gives -2, so the
     * 3-mana card comes first. Equal mana falls back to String.compareTo on the names.
     */
    public static final class CardManaComparator implements Comparator<CardActor>
    {
        @Override
        public int compare(CardActor card1, CardActor card2)
        {
            int manacompare = card1.cardData.mana - card2.cardData.mana;
            if (manacompare != 0)
            {
                return manacompare;
            }
            return card1.cardData.cardName.compareTo(card2.cardData.cardName);
        }
    }
}
