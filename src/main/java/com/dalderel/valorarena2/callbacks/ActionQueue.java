/*
 * Runs Action2 steps one at a time, first in first out, for a BattleStage2. enqueue only appends.
 * process starts the head action when none is running, and each action's finish clears running and
 * calls process again, so the queue drains as actions complete. When the queue is empty and cards
 * are enabled, every card in playerHand is targeted and turnManager.pickable is set.
 */
package com.dalderel.valorarena2.callbacks;

import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class ActionQueue {
    public Array<Action2> actions;
    /**
     * Set from the moment an action starts until its finish or a thrown exception. While it is
     * set, process does nothing.
     */
    boolean running;
    final BattleStage2 board;

    public ActionQueue(BattleStage2 board) {
        this.actions = new Array<Action2>();
        this.running = false;
        this.board = board;
    }

    public final void enqueue(Action2 action) {
        this.actions.add(action);
    }

    public final void process(boolean enableCards) {
        try {
            if (!this.running) {
                // Start the next queued action; with an empty queue the hand may be re-enabled.
                if (this.actions.size > 0) {
                    this.running = true;

                    // The action is removed before it executes, so an action that calls finish
                    // synchronously sees the queue already past it.
                    this.actions.removeIndex(0).execute();
                    return;
                }

                if (enableCards) {
                    for (BoardCard card : this.board.playerHand) {
                        card.setTargeted(true);
                    }
                    this.board.turnManager.pickable = true;
                }
            }
        } catch (Exception exception) {
            // Clearing running here stops a failing execute from blocking the queue for good. The
            // failed action was already removed.
            this.running = false;
            exception.printStackTrace();
            this.board.game.lobbyStageFactory.reportError(exception);
        }
    }

    public final void clear() {
        this.actions.clear();
        // Drops pending actions and lets the next enqueue plus process start at once.
        this.running = false;
    }

    /** false lets the queue go on: the next queued action starts unless one is already running. */
    public final void setWaiting(boolean waiting) {
        if (!waiting) {
            process(false);
        }
    }
}
