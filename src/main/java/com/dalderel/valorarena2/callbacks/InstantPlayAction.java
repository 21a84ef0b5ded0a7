/*
 * Queued step that takes the board's forced card and resolves it as an instant on playerBoard
 * through cardData.instantPlayedOnBoard. It passes the card's friendly flag and the instant
 * setting. Input is disabled for 3 seconds, then finish runs the callback, restores input and
 * advances the queue. With no forced card it finishes at once.
 */
package com.dalderel.valorarena2.callbacks;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class InstantPlayAction extends Action2 {
    private final boolean instant;
    private final String cardName;
    private final Callback callback;
    private BoardCard card = null;

    public InstantPlayAction(BattleStage2 board, String cardName, boolean instant, Callback callback) {
        super(board);
        this.cardName = cardName;
        this.instant = instant;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        // The forced card is fetched at execute time, so it reflects the board as earlier actions
        // left it.
        this.card = this.board.getForcedCard(false);
        if (this.card != null) {
            this.board.setInputEnabled(false);
            this.card.cardData.instantPlayedOnBoard(this.card, this.board.playerBoard, this.card.friendly, this.instant);
            PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
                @Override
                public final void run() {
                    InstantPlayAction.this.finish();
                }
            }, 3.0F);
        } else {
            this.finish();
        }

    }

    @Override
    public final void finish() {
        if (this.callback != null) {
            this.callback.onDone();
        }

        this.board.setInputEnabled(true);
        super.finish();
    }
}
