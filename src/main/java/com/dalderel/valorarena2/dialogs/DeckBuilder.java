/*
 * Builds a full-screen deck editor with two modes. Selection mode lists the player's decks as
 * buttons; editing mode shows owned cards in a scrolling table next to the cards placed in the
 * deck, with a mana-curve bar chart and a count out of 20. showSelection resets to selection mode
 * and fetches decks, and DeckCallbacks.onDecksLoaded fills the deck strip. selectDeck schedules a
 * contents request, and onDeckContentsLoaded switches to editing and fills both card panels. The
 * button listeners read the shared fields editing, selectedDeck and deckLoaded, while
 * addCardToDeck and updateManaCurve keep the deck panel sorted by mana and the chart current.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.dalderel.valorarena2.Util.ApiClient;
import com.dalderel.valorarena2.Util.ApiClient$17;
import com.dalderel.valorarena2.Util.ApiClient$20;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.DeckContentsJson;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.DeckInfoJson;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.SingleCardInfo;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class DeckBuilder extends Group {

    /**
     * Set by selectDeck and read by the title, Save and Make Active handlers, so it stays null
     * until a deck has been picked.
     */
    private DeckInfoJson.SingleDeckInfo selectedDeck;
    /**
     * True only from onDeckContentsLoaded until the next showSelection; it gates Save and Make
     * Active and decides what Back does.
     */
    private boolean editing = false;
    /**
     * One bar per mana value in order, so index i shows mana i + 1 and the last bar shows 10 or
     * more.
     */
    private Array<Image> depthBars = new Array<>();

    public final LobbyStage screen;
    private final float width;
    private final float height;
    private final StyledLabel titleLabel;
    private final NameDeckDialog deckEditor;
    private final TextButton backButton;
    private final TextButton newDeckButton;
    private final TextButton makeActiveButton;
    private final TextButton saveButton;
    public final HorizontalGroup deckButtons;
    private final ScrollPane deckButtonsScroll;
    private final Group statsGroup;
    private final Group depthGroup;
    private final StyledLabel countLabel;
    private final Table ownedTable;
    final ScrollPane ownedScroll;
    final Group deckCards;
    final ScrollPane deckCardsScroll;
    private final DeckCallbacks callbacks;
    /**
     * Set in selectDeck before the contents arrive and cleared in showSelection; while it is set,
     * a tap on the title opens deckEditor.
     */
    private boolean deckLoaded = false;

    public DeckBuilder(final LobbyStage screen)
    {
        this.screen = screen;

        // The group spans the full screen width but only 80% of its height, and most positions
        // below are measured down from this height.
        width = ValorArenaGame.screenSize[0];
        height = ValorArenaGame.screenSize[1] * 0.8f;
        setSize(width, height);

        titleLabel = new StyledLabel("Select a deck to build", screen.uiSkin, screen.game.logoSprite);
        titleLabel.setFontScale(ValorArenaGame.screenLayout == 0 ? 0.6f : 0.95f);
        titleLabel.setAlignment(Align.center);
        titleLabel.setSize(width - 250, 50);
        titleLabel.setPosition(100, height - 50 + (ValorArenaGame.screenLayout == 1 ? 10 : 0));
        titleLabel.addListener(new ClickListener( ){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                // This passes null card types and true, while the Save handler passes the current
                // card list and false; it can run before the contents have loaded.
                if(deckLoaded) {
                    deckEditor.setDeck(selectedDeck, null, true, titleLabel);
                    screen.popupManager.show(deckEditor);
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });
        addActor(titleLabel);
        titleLabel.invalidate();

        // Created after the title listener is attached, which works because the listener only
        // reads deckEditor when the title is tapped.
        deckEditor = new NameDeckDialog(screen);

        backButton = new TextButton("Back", screen.uiSkin);
        if(ValorArenaGame.screenLayout == 1) {
            backButton.getLabel().setFontScale(1.5f);
            backButton.pad(10,25,10,25);
            backButton.pack();
        }
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                // In selection mode Back closes the whole screen; in editing mode it only returns
                // to the deck list.
                if(!editing) {
                    screen.closeSettings();
                }
                else {
                    editing = false;
                    showSelection();
                }
            }
        });
        addActor(backButton);

        newDeckButton = new TextButton("New deck", screen.uiSkin);
        if(ValorArenaGame.screenLayout == 1) {
            newDeckButton.getLabel().setFontScale(1.5f);
            newDeckButton.pad(10,25,10,25);
            newDeckButton.pack();
        }
        newDeckButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                ApiClient matchmaker = screen.matchmaker;
                String uniqid = screen.userHolder.userInfo.uniqid;
                String publicKey = screen.userHolder.userInfo.publicKey;
                // Shows the loading indicator, stores the new task in matchmaker.createDeckTask,
                // then resumes it through that stored reference; this builder is handed to the
                // task.
                matchmaker.screen.popupManager.showLoading(true);
                matchmaker.createDeckTask = matchmaker.screen.game.taskTimer.scheduleTask(
                        new ApiClient$20(matchmaker, uniqid, publicKey, DeckBuilder.this));
                matchmaker.screen.game.taskTimer.resumeTask(matchmaker.createDeckTask);
            }
        });
        addActor(newDeckButton);

        makeActiveButton = new TextButton("Make Active", screen.uiSkin);
        if(ValorArenaGame.screenLayout == 1) {
            makeActiveButton.getLabel().setFontScale(1.5f);
            makeActiveButton.pad(10,25,10,25);
            makeActiveButton.pack();
        }
        makeActiveButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                // This acts only while editing, when selectedDeck is set, and the button then
                // hides itself so it is not offered again for this deck.
                if(editing) {
                    screen.matchmaker.setActiveDeck(
                            screen.userHolder.userInfo.uniqid,
                            screen.userHolder.userInfo.publicKey,
                            selectedDeck.uniqid, selectedDeck.name);
                    makeActiveButton.setVisible(false);
                }
            }
        });
        // Stays hidden until onDeckContentsLoaded shows it for a deck whose active flag is not 1.
        makeActiveButton.setVisible(false);
        addActor(makeActiveButton);

        saveButton = new TextButton("Save", screen.uiSkin);
        if(ValorArenaGame.screenLayout == 1) {
            saveButton.getLabel().setFontScale(1.5f);
            saveButton.pad(10,25,10,25);
            saveButton.pack();
        }
        saveButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                if(editing) {
                    // Takes one card_type per child of the deck panel, in its mana-sorted order,
                    // so a card with two copies appears twice; every child must be a CardActor.
                    Array<String> cardTypes = new Array<>();
                    for (Actor actor1 : deckCards.getChildren()) {
                        cardTypes.add(((CardActor) actor1).cardInfo.card_type);
                    }
                    deckEditor.setDeck(selectedDeck, cardTypes, false, titleLabel);
                    screen.popupManager.show(deckEditor);
                }
            }
        });
        // Shown only in editing mode.
        saveButton.setVisible(false);
        addActor(saveButton);

        // The deck strip is 85 units tall and sits 130 units below the top edge, scrolling
        // sideways when there are many decks.
        deckButtons = new HorizontalGroup();
        deckButtonsScroll = new ScrollPane(deckButtons);
        deckButtonsScroll.setSize(width - 20, 85);
        deckButtonsScroll.setPosition(10, height - 130);
        addActor(deckButtonsScroll);
        deckButtonsScroll.invalidate();
        deckButtons.invalidate();

        statsGroup = new Group();
        // Hidden until deck contents load.
        statsGroup.setVisible(false);

        Image divider = new Image(screen.game.modelAssets.get("lobby/deckbuilder/divider.png", Texture.class));
        statsGroup.addActor(divider);

        StyledLabel cardsInDeckLabel = new StyledLabel("Cards in deck", screen.uiSkin, screen.game.logoSprite);
        cardsInDeckLabel.setAlignment(Align.center);
        statsGroup.addActor(cardsInDeckLabel);

        StyledLabel ownedCardsLabel = new StyledLabel("Owned cards", screen.uiSkin, screen.game.logoSprite);
        ownedCardsLabel.setAlignment(Align.center);
        statsGroup.addActor(ownedCardsLabel);

        TextureAtlas atlas = screen.game.modelAssets.get("lobby/gameresults/gameresults.atlas", TextureAtlas.class);

        // Ten bars give mana 1 to 9 one bar each and put 10 or more together, matching the
        // Math.min cap in updateManaCurve.
        final int totalBars = 10;
        int barWidth = 27;

        // depthGroup is not added to this group here: onDeckContentsLoaded adds it and
        // showSelection removes it, so the chart is visible only while editing.
        depthGroup = new Group();
        depthGroup.setPosition(985,520);
        if(ValorArenaGame.screenLayout == 1) {
            depthGroup.setPosition(740,990);
        }

        countLabel = new StyledLabel("", screen.uiSkin, screen.game.logoSprite);
        countLabel.setAlignment(Align.center);
        statsGroup.addActor(countLabel);

        // Each step places a number label at x = (i - 1) * 27 with a bar above it at the same x;
        // for example, i = 3 gives x = 54.
        for(int i = 1; i <= totalBars; i++) {
            Label label = new StyledLabel(Integer.toString(i), screen.uiSkin, "depth-field", screen.game.logoSprite);
            if(i == 10) {
                label.setText("10+");
            }
            if(ValorArenaGame.screenLayout != 1) {
                label.setFontScale(0.4f);
            }
            label.pack();
            label.setPosition((i - 1) * barWidth, 0);
            depthGroup.addActor(label);

            Image bar = new Image(atlas.findRegion("bar_blue"));
            // Bars are 10 wide in layout 0 and 20 wide in layout 1, leaving gaps in the 27-unit
            // step; updateManaCurve replaces the starting height of 40.
            bar.setSize(barWidth - 17, 40);
            bar.setPosition((i - 1) * barWidth, 25);
            if(ValorArenaGame.screenLayout == 1) {
                bar.setSize(barWidth - 7, 40);
                bar.setPosition((i - 1) * barWidth, 52);
            }
            depthGroup.addActor(bar);
            depthBars.add(bar);
        }
        // In layout 0 owned cards take the left 70% and deck cards a vertical list in the right
        // 20%, both 120 units shorter than the group; the stats group is rotated 90 degrees so it
        // runs vertically near the boundary between them.
        if(ValorArenaGame.screenLayout == 0) {
            ownedTable = new Table();
            ownedScroll = new ScrollPane(ownedTable, screen.uiSkin);
            ownedScroll.setSize(width * 0.7f, height - 120);
            ownedScroll.setPosition(0, 0);

            deckCards = new VerticalGroup();
            deckCardsScroll = new ScrollPane(deckCards, screen.uiSkin);
            deckCardsScroll.setSize(width * 0.2f, height - 120);
            deckCardsScroll.setPosition(width * 0.8f, 0);

            addActor(ownedScroll);
            addActor(deckCardsScroll);

            statsGroup.setSize(510, 100);
            divider.setSize(510, 22);
            divider.setPosition(0, 40);
            cardsInDeckLabel.setWidth(510);
            cardsInDeckLabel.setFontScale(0.7f);
            cardsInDeckLabel.setPosition(0, 0);
            ownedCardsLabel.setWidth(510);
            ownedCardsLabel.setFontScale(0.7f);
            ownedCardsLabel.setPosition(0, 60);
            countLabel.setAlignment(Align.right);
            countLabel.setWidth(240);
            countLabel.setFontScale(0.5f);
            countLabel.setPosition(-90 - 10, 27);
            statsGroup.setRotation(90);
            addActor(statsGroup);
            statsGroup.setPosition(width * 0.7f + 130, 0);
        }
        else {
            // In layout 1 owned cards fill the lower 70% of the area under the header, deck cards
            // run in a horizontal strip in the 30% above it, and the stats group sits on the line
            // between them.
            ownedTable = new Table();
            ownedScroll = new ScrollPane(ownedTable, screen.uiSkin);
            ownedScroll.setSize(width, (height - 120) * 0.7f);
            ownedScroll.setPosition(0, 0);

            deckCards = new HorizontalGroup();
            deckCardsScroll = new ScrollPane(deckCards);
            deckCardsScroll.setSize(width, (height - 120) * 0.3f);
            deckCardsScroll.setPosition(0, (height - 120) * 0.7f);

            addActor(ownedScroll);
            addActor(deckCardsScroll);

            statsGroup.setSize(510, 100);
            // The origin is set from the texture's own size before setSize enlarges the divider,
            // so the 180-degree flip turns around that original center.
            divider.setOrigin(divider.getWidth() / 2, divider.getHeight() / 2);
            divider.setRotation(180);
            divider.setSize(1020, 44);
            divider.setPosition(10, 40);
            cardsInDeckLabel.setWidth(width);
            cardsInDeckLabel.setFontScale(0.8f);
            cardsInDeckLabel.setPosition(-200, 55);
            ownedCardsLabel.setWidth(width);
            ownedCardsLabel.setFontScale(0.8f);
            ownedCardsLabel.setPosition(-200, 0);
            countLabel.setWidth(200);
            countLabel.setFontScale(0.8f);
            countLabel.setPosition(width * 0.51f, 85);
            addActor(statsGroup);
            statsGroup.setPosition(0, (height - 120) * 0.7f);
        }

        // Save and New deck share the top-right spot; they never show together, because selection
        // mode shows only New deck and editing shows only Save.
        backButton.setPosition(10, getHeight() - 50);
        saveButton.setPosition(width - saveButton.getWidth() - 10, getHeight() - 50);
        if(ValorArenaGame.screenLayout == 1) {
            // In layout 1 Make Active goes 30 units above the group's top edge, outside its
            // bounds; in layout 0 it sits 100 units below the top, under the title.
            makeActiveButton.setPosition(titleLabel.getX() + (titleLabel.getWidth() / 2) - (makeActiveButton.getWidth() / 2), getHeight() + 30);
        }
        else {
            makeActiveButton.setPosition(titleLabel.getX() + (titleLabel.getWidth() / 2) - (makeActiveButton.getWidth() / 2), getHeight() - 100);
        }
        newDeckButton.setPosition(width - newDeckButton.getWidth() - 10, getHeight() - 50);

        callbacks = new DeckCallbacks();
        cardCounts = new ObjectMap<>();
    }

    /**
     * Returns to selection mode: hides the editing controls, releases and clears every card actor
     * in both panels, detaches the chart, then reloads the deck list with no follow-up task.
     */
    public void showSelection()
    {
        // SETTINGS is the lobby state for the deck list; onDeckContentsLoaded switches it to
        // CARDS.
        screen.currentState = LobbyStage.LobbyState.SETTINGS;
        statsGroup.setVisible(false);
        saveButton.setVisible(false);
        makeActiveButton.setVisible(false);
        newDeckButton.setVisible(true);
        deckButtonsScroll.setVisible(true);
        deckLoaded = false;
        titleLabel.setText("Select deck to build");

        // Each actor is released while it is still reachable as a child, before clearChildren
        // drops it; every child must be a CardActor.
        for(Actor actor : ownedTable.getChildren()) {
            ((CardActor) actor).releaseResources();
        }
        ownedTable.clearChildren();

        for(Actor actor : deckCards.getChildren()) {
            ((CardActor) actor).releaseResources();
        }
        deckCards.clearChildren();
        depthGroup.remove();
        editing = false;
        loadDecks(null);
    }

    /**
     * Clears the old buttons first so a reload does not add duplicates; the optional task goes to
     * fetchDecks, and onDecksLoaded schedules any task it receives.
     */
    public void loadDecks(final PauseMonitor.ScheduledTask task)
    {
        deckButtons.clearChildren();
        screen.matchmaker.fetchDecks(screen.userHolder.userInfo.uniqid, screen.userHolder.userInfo.publicKey, callbacks, task);
    }

    /**
     * Records the deck and hides the deck strip at once, then shows the loading indicator and
     * schedules the contents request with the shared callbacks object; the editing controls appear
     * only in onDeckContentsLoaded.
     */
    public void selectDeck(DeckInfoJson.SingleDeckInfo deck)
    {
        deckLoaded = true;
        titleLabel.setText(deck.name);
        deckButtonsScroll.setVisible(false);
        selectedDeck = deck;
        ApiClient matchmaker = screen.matchmaker;
        String uniqid = screen.userHolder.userInfo.uniqid;
        String publicKey = screen.userHolder.userInfo.publicKey;
        String deckUniqid = deck.uniqid;
        DeckCallbacks callbacks = this.callbacks;
        matchmaker.screen.popupManager.showLoading(true);
        matchmaker.deckContentsTask = matchmaker.screen.game.taskTimer.scheduleTask(
                new ApiClient$17(matchmaker, uniqid, publicKey, deckUniqid, callbacks));
        matchmaker.screen.game.taskTimer.resumeTask(matchmaker.deckContentsTask);
    }

    /**
     * Maps each card_type to the number of owned copies; it is rebuilt and read only in
     * onDeckContentsLoaded.
     */
    private ObjectMap<String, Integer> cardCounts;

    /**
     * An inner class, so its handlers reach the builder's widgets and state directly; the
     * constructor creates one instance that every request reuses.
     */
    public final class DeckCallbacks
    {
        public void onDecksLoaded(DeckInfoJson deckInfo, final PauseMonitor.ScheduledTask task)
        {
            // A missing response or deck list leaves the strip empty and, unlike a successful
            // load, does not schedule the task.
            if(deckInfo == null || deckInfo.decks == null)
            {
                return;
            }

            for(DeckInfoJson.SingleDeckInfo info : deckInfo.decks)
            {
                DeckButton button = new DeckButton(screen, DeckBuilder.this, info);
                deckButtons.addActor(button);
            }
            deckButtons.invalidate();
            // A follow-up task runs with zero delay, and only after the buttons have been added.
            if(task != null) {
                PauseMonitor.schedule(task, 0);
            }
        }
        /**
         * Switches to editing mode, builds one owned-card actor per card type sorted by mana, and
         * moves the deck's current cards into the deck panel.
         */
        public void onDeckContentsLoaded(DeckContentsJson deckContents)
        {
            screen.currentState = LobbyStage.LobbyState.CARDS;
            // Make Active is offered only when the deck's active flag is not 1.
            makeActiveButton.setVisible(selectedDeck.active != 1);
            saveButton.setVisible(true);
            newDeckButton.setVisible(false);
            statsGroup.setVisible(true);
            DeckBuilder.this.addActor(depthGroup);
            editing = true;

            Array<CardActor> cards = new Array<>();
            cardCounts.clear();
            // Owned cards arrive as one entry per copy: only the first copy of a card_type creates
            // an actor, and later copies raise its count, so entries A, B, A give two actors with
            // A = 2 and B = 1.
            for(SingleCardInfo card : deckContents.cardsOwned) {
                if(!cardCounts.containsKey(card.card_type)) {
                    cardCounts.put(card.card_type, 1);
                    cards.add(new CardActor(screen.game, DeckBuilder.this, null, card, DeckBuilder.this.screen.game.modelAssets));
                }
                else {
                    cardCounts.put(card.card_type, cardCounts.get(card.card_type) + 1);
                }
            }

            // Quantities are set only after the loop above has finished, when every count is
            // final.
            for(CardActor card : cards) {
                card.setQuantity(cardCounts.get(card.cardInfo.card_type));
            }

            cards.sort(new CardActor.CardManaComparator());

            //populate collection table
            int counter = 0;
            // Cards fill the table row by row, breaking after 4 in layout 0 and 3 in layout 1, so
            // 10 cards in layout 0 make rows of 4, 4 and 2.
            for (CardActor card : cards) {

                ownedTable.add(card).pad(0, 5, 10, 5);
                counter++;
                if (counter == (ValorArenaGame.screenLayout == 0 ? 4 : 3)) {
                    ownedTable.row();
                    counter = 0;
                }
            }

            // For each deck entry, the first owned actor of the same type gives up one copy and a
            // copy is added to the deck panel without animation; an entry with no owned match is
            // skipped.
            if(deckContents.cardsInDeck != null) {
                for (DeckContentsJson.CardInDeckInfo card : deckContents.cardsInDeck) {

                    for (CardActor actor : cards) {
                        if (actor.cardInfo.card_type.equals(card.card_type)) {
                            actor.quantity--;
                            addCardToDeck(actor, false);
                            break;
                        }
                    }
                }
            }
            // This runs again so the chart and count are reset even when the deck is empty and
            // addCardToDeck was never called.
            updateManaCurve();
        }
    }

    /**
     * Counts deck cards per mana value, with 10 as the highest key, then scales each bar against
     * the most common value and writes the total out of 20.
     */
    final void updateManaCurve()
    {
        ObjectMap<Integer, Integer> counts = new ObjectMap<>();
        int total = 0;
        for(Actor actor : deckCards.getChildren()) {
            int key = Math.min(((CardActor)actor).cardData.mana, 10);
            if(counts.containsKey(key)) {
                counts.put(key, counts.get(key) + 1);
            }
            else {
                counts.put(key, 1);
            }
            total++;
        }

        // maxCount stays 0 only when the deck is empty; counts is then empty too, so the divisions
        // below never run.
        int maxCount = 0;
        for(int c : counts.values()) {
            if(c > maxCount) {
                maxCount = c;
            }
        }

        // Bar i shows mana i + 1 using integer math. In layout 0, counts {2: 4, 3: 2} give heights
        // 40 and 20 and all other bars 0. Mana 0 cards have no bar but still count toward total
        // and maxCount.
        for (int i = 0; i < depthBars.size; i++) {
            if(counts.containsKey(i + 1)) {
                if(ValorArenaGame.screenLayout == 1) {
                    depthBars.get(i).setHeight(counts.get(i + 1) * 60 / maxCount);
                }
                else {
                    depthBars.get(i).setHeight(counts.get(i + 1) * 40 / maxCount);
                }
            }
            else {
                depthBars.get(i).setHeight(0);
            }
        }
        // The 20 matches the limit in canAddCard.
        countLabel.setText(total + " / 20");
    }

    /**
     * Marks the owned card as used and builds a removable copy linked to it both ways, through
     * previewCard and sourceCard. It then re-sorts the deck panel by mana and refreshes the chart;
     * when isAnimated, the copy fades in after the panel scrolls to it.
     */
    final void addCardToDeck(CardActor card, boolean isAnimated)
    {
        card.selectInDeck();
        final CardActor deckCard = new CardActor(screen.game, this,
                null, card.cardInfo, screen.game.modelAssets);
        card.previewCard = deckCard;
        deckCard.isRemovable = true;
        deckCard.background.setVisible(false);
        deckCard.descriptionLabel.setVisible(false);
        // Turns the copy into a compact strip: background and description hidden, content moved
        // down 80, attack elements moved 20 right and health elements 20 left.
        deckCard.setHeight(220.99998f * deckCard.scale);
        deckCard.contentGroup.setPosition(0, -80);
        if(deckCard.typeIcon != null) {
            deckCard.typeIcon.setX(deckCard.typeIcon.getX() + 20);
        }
        deckCard.attackLabel.setX(deckCard.attackLabel.getX() + 20);
        deckCard.attackIcon.setX(deckCard.attackIcon.getX() + 20);
        deckCard.healthLabel.setX(deckCard.healthLabel.getX() - 20);
        deckCard.healthIcon.setX(deckCard.healthIcon.getX() - 20);
        deckCard.attackLabel.setVisible(true);
        deckCard.attackIcon.setVisible(true);
        deckCard.healthLabel.setVisible(true);
        deckCard.healthIcon.setVisible(true);
        deckCard.manaLabel.setVisible(true);
        deckCard.manaIcon.setVisible(true);
        if(deckCard.typeIcon != null) {
            deckCard.typeIcon.setVisible(true);
        }
        deckCard.countLabel.setVisible(false);
        deckCard.nameBackground.setVisible(true);
        deckCard.nameLabel.setVisible(true);
        deckCard.sourceCard = card;
        deckCards.addActor(deckCard);

        // The new card is appended first, then every child is re-added in comparator order, so the
        // panel stays sorted by mana.
        Array<CardActor> sorted = new Array<>();
        for(Actor actor : deckCards.getChildren()) {
            sorted.add((CardActor) actor);
        }
        sorted.sort(new CardActor.CardManaComparator());
        deckCards.clearChildren();
        for(CardActor actor : sorted) {
            deckCards.addActor(actor);
        }
        updateManaCurve();

        if(isAnimated) {
            // The copy starts fully transparent; the scroll is deferred through postRunnable
            // instead of running straight after the rebuild.
            deckCard.addAction(Actions.fadeOut(0));
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    Vector2 center = deckCard.getCenterInParent();
                    // Scrolls so that a 300 by 300 area around the card's center is in view,
                    // centered on both axes.
                    deckCardsScroll.scrollTo(center.x, center.y, 300, 300, true, true);
                    // After a 0.6 delay the sound plays and the card fades in over 0.2 seconds.
                    PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
                        @Override
                        public void run() {
                            screen.game.analytics.playSound("sound/lobby/card_appear.ogg");
                            deckCard.addAction(Actions.fadeIn(0.2f));
                            deckCard.attachIcon(deckCard.slotIcon2);
                        }
                    }, 0.6f);
                }
            });

        }
    }

    /**
     * True while the deck panel holds fewer than 20 cards, so adding the 20th card is allowed and
     * the 21st is refused.
     */
    public boolean canAddCard()
    {
        return deckCards.getChildren().size < 20;
    }
}
