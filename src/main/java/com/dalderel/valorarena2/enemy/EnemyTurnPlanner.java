/*
 * Plans and queues the computer opponent's moves for a BattleStage2. loadHand turns card names
 * into CardType objects and drops cards it cannot afford; takeTurn then repeatedly takes the last
 * card after sorting and queues a play on the game's action queue. Minion placements call takeTurn
 * again once their action finishes, while event cards start an attack chain that keeps picking the
 * best attacker-target pair until nothing can act, then schedules the end of turn once. Targets
 * are ranked by scoreTarget and sorted ascending, so pop yields the best one, and whenever
 * takeTurn queues nothing it reports through callbacks.onBegin.
 */
package com.dalderel.valorarena2.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.effect.CardEffect;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.Util.PauseMonitor.ScheduledTask;
import com.dalderel.valorarena2.callbacks.Action2;
import com.dalderel.valorarena2.callbacks.CardDelayAction;
import com.dalderel.valorarena2.callbacks.CardPlayAction;
import com.dalderel.valorarena2.callbacks.EnemyPlayAction;
import com.dalderel.valorarena2.callbacks.InstantPlayAction;
import com.dalderel.valorarena2.callbacks.MoveCardAction;
import com.dalderel.valorarena2.callbacks.SpawnCardAction;
import com.dalderel.valorarena2.callbacks.TurnAction;
import com.dalderel.valorarena2.lobby.BattleStage2;

import java.util.Comparator;

public final class EnemyTurnPlanner {

    /**
     * Playable CardType objects for the current turn; takeTurn pops from it and
     * discardUnaffordable prunes it by mana.
     */
    private Array<CardType> hand = new Array<>();
    /**
     * After loadHand this is the same Array the caller passed in, not a copy, so removing or
     * re-adding names here changes the caller's list too.
     */
    private Array<String> handNames = new Array<>();
    /**
     * Guards endTurn so only one TurnAction is scheduled per turn; loadHand clears it.
     */
    private boolean endTurnQueued = false;
    public long lastTimestamp = 0;
    BattleStage2 game;
    /**
     * A value of 1 makes a card's priority equal to its mana cost; any other value favours cheap
     * cards (see takeTurn).
     */
    int difficulty;
    /**
     * Orders the hand before takeTurn pops its last card.
     */
    private Comparator<? super CardType> cardComparator;
    /**
     * Sorts CardPlacement entries by ascending score, so pop returns the highest-scoring one.
     */
    private Comparator<? super CardPlacement> placementComparator;

    public EnemyTurnPlanner(BattleStage2 game) {
        this.game = game;
        cardComparator = new CardType.AiPriorityComparator();
        placementComparator = new CardPlacement.ScoreComparator();
    }

    /**
     * Resets the end-of-turn flag, rebuilds hand from the given names and prunes cards above mana;
     * any exception goes to the game's error handler instead of propagating.
     */
    public final void loadHand(Array<String> hand, int mana) {
        try {
            Gdx.app.log("enemyHand", hand.toString());
            // Cleared here so the next endTurn call can schedule a fresh TurnAction.
            endTurnQueued = false;

            //clear current hand
            this.hand.clear();

            //set hand names
            handNames = hand;

            //load current hand into planner
            for (String cardOriginalName : handNames) {
                // One entry is added per name, so a name listed twice gives two hand entries.
                CardType cardType = CardType.getCardTypeClassForName(game.game, cardOriginalName);
                this.hand.add(cardType);
            }

            Gdx.app.log("cardsInHand size", this.hand.size + "");

            // remove cards that are not playable so we don't pick them
            discardUnaffordable(mana);

            Gdx.app.log("cardsInHand size after removing high mana cards", this.hand.size + "");
        } catch (Exception e) {
            game.game.errorHandler.handle(e);
        }
    }

    /**
     * Removes every card whose cost exceeds mana, walking from the end so removeIndex never shifts
     * an entry not yet checked; e.g. mana 3 with costs [2, 5, 3] leaves [2, 3].
     */
    private void discardUnaffordable(int mana) {
        // remove cards that are not playable so we don't pick them
        for (int i = hand.size - 1; i >= 0; i--) {
            if (hand.get(i).mana > mana) {
                Gdx.app.log("enemy doesnt have enough mana for", hand.get(i).cardOriginalName + " / need " + hand.get(i).mana + " mana");
                hand.removeIndex(i);
            }
        }
    }

