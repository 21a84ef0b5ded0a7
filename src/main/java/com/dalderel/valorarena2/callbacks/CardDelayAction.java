/*
 * Queued step that makes one card attack the enemy nexus. The card is either found by uid in
 * playerGraveyard or passed in directly along with an optional Callback. execute checks that
 * enemyNexus exists and is not destroyed, then disables input and calls card.attackNexus(this),
 * handing this action to the card code to end. finish runs the callback, restores input and
 * advances the queue.
 */
package com.dalderel.valorarena2.callbacks;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.NexusObject;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class CardDelayAction extends Action2 {
    private final float delay;
    private Callback callback;
    private BoardCard card;
    /**
     * Read once from board.enemyNexus at construction, so a nexus that is replaced later is not
     * seen.
     */
    private NexusObject cardEvents;

    public CardDelayAction(BattleStage2 board, String cardUId) {
        super(board);
        // No break, so with duplicate uids the last match is kept. No match leaves card null, and
        // execute then just finishes.
        for (BoardCard card : board.playerGraveyard) {
            if (card.uid.equals(cardUId)) {
                this.card = card;
            }
        }

        this.cardEvents = board.enemyNexus;
        this.delay = 0.0F;
    }

    public CardDelayAction(BattleStage2 board, BoardCard card, Callback callback) {
        super(board);
        this.card = card;
        this.callback = callback;
        this.cardEvents = board.enemyNexus;
        this.delay = 0.0F;
    }

    @Override
    public final void execute() {
        // Without a card there is nothing to resolve.
        if (this.card == null) {
            this.finish();
            return;
        }

        if (this.cardEvents != null && !this.cardEvents.destroyed) {
            if (this.delay > 0.0F) {
                PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
                    @Override
                    public final void run() {
                        CardDelayAction.this.resolve();
                    }
                }, this.delay);
            } else {
                this.resolve();
            }
        } else {
            this.finish();
        }

    }

    @Override
    public final void finish() {
        // The callback fires before super.finish, so it runs before the next queued action
        // executes.
        if (this.callback != null) {
            this.callback.onDone();
        }

        this.board.setInputEnabled(true);
        super.finish();
    }

    private void resolve() {
        this.board.setInputEnabled(false);
        this.card.attackNexus(this);
    }
}
