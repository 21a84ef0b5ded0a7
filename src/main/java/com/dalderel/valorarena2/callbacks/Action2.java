/*
 * Base class for every queued battle step. A subclass implements execute and must eventually call
 * finish. finish clears the queue's running flag and starts the next action, unless the board has
 * been disposed.
 */
package com.dalderel.valorarena2.callbacks;

import com.dalderel.valorarena2.lobby.BattleStage2;

public abstract class Action2 {
    protected final BattleStage2 board;

    public Action2(BattleStage2 board) {
        this.board = board;
    }

    public abstract void execute();

    /**
    Finish: this runs the next action in the row on the queue.
     */
    public void finish() {
        if (this.board.actionQueue != null) {
            ActionQueue queue = this.board.actionQueue;
            if (!queue.board.disposed) {
                queue.running = false;
                // Passing playerTurn means a drained queue re-enables the hand only on the
                // player's turn.
                queue.process(queue.board.playerTurn);
            }
        }
    }

    public abstract static class Callback {
        protected abstract void onDone();
    }
}