    /**
     * Executes an enemy move
     */
    public final void takeTurn(TurnCallbacks callbacks) {
        try {
            // Each early exit below queues nothing and hands control back through onBegin, so a
            // turn with nothing to do still reports back.
            if (game == null || game.actionQueue == null) {
                callbacks.onBegin();
                return;
            }

            boolean undo = false;

            // see if we even have enough mana to do anything
            int mana = game.enemyManaCount;
            // Zero or negative mana means no card is played on this call, not even one that costs
            // 0.
            if (mana <= 0) {
                callbacks.onBegin();
                return;
            }

            if (game.playerSlots == null) {
                callbacks.onBegin();
                return;
            }

            // check for remaining mana and remove cards that cost more than we can afford
            discardUnaffordable(mana);

            if (hand.size <= 0) {
                callbacks.onBegin();
                return;
            }
                
            // set the AI priority of each card
            for (CardType cardType : hand) {
                // Example: with difficulty 1 a 3-mana card gets priority 3; otherwise it gets 2 *
                // clamp(10 - 3, 1, 10) = 14, a 9-mana card gets 2, and a card costing 0 or less
                // always gets 20.
                if (cardType.mana > 0) {
                    if (difficulty == 1) {
                        cardType.aiPriority = cardType.mana;
                    }
                    else {
                        cardType.aiPriority = 2 * MathUtils.clamp(10 - cardType.mana, 1, 10);
                    }
                }
                else cardType.aiPriority = 20;
            }

            // pop removes and returns the last entry, so the card the comparator places last is
            // the one tried.
            hand.sort(cardComparator);

            // pick a card
            CardType cardType = hand.pop();

            Gdx.app.log("remove card from enemy hand: ", cardType.cardOriginalName);
            // The name leaves handNames now and is restored further down if no move gets queued.
            handNames.removeValue(cardType.cardOriginalName, false);

            // check if we can afford the card and decide where to place it
            if (mana >= cardType.mana) {
                // check if minion data and attacking
                if (cardType.canBePlacedOnBackLine || cardType.canBePlacedOnFrontLine) {
                    int lane = -1;
                    // first check if we have any minions, if we do, play a minion next to it
                    boolean hasMinions = false;
                    // Any non-null card on the enemy board counts; only then is a back-line slot
                    // tried, otherwise the front line is tried directly.
                    for (int i = game.enemyBoard.getAllCards().size - 1; i >= 0; i--) {
                        if (game.enemyBoard.getAllCards().get(i) != null) {
                            hasMinions = true;
                        }
                    }

                    // check back line
                    if (hasMinions) {
                        // get free slot next to an existing minion
                        lane = game.enemyBoard.findFreeSlot(false);
                        if (lane != -1 && game.playerSlots.size > 0) {
                            //make the move
                            placeCard(cardType, callbacks, false, lane);
                            // undo marks that a move was queued, which skips the front-line
                            // attempt and the hand restore below.
                            undo = true;
                        }
                    }
                    if (!undo) {
                        // check front line
                        lane = game.enemyBoard.findFreeSlot(true);
                        if (lane != -1 && game.playerSlots.size > 0) {
                            if (game.actionQueue != null) {
                                //make the move
                                placeCard(cardType, callbacks, true, lane);
                                undo = true;
                            }
                        }
                    }

                } else if (cardType.eventTargetsEnemy && game.playerBoard.getAllCards().size > 0) {
                    //random lane
                    playCardOnRandomLane(cardType);
                    // A single-target event only counts as played when the player board has cards;
                    // its follow-up starts the attack chain instead of calling takeTurn again.
                    undo = true;
                } else if (cardType.eventTargetsEnemyFrontLine || cardType.eventTargetsEnemyBackLine) {
                    if (game.playerBoard.getAllCards().size > 0) {
                        // The lane is a random player slot index; the front or back choice is made
                        // inside playCardOnLane.
                        playCardOnLane(cardType, MathUtils.random(0, game.playerSlots.size - 1));
                        undo = true;
                    }
                }

                // The queue is released after any move so queued actions can run; onBegin is
                // reported here only when nothing was queued.
                if (game.actionQueue != null) {
                    // unblock action queue if needed
                    game.actionQueue.setWaiting(false);

                    if (!undo) callbacks.onBegin();
                }
            } else {
                // take turn callback if needed
                callbacks.onBegin();
            }

            // couldnt do anything, put card back into hand
            if (!undo) {
                // The identity check avoids a second entry if the same CardType object is still in
                // hand.
                if (!hand.contains(cardType, true)) hand.add(cardType);
                if (!handNames.contains(cardType.cardOriginalName, false)) handNames.add(cardType.cardOriginalName);
            }
        } catch (Exception e) {
            // Errors are reported only when game and its inner game exist, because the handler is
            // reached through them.
            if (game != null && game.game != null) game.game.errorHandler.handle(e);
        }
    }

