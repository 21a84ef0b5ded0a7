/*
 * Lays out one side of the card battle board as two lines of four card slots and turns pointer
 * positions into placement targets while a card is dragged. During a drag, isOverBoard or
 * isInHandZone classifies the pointer's screen height into hover flags. highlightTargets then uses
 * those flags to pick selectedSlot and show a particle placeholder where the card would land. On
 * release, tryPlay checks the flags, mana and card rules before the card is moved from the hand
 * into a slot. insertCard places cards played by the opponent. Removing a card moves its emptied
 * slot to the end of its line, and layoutLine re-centres the cards that remain.
 */
package com.dalderel.valorarena2.GameObject.lanes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class BoardLanes implements Disposable
{
    /**
     * Each line starts with exactly four slots, added by an anonymous subclass initializer. Slot
     * order is the left-to-right order used by layoutLine, and slots are reordered rather than
     * replaced, so the count stays at four.
     */
    public Array<CardSlot> frontLine = new Array<CardSlot>() {{ add(new CardSlot()); add(new CardSlot()); add(new CardSlot()); add(new CardSlot()); }};
    public Array<CardSlot> backLine = new Array<CardSlot>() {{ add(new CardSlot()); add(new CardSlot()); add(new CardSlot()); add(new CardSlot()); }};
    /**
     * The slot the dragged card will go into. It is set by highlightTargets and by enemy inserts
     * in insertCard, and it keeps its last value when no line with space is hovered.
     */
    public CardSlot selectedSlot;

    private final BattleStage2 state;
    /**
     * Chooses which screen band counts as this board in isOverBoard and which z positions the
     * placeholders use.
     */
    public final boolean ownBoard;
    private ParticleObject frontPlaceholder, linePlaceholder, boardPlaceholder;
    /**
     * placing is true only while the pointer is inside this board's band. cancelled is set when
     * the pointer is in the bottom tenth of the screen.
     */
    private boolean placing = false, cancelled = false;

    public boolean hoverFront = false, hoverBack = false, hoverEnemy = false;
    private float offset;
    /**
     * These are cached card counts, refreshed only by getLineShift, and updateIndicators reads
     * them.
     */
    private int frontCount, backCount;

    public BoardLanes(BattleStage2 state, boolean ownBoard)
    {
        this.state = state;
        this.ownBoard = ownBoard;

        // copy() gives this board its own effect instances, so starting, stopping and moving them
        // does not affect the shared asset.
        frontPlaceholder = new ParticleObject(state.game.modelAssets.get("particles/card_place_placeholder.pfx", ParticleEffect.class).copy());
        linePlaceholder = new ParticleObject(state.game.modelAssets.get("particles/place_placeholder_line.pfx", ParticleEffect.class).copy());
        boardPlaceholder = new ParticleObject(state.game.modelAssets.get("particles/place_placeholder_board.pfx", ParticleEffect.class).copy());
    }

    // Sets the placing and cancelled flags and clears the enemy hover flag
    private void setPlacing(boolean flag, boolean abort)
    {
        this.placing = flag;
        this.cancelled = abort;
        hoverEnemy = false;
    }

    // Cancels a drag when released in the bottom 10% of the screen
    public final boolean isInHandZone(int touchY)
    {
        // Keeps the current placing value and clears cancelled, so only a release in the hand zone
        // marks the drag as cancelled.
        setPlacing(placing, false);
        // Gdx.input reports y from the top of the screen, so it is flipped to a 0..1 height from
        // the bottom. For example, touchY 760 on an 800-pixel screen gives 0.05, which is under
        // 0.1 and counts as the hand zone.
        float y = 1 - (((float) touchY) / Gdx.graphics.getHeight());

        if (y < 0.1f)
        {
            setPlacing(false, true);
            return true;
        }
        else return false;
    }

    // Hover detection
    public final boolean isOverBoard(int touchY)
    {
        float y = 1 - (((float) touchY) / Gdx.graphics.getHeight());
        // Clears placing first, so a pointer outside every band leaves placing false and tryPlay
        // refuses the card.
        setPlacing(false, false);

        // Own board region
        if (y >= 0.1f && y < 0.55f && ownBoard)
        {
            setPlacing(true, false);

            // Own board bands from the bottom are 0.1 to 0.55. Up to 0.2 is the enemy zone, below
            // 0.35 is the back line and the rest is the front line. For example, touchY 600 of 800
            // gives y 0.25, which means hoverBack.
            if (y <= 0.2f)
            {
                hoverEnemy = true;
                hoverFront = false;
                hoverBack = false;
            }
            else if (y < 0.35f)
            {
                hoverFront = false;
                hoverBack = true;
                hoverEnemy = false;
            }
            else
            {
                hoverFront = true;
                hoverBack = false;
                hoverEnemy = false;
            }

            return true;
        }
        // Enemy board region
        else if (y >= 0.55f && !ownBoard)
        {
            setPlacing(true, false);

            // On the opponent's board the order is reversed from 0.55 upward: the front line comes
            // first, then the back line, and from 0.85 the whole-board zone.
            if (y < 0.7f)
            {
                hoverFront = true;
                hoverBack = false;
                hoverEnemy = false;
            }
            else if (y < 0.85f)
            {
                hoverFront = false;
                hoverBack = true;
                hoverEnemy = false;
            }
            else
            {
                hoverFront = false;
                hoverBack = false;
                hoverEnemy = true;
            }

            return true;
        }
        // The bottom 10% of the screen cancels the action
        else if (y < 0.1f)
        {
            // The hover flags are not cleared here, so they keep their previous values while the
            // drag is cancelled.
            setPlacing(false, true);
            cancelled = true;
            return false;
        }
        else return false;
    }

    // Get the played card under the pointer that is closest to the camera
    public final BoardCard getPickedCard()
    {
        // With no touch active, the method returns null without casting a ray.
        boolean touched = Gdx.input.isTouched();
        BoardCard picked = null;

        if (touched)
        {
            Ray pickRay = state.getCamera().getPickRay(Gdx.input.getX(), Gdx.input.getY());
            // -1 is a marker for "no hit yet", and rayDistance results below zero are treated as a
            // miss. Only cards with playState 2 that have not acted can be picked.
            float closest = -1f;

            for (CardSlot slot : frontLine)
                if (slot.card != null && slot.card.playState == 2 && !slot.card.hasActed)
                {
                    float intersectCheck = slot.card.rayDistance(pickRay);
                    // The comparison uses <=, so on an equal distance the card checked later wins,
                    // which means back-line cards beat front-line cards.
                    if (intersectCheck >= 0f && (closest < 0f || intersectCheck <= closest))
                    {
                        picked = slot.card;
                        closest = intersectCheck;
                    }
                }

            for (CardSlot slot : backLine)
                if (slot.card != null && slot.card.playState == 2 && !slot.card.hasActed)
                {
                    float intersectCheck = slot.card.rayDistance(pickRay);
                    if (intersectCheck >= 0f && (closest < 0f || intersectCheck <= closest))
                    {
                        picked = slot.card;
                        closest = intersectCheck;
                    }
                }
        }

        return picked;
    }

    // Updates the placement preview and the selected slot while a card is dragged
    public final float highlightTargets(boolean touch, BoardCard card)
    {
        // Show the placeholder on the hovered line if the card fits there
        if (!touch)
        {
            // The front line wins when both flags could apply. The card's placement rules and free
            // space decide whether any placeholder appears.
            if (hoverFront && hasEmptySlot(frontLine) && card.cardData.canBePlacedOnFrontLine)
            {
                showFrontPlaceholder();
                // The x position comes from getLineShift, which also refreshes frontCount just
                // before updateIndicators reads it. The z values of 13 and 25 match the line
                // positions used in highlightLine.
                frontPlaceholder.setPosition(getLineShift(true), 1, 13f);
                selectedSlot = frontLine.get(findFreeSlot(true));

                updateIndicators(true);
                // The hovered line's cards are nudged by updateIndicators, and only the other line
                // is re-centred.
                layoutLine(false);
            }
            else if (hoverBack && hasEmptySlot(backLine) && card.cardData.canBePlacedOnBackLine)
            {
                showFrontPlaceholder();
                frontPlaceholder.setPosition(getLineShift(false), 1, 25f);
                selectedSlot = backLine.get(findFreeSlot(false));

                updateIndicators(false);
                layoutLine(true);
            }
            else
            {
                // When the card fits nowhere, every placeholder is removed and both lines go back
                // to their centred layout.
                reset();
                layoutLine(true);
                layoutLine(false);
            }
        }
        else
        {
            // (Re)Select slot depending on line & availability of free slots
            if (hoverFront && hasEmptySlot(frontLine))
                selectedSlot = frontLine.get(findFreeSlot(true));
            else if (hoverBack && hasEmptySlot(backLine))
                selectedSlot = backLine.get(findFreeSlot(false));
        }

        return offset;
    }

    private void showFrontPlaceholder()
    {
        // The effect is restarted and added to the particle system only when it is not already
        // active, so repeated calls during a drag do not add it twice.
        frontPlaceholder.reset();
        if (!frontPlaceholder.active)
        {
            state.particles.add(frontPlaceholder);
            frontPlaceholder.start();
        }
    }

    public final void updateIndicators(boolean front)
    {
        // This relies on frontCount or backCount having just been set by getLineShift. An empty
        // line nudges nothing.
        if (front ? frontCount > 0 : backCount > 0)
            for (CardSlot slot : front ? frontLine : backLine)
                if (slot.card != null)
                    slot.card.nudge();
    }

    private static boolean hasEmptySlot(Array<CardSlot> line)
    {
        for (CardSlot slot : line)
            if (slot.card == null)
                return true;
        return false;
    }

    /**
     * type true means the front line. The index of the first empty slot is returned, or -1 when
     * every slot is filled, so callers check for space first.
     */
    public final int findFreeSlot(boolean type)
    {
        if (type)
        {
            for (CardSlot uid : frontLine)
                if (uid.card == null)
                    return frontLine.indexOf(uid, true);
        }
        else
        {
            for (CardSlot uid : backLine)
                if (uid.card == null)
                    return backLine.indexOf(uid, true);
        }
        return -1;
    }

    // X position of the next card on the line, depending on how many cards it holds
    public final float getLineShift(boolean frontLine)
    {
        if (frontLine)
        {
            // With n cards the next card's x is -3 + 6n, for example 2 cards give 9. A full line
            // of four falls through to 0. Computing the shift also stores the count for
            // updateIndicators.
            this.frontCount = countCards(this.frontLine);
            // Empty line
            if (this.frontCount == 0)
                return -3f;
            // One card
            else if (this.frontCount == 1)
                return 3f;
            // Two cards
            else if (this.frontCount == 2)
                return 9f;
            // Three cards
            else if (this.frontCount == 3)
                return 15f;
        }
        else
        {
            this.backCount = countCards(this.backLine);
            if (this.backCount == 0)
                return -3f;
            else if (this.backCount == 1)
                return 3f;
            else if (this.backCount == 2)
                return 9f;
            else if (this.backCount == 3)
                return 15f;
        }

        return 0f;
    }

    private static int countCards(Array<CardSlot> line)
    {
        int count = 0;
        for (CardSlot slot : line)
            if (slot.card != null)
                count++;
        return count;
    }

    // Tries to play the dragged card when it is released
    public final boolean tryPlay(BoardCard card)
    {
        // Placeholders are removed first, whether or not the play succeeds.
        reset();

        // Placement on the own board
        if (placing && ownBoard && card.playState != 2)
        {
            // The space check uses hoverFront, so a back-line drop checks the back line. The card
            // must also target this board or be a minion, and it must be allowed on the hovered
            // line.
            if (state.canPlay(card) && lineHasSpace(hoverFront) && (card.cardData.eventTargetsMyBoard || card.cardData.isMinion)
                    && ((card.cardData.canBePlacedOnFrontLine && hoverFront) || (card.cardData.canBePlacedOnBackLine && hoverBack)))
            {
                // Mark card as played
                card.playState = 2;

                // canPlay is checked again after playState is set to 2. If it fails now, the card
                // stays marked as played and the method still returns true, without moving it out
                // of the hand.
                if (state.canPlay(card))
                {
                    state.game.lobbyStageFactory.logEvent("place_card_on_board", "game_type", ValorArenaGame.gameMode.name(), "card_type", card.cardData.cardType.name());

                    // Remove card from the hand and place it onto the board
                    int handIndex = state.playerHand.indexOf(card, true);
                    // The hand index is read before removal, because removeValue shifts the later
                    // hand entries down.
                    state.playerHand.removeValue(card, true);
                    // selectedSlot is the slot chosen by highlightTargets during the drag, and the
                    // mana cost is then charged as a negative indicator.
                    state.playerBoard.placeCard(card, selectedSlot, handIndex);

                    // Remove mana
                    state.addIndicator(-card.cardData.mana, card.friendly);
                    state.listener.onEnd();
                }
                return true;
            }
            else
            {
                // isOverBoard re-reads the current pointer height and rewrites the hover flags.
                // The sound plays only when the drop was over a board, was not cancelled, and
                // canPlay refuses the card.
                if (isOverBoard(Gdx.input.getY()) && !cancelled)
                    if (!state.canPlay(card))
                    {
                        state.game.analytics.playSound("sound/common/ui/no_mana.ogg", 0f, 0.4f);
                    }
                // The rejected card returns to the hand layout and the hovered line is re-centred.
                state.arrangeHand(true, false);
                layoutLine(hoverFront);
                return false;
            }
        }
        // Cards acting on the enemy board
        else if (placing && !ownBoard && (state.playerManaCount >= card.cardData.mana))
        {
            // For the opponent's board only mana and the card's instant-action flags are checked.
            // Nothing is moved or charged here, and true only tells the caller the action may go
            // ahead.
            if (card.cardData.hasInstantActionOnEnemyBoard)
                return true;
            else if (card.cardData.hasInstantActionOnEnemyFrontLine || card.cardData.hasInstantActionOnEnemyBackLine)
                return true;
            else
                return false;
        }
        else
            return false;
    }

    // Removes all placeholders in the region
    public final void reset()
    {
        // Each active placeholder is stopped and released back to the particle system, and
        // inactive ones are skipped.
        if (frontPlaceholder.active) {frontPlaceholder.stop(); state.particles.release(frontPlaceholder, 1, null); }
        if (boardPlaceholder.active) {boardPlaceholder.stop(); state.particles.release(boardPlaceholder, 1, null); }
        if (linePlaceholder.active) {linePlaceholder.stop(); state.particles.release(linePlaceholder, 1, null); }
    }

    // Puts the card into the given slot
    private void placeCard(BoardCard card, CardSlot slot, int uid)
    {
        // Stats, movement and the network message apply only to friendly cards. Enemy card stats
        // are counted in insertCard instead.
        if (card.friendly)
        {
            // Count cards played by the player
            state.matchResult.playerCardsPlayed++;
            // Update mana stats
            state.matchResult.addManaSpent(false, card.cardData.mana);

            // Move the card onto the hovered line
            card.placeOnBoard(getLineShift(hoverFront), hoverFront, true);

            // Tell the opponent about the placement
            if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.PVP)
                state.game.matchmaker.send("placeCardOnBoard", card.uid, uid, card.cardData.cardOriginalName,
                        hoverFront, hoverFront ? frontLine.indexOf(slot, true) : backLine.indexOf(slot, true));
        }

        // Notify card of being placed on the board
        card.cardData.cardPlacedOnBoard(this);
        // slot.card is assigned last, so the getLineShift call above counts the line without this
        // card and places it in the next free position.
        state.arrangeHand(card.friendly, false);
        slot.card = card;
    }

    // Adds a card to the given slot
    public final void insertCard(BoardCard card, final int slotUid, boolean isFront, int uid)
    {
        CardSlot insertSlot;

        if (!card.friendly)
        {
            // Count cards played by the enemy
            state.matchResult.enemyCardsPlayed++;
            // Update mana stats
            state.matchResult.addManaSpent(true, card.cardData.mana);

            // Shift the slots if the requested one is taken
            if (isFront)
            {
                // For an enemy card the requested slot is used when it is empty.
                selectedSlot = frontLine.get(slotUid);
                if (frontLine.get(slotUid).card != null)
                {
                    // When the requested slot is taken, these swaps rotate the slot at index 3 to
                    // index 0 and shift the others right, for example [a,b,c,d] becomes [d,a,b,c],
                    // and the new slot 0 receives the card.
                    frontLine.swap(3, 2);
                    frontLine.swap(2, 1);
                    frontLine.swap(1, 0);
                    selectedSlot = frontLine.get(0);
                }
            }
            else
            {
                selectedSlot = backLine.get(slotUid);
                if (backLine.get(slotUid).card != null)
                {
                    backLine.swap(3, 2);
                    backLine.swap(2, 1);
                    backLine.swap(1, 0);
                    selectedSlot = backLine.get(0);
                }
            }

            insertSlot = selectedSlot;
        }
        else
        {
            // Friendly inserts use the requested slot directly, with no occupancy check.
            insertSlot = isFront ? frontLine.get(slotUid) : backLine.get(slotUid);
        }

        // Put the card in its rightful place
        placeCard(card, insertSlot, uid);
    }

    // Centres the cards of the given line, 12 units apart
    public final void layoutLine(boolean isFront)
    {
        // The cards are centred on x = -3 with a 12-unit spacing. For example, 3 cards give a
        // start of -3 - 12 = -15 and positions -15, -3 and 9.
        float start = -3f - (countCards(isFront ? frontLine : backLine) - 1) * 12f / 2f;
        int count = 0;

        for (CardSlot slot : isFront ? frontLine : backLine)
        {
            if (slot.card != null)
            {
                // Cards that have acted are not moved, but they still take up a position, so the
                // cards after them keep their spacing.
                if (!slot.card.hasActed)
                    slot.card.slideTo(count * 12f + start, isFront);
                count++;
            }
        }
    }

    /**
     * Front-line cards come first in the result, in slot order, followed by the back line.
     */
    public final Array<BoardCard> getAllCards()
    {
        Array<BoardCard> cards = new Array<>();
        for (CardSlot slot : frontLine)
            if (slot.card != null)
                cards.add(slot.card);
        for (CardSlot slot : backLine)
            if (slot.card != null)
                cards.add(slot.card);
        return cards;
    }

    public final Array<BoardCard> getFrontCards()
    {
        Array<BoardCard> cards = new Array<>();
        for (CardSlot slot : frontLine)
            if (slot.card != null)
                cards.add(slot.card);
        return cards;
    }

    public final Array<BoardCard> getBackCards()
    {
        Array<BoardCard> cards = new Array<>();
        for (CardSlot slot : backLine)
            if (slot.card != null)
                cards.add(slot.card);
        return cards;
    }

    // Removes a card from its line and moves the freed slot to the end
    public final void removeCard(BoardCard card)
    {
        // laneIndex true means the front line.
        boolean lane = card.laneIndex;
        for (CardSlot slot : lane ? frontLine : backLine)
            if (slot.card != null && slot.card == card)
            {
                // The emptied slot is moved to the end of the line, so the remaining cards keep
                // their order and the free slots sit last.
                slot.card = null;
                (lane ? frontLine : backLine).removeValue(slot, true);
                (lane ? frontLine : backLine).add(slot);
            }
        layoutLine(lane);
    }

    @Override
    public final void dispose()
    {
        // The slot lists are emptied, so no cards remain reachable through this board.
        frontLine.clear();
        backLine.clear();
    }

    public final boolean isFrontEmpty()
    {
        for (CardSlot slot : frontLine)
            if (slot.card != null)
                return false;
        return true;
    }

    public final boolean isBackEmpty()
    {
        for (CardSlot slot : backLine)
            if (slot.card != null)
                return false;
        return true;
    }

    /**
     * This returns true when any card on the chosen line has the TANK minion type, and false for
     * an empty line.
     */
    public final boolean hasTank(boolean laneIndex)
    {
        for (CardSlot slot : laneIndex ? frontLine : backLine)
            if (slot.card != null && slot.card.cardData.minionType == CardType.MinionType.TANK)
                return true;
        return false;
    }

    public final boolean lineHasSpace(boolean laneIndex)
    {
        for (CardSlot slot : laneIndex ? frontLine : backLine)
            if (slot.card == null)
                return true;
        return false;
    }

    // Moves the card to the first free slot of the front line
    public final void addCard(BoardCard card)
    {
        // The card is taken out of its current line first, so moving a card already on the front
        // line frees its old slot before a slot is chosen.
        removeCard(card);
        // The first empty front slot takes the card, and the method does not check for space
        // first.
        frontLine.get(findFreeSlot(true)).card = card;
        card.laneIndex = true;
        layoutLine(true);
    }

    // Shows the placeholder over the whole board
    public final void showBoardPlaceholder()
    {
        boardPlaceholder.reset();
        if (!boardPlaceholder.active)
        {
            state.particles.add(boardPlaceholder);
            boardPlaceholder.start();
        }

        // The z values of 19 and -14 sit midway between each board's front and back line
        // positions: 13 and 25 for this board, -7 and -21 for the other.
        boardPlaceholder.setPosition(-3f, 2f, ownBoard ? 19f : -14f);
    }

    // Shows the placeholder over the front or back line
    public final void highlightLine(boolean front)
    {
        linePlaceholder.reset();
        if (!linePlaceholder.active)
        {
            state.particles.add(linePlaceholder);
            linePlaceholder.start();
        }

        // The other board's lines lie at negative z, with its front line nearer the middle at -7.
        linePlaceholder.setPosition(-3f, 2f, ownBoard ? (front ? 13f : 25f) : (front ? -7f : -21f));
    }
}