    /**
     * Queues a CardPlayAction for cardType at the given line and lane, passing a random index
     * below playerSlots.size and a random float from 1 to 2. When it finishes, takeTurn runs at
     * once if getForcedCard(false) is null; otherwise, after a 2 to 3 delay, the forced card's
     * flags are checked in order (enemy board, enemy front/back line, single enemy) and at most
     * one instant action is queued, each retaking the turn 1 to 2 after it completes.
     */
    private void placeCard(final CardType cardType, final TurnCallbacks callbacks, boolean frontLane, int lane) {
        if (game == null || game.actionQueue == null) return;
        //make the move
        game.actionQueue.enqueue(new CardPlayAction(game, MathUtils.random(0, game.playerSlots.size - 1), cardType.cardOriginalName, frontLane, lane, "", MathUtils.random(1f, 2f), new Action2.Callback() {
            @Override
            public final void onDone() {
                if (game.getForcedCard(false) == null) takeTurn(callbacks);
                else {
                    PauseMonitor.schedule(new ScheduledTask() {
                        @Override
                        public final void run() {

                            // card might be forced to do an action on instant
                            if (game != null && game.actionQueue != null) {
                                // The forced card is read again because the board may have changed
                                // during the wait.
                                BoardCard enemyCard = game.getForcedCard(false);
                                // A queued instant action takes the turn again when it is done.
                                boolean queued = false;
                                if (enemyCard != null && enemyCard.cardData.hasInstantActionOnEnemyBoard) {
                                    game.actionQueue.enqueue(new InstantPlayAction(game, enemyCard.cardData.cardOriginalName, false, new Action2.Callback() {
                                        @Override
                                        public final void onDone() {
                                            // take turn again
                                            PauseMonitor.schedule(new ScheduledTask() {
                                                @Override
                                                public final void run() {
                                                    takeTurn(callbacks);
                                                }
                                            }, MathUtils.random(1f, 2f));
                                        }

                                    }));
                                    // queued suppresses the fallback retry below, so each path
                                    // schedules exactly one later takeTurn.
                                    queued = true;

                                } else if (enemyCard != null && (enemyCard.cardData.hasInstantActionOnEnemyFrontLine || enemyCard.cardData.hasInstantActionOnEnemyBackLine)) {
                                    // calculate whether to put on front or back
                                    int ranking = 0;
                                    // The card's scores against the player's front cards and back
                                    // cards are summed separately; the higher total picks the
                                    // line, and a tie goes to the front.
                                    Array<BoardCard> playerCards = new Array<>(game.playerBoard.getFrontCards());
                                    for (BoardCard card : playerCards) {
                                        ranking += scoreTarget(enemyCard.cardData, card, false);
                                    }

                                    int ranking2 = 0;
                                    Array<BoardCard> playerCards2 = new Array<>(game.playerBoard.getBackCards());
                                    for (BoardCard card : playerCards2) {
                                        ranking2 += scoreTarget(enemyCard.cardData, card, false);
                                    }
                                    // don't place empty front line
                                    if (playerCards.size == 0) ranking -= 50;
                                    // don't place empty back line
                                    if (playerCards2.size == 0) ranking2 -= 50;

                                    // Example: an empty front line totals 0 - 50 = -50, so any
                                    // back line whose cards total more than -50 wins, and if both
                                    // are empty, -50 >= -50 picks the front.
                                    final boolean frontLane = ranking >= ranking2;

                                    game.actionQueue.enqueue(new InstantPlayAction(game, enemyCard.cardData.cardOriginalName, frontLane, new Action2.Callback() {

                                        @Override
                                        public final void onDone() {
                                            // take turn again
                                            PauseMonitor.schedule(new ScheduledTask() {
                                                @Override
                                                public final void run() {
                                                    takeTurn(callbacks);
                                                }

                                            }, MathUtils.random(1f, 2f));
                                        }

                                    }));
                                    queued = true;
                                } else if (enemyCard != null && enemyCard.cardData.hasInstantActionOnEnemy && game.playerBoard.getAllCards().size > 0) {
                                    // rank target to move to
                                    Array<BoardCard> targets = new Array<>(game.playerBoard.getAllCards());

                                    // This branch requires a non-empty player board, so
                                    // rankPlacements always has a placement to pop; the forced
                                    // card then moves onto the top-scored target.
                                    CardPlacement placement = rankPlacements(enemyCard.cardData, targets);
                                    game.actionQueue.enqueue(new MoveCardAction(game, enemyCard, placement.target, MathUtils.random(1f, 2f), new Action2.Callback() {

                                        @Override
                                        public final void onDone() {
                                            // take turn again
                                            PauseMonitor.schedule(new ScheduledTask() {
                                                @Override
                                                public final void run() {
                                                    takeTurn(callbacks);
                                                }

                                            }, MathUtils.random(1f, 2f));
                                        }

                                    }));
                                    queued = true;

                                }

                                // take turn again
                                if (!queued)
                                    PauseMonitor.schedule(new ScheduledTask() {
                                        @Override
                                        public final void run() {
                                            takeTurn(callbacks);
                                        }

                                    }, MathUtils.random(2f, 3f));

                                // unblock action queue if needed
                                game.actionQueue.setWaiting(false);
                            }
                        }
                    }, MathUtils.random(2f, 3f));
                }
            }
        }));
    }

    /**
     * Plays a line-targeting event at the given lane, picking the front only when the front total
     * strictly beats the back total, so ties go to the back. Once the action finishes, the attack
     * chain starts after a 3 to 4 delay using fresh board lists.
     */
    private void playCardOnLane(final CardType cardType, int lane) {
        Array<BoardCard> playerCards = new Array<>(game.playerBoard.getFrontCards());
        int ranking = 0;
        for (BoardCard card : playerCards) {
            ranking += scoreTarget(cardType, card, false);
        }

        Array<BoardCard> playerCards2 = new Array<>(game.playerBoard.getBackCards());
        int ranking2 = 0;
        for (BoardCard card : playerCards2) {
            ranking2 += scoreTarget(cardType, card, false);
        }

        boolean frontLane = ranking > ranking2;
        EnemyPlayAction enemyPlay = new EnemyPlayAction(game, null, cardType.cardOriginalName, false, frontLane, lane, new Action2.Callback() {
            @Override
            public final void onDone() {
                PauseMonitor.schedule(new ScheduledTask() {
                    @Override
                    public final void run() {
                        attack(game.enemyBoard.getAllCards(), game.playerBoard.getAllCards());
                    }
                }, MathUtils.random(3f, 4f));
            }
        });
        game.actionQueue.enqueue(enemyPlay);

        // unblock action queue if needed
        game.actionQueue.setWaiting(false);
    }

    /**
     * Spawns the card under a uid built from the current time, then queues a move from that uid
     * onto the highest-scoring player card; only the spawn slot index is random. The spawn is
     * queued first so the move can refer to the new uid.
     */
    private void playCardOnRandomLane(final CardType cardType) {
        Array<BoardCard> playerCards = new Array<>(game.playerBoard.getAllCards());

        // Callers only reach this with a non-empty player board, which rankPlacements needs so
        // that pop has a result.
        CardPlacement placement = rankPlacements(cardType, playerCards);
        String cardFromHandUID = "u_" + System.currentTimeMillis();
        SpawnCardAction spawn = new SpawnCardAction(game, cardFromHandUID, MathUtils.random(0, game.playerSlots.size - 1), cardType.cardOriginalName, MathUtils.random(1f, 2f));
        game.actionQueue.enqueue(spawn);

        game.actionQueue.enqueue(new MoveCardAction(game, cardFromHandUID, placement.target.uid, MathUtils.random(1f, 2f), new Action2.Callback() {
            @Override
            public final void onDone() {
                PauseMonitor.schedule(new ScheduledTask() {
                    @Override
                    public final void run() {
                        attack(game.enemyBoard.getAllCards(), game.playerBoard.getAllCards());
                    }

                }, MathUtils.random(3f, 4f));
            }
        }));

        // unblock action queue if needed
        game.actionQueue.setWaiting(false);
    }

    /**
     * One step of the attack chain: it filters attackers and stealthed targets, then queues the
     * best attack, queues a delay for one attacker when no target is left, or ends the turn. Each
     * queued action calls attack again with fresh board lists 3 to 4 later, so the chain repeats
     * until no card can act.
     */
    public final void attack(Array<BoardCard> allies, Array<BoardCard> enemies) {
        //copy targets
        Array<BoardCard> pickHand = allies;
        Array<BoardCard> safeEnemies = new Array<>(enemies);

        if (game.actionQueue == null) return;

        try {
            // remove cards with no attack or unable to attack from hand
            for (int i = pickHand.size - 1; i >= 0; i--) {
                // A card stays a candidate only if attackReady is true and both attacksLeft and
                // attack are non-zero.
                if (!pickHand.get(i).attackReady || pickHand.get(i).attacksLeft == 0 || pickHand.get(i).attack == 0) {
                    pickHand.removeIndex(i);
                }
            }

            // drop highlighted cards from the target pool
            for (int i = safeEnemies.size - 1; i >= 0; i--) {
                if (safeEnemies.get(i).stealthed) safeEnemies.removeIndex(i);
            }

            // we need both targets and cards to attack with
            if (safeEnemies.size > 0 && pickHand.size > 0) {
                pickHand.shuffle();
                CardPlacement placement = bestAttackPair(pickHand, safeEnemies);
                BoardCard attacker = null;
                // The attacker is matched by card name, so when several cards share a name the
                // last match in shuffled order is used.
                for (BoardCard card : pickHand) {
                    if (card.cardData.cardOriginalName.equals(placement.card.cardOriginalName)) {
                        attacker = card;
                    }
                }

                if (attacker != null) {
                    // make the move
                    MoveCardAction move = new MoveCardAction(game, attacker, placement.target, MathUtils.random(1f, 2f), new Action2.Callback() {
                        @Override
                        public final void onDone() {
                            PauseMonitor.schedule(new ScheduledTask() {
                                @Override
                                public final void run() {
                                    attack(game.enemyBoard.getAllCards(), game.playerBoard.getAllCards());
                                }
                            }, MathUtils.random(3f, 4f));
                        }
                    });
                    game.actionQueue.enqueue(move);

                    // unblock action queue if needed
                    game.actionQueue.setWaiting(false);
                }

                // no targets => delay attack on core health
            } else if (pickHand.size > 0 && safeEnemies.size == 0) {
                // get a card to delay
                BoardCard card = pickHand.pop();
                // A card flagged cannotTargetNexus is dropped instead and attack recurses on the
                // shortened lists; each recursion pops one card, so an empty pickHand ends in
                // endTurn.
                if (!card.cardData.cannotTargetNexus) {
                    // make the move
                    game.actionQueue.enqueue(new CardDelayAction(game, card, new Action2.Callback() {
                        @Override
                        public final void onDone() {
                            PauseMonitor.schedule(new ScheduledTask() {
                                @Override
                                public final void run() {
                                    attack(game.enemyBoard.getAllCards(), game.playerBoard.getAllCards());
                                }
                            }, MathUtils.random(3f, 4f));
                        }
                    }));

                    // unblock action queue if needed
                    game.actionQueue.setWaiting(false);
                }
                // the next attacker is tried instead
                else attack(pickHand, safeEnemies);

                // nothing left to attack with => end turn
            } else {
                // Reached whenever pickHand is empty, whether or not targets remain.
                endTurn();
            }

        } catch (Exception e) {
            game.game.errorHandler.handle(e);
        }
    }

    /**
     * Schedules one TurnAction after a 1 to 2 delay; further calls do nothing until loadHand
     * resets endTurnQueued, and nothing is queued if the game is over when the task runs.
     */
    private void endTurn() {
        // queue end turn action
        if (!endTurnQueued) {
            endTurnQueued = true;
            PauseMonitor.schedule(new ScheduledTask() {
                @Override
                public final void run() {
                    if (!game.gameOver) {
                        game.actionQueue.enqueue(new TurnAction(game));
                        game.actionQueue.setWaiting(false);
                    }
                }
            }, MathUtils.random(1f, 2f));
        }
    }

    /**
     * Scores cardType against each target without attack scoring and returns the top placement;
     * targets must be non-empty because pop needs an entry.
     */
    final CardPlacement rankPlacements(CardType cardType, Array<BoardCard> targets) {
        Array<CardPlacement> rankedMoves = new Array<>();
        for (BoardCard target : targets) {
            int score = scoreTarget(cardType, target, false);
            rankedMoves.add(new CardPlacement(cardType, target, score));
        }

        rankedMoves.sort(this.placementComparator);

        return rankedMoves.pop();
    }

    /**
     * Scores every attacker-target pair with attack scoring and returns the best; e.g. 2 attackers
     * and 3 targets give 6 pairs. attack checks that both lists are non-empty first.
     */
    private CardPlacement bestAttackPair(Array<BoardCard> cards, Array<BoardCard> targets) {
        Array<CardPlacement> rankedAttacks = new Array<>();
        for (BoardCard card : cards) {
            for (BoardCard target : targets) {
                int score = scoreTarget(card.cardData, target, true);
                rankedAttacks.add(new CardPlacement(card.cardData, target, score));
            }
        }

        rankedAttacks.sort(this.placementComparator);

        return rankedAttacks.pop();
    }

    /**
     * Sums heuristic points: a lane bonus or penalty when attacking, buff cost modifiers, kill
     * bonuses, totem and minion-type terms, plus twice the target's attack and its health.
     * Overkill shrinks the kill bonus, e.g. attack 9 on health 2 gives 10 - 14 = -4. Example with
     * attack=true: a 3-attack, 3-health card against a laneIndex-true fighter with 2 health, 1
     * attack and no buffs scores 15 + 8 - 15 + 5 + 2 + 2 = 17.
     */
    final int scoreTarget(CardType cardType, BoardCard target, boolean attack) {
        int ranking = 0;

        // already risky actions
        if (attack) {
            if (target.laneIndex) ranking += 15;
            else ranking -= 7;
        }

        // buff modifier
        if (target.buffs.size > 0)
            for (CardEffect buff : target.buffs) ranking += buff.getCostModifier();

        // kill equal health
        if (target.health == cardType.attack) ranking += 10;
        // partial kill
        else if (target.health < cardType.attack) ranking += 10 - 2 * (cardType.attack - target.health);

        // totem
        if (target.cardData.isTotem) ranking += 10 + target.health * 2;

        // tank priority
        if (target.cardData.minionType == CardType.MinionType.TANK && attack && (target.laneIndex || game.playerBoard.getFrontCards().size == 0)) {
            // +250 is far larger than the other fixed bonuses here, so when attacking, such a tank
            // usually tops the ranking.
            ranking += 250;

        } else if (target.cardData.minionType == CardType.MinionType.FIGHTER) {
            ranking -= 15;
            if (cardType.health > 2) ranking += 5;
        }

        ranking += target.attack * 2;
        ranking += target.health * 1;

        return ranking;
    }

    /**
     * Pairs a card with a target and its score for ranking; callers sort these with
     * ScoreComparator and pop the best.
     */
    static final class CardPlacement {
        public static final class ScoreComparator implements Comparator {

            @Override
            public final int compare(Object o1, Object o2) {
                CardPlacement c1 = (CardPlacement) o1;
                CardPlacement c2 = (CardPlacement) o2;

                // Negative when c1 scores lower, giving ascending order; e.g. scores 17 and 5
                // return 12.
                return c1.score - c2.score;
            }
        }
        final CardType card;
        final BoardCard target;
        final int score;

        public CardPlacement(CardType card, BoardCard target, int score) {
            this.card = card;
            this.target = target;
            this.score = score;
        }
    }
}
