/*
 * Queued step that plays a card through cardData.cardPlayedOnEnemyLine, onto enemyBoard when
 * rightLane is set and onto playerBoard otherwise. The card is resolved in execute, not in the
 * constructor. With a cardIndex it comes from playerSlots and is loaded first if modelFull is
 * false; with cardIndex -1 it is found by uid in playerGraveyard. Input stays disabled for a fixed
 * second, then finish runs the callback, re-enables input and advances the queue.
 */
package com.dalderel.valorarena2.callbacks;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class EnemyPlayAction extends Action2 {
    private final boolean silent;
    private final boolean rightLane;
    private final int cardIndex;
    private final String cardName;
    private final String cardOriginalName;
    private final Callback callback;
    private BoardCard card;

    public EnemyPlayAction(BattleStage2 board, String cardUId, String cardOriginalName, boolean rightLane, boolean silent, int cardIndex, Callback callback) {
        super(board);
        this.card = null;
        this.callback = callback;
        this.silent = silent;
        this.rightLane = rightLane;
        this.cardIndex = cardIndex;
        this.cardOriginalName = cardOriginalName;
        this.cardName = cardUId;
    }

    @Override
    public final void execute() {
        if (this.cardIndex != -1) {
            // An out-of-range cardIndex throws here. ActionQueue.process catches the exception and
            // clears running without finish or the callback being called.
            this.card = this.board.playerSlots.get(this.cardIndex);
            if (!this.card.modelFull) {
                this.card.loadCard(this.cardOriginalName);
                this.card.uid = this.cardName;
            }
        } else {
            for (BoardCard card : this.board.playerGraveyard) {
                // Comparing from cardName tolerates graveyard cards whose uid is null. The last
                // match wins.
                if (this.cardName.equals(card.uid)) {
                    this.card = card;
                }
            }
        }

        if (this.card != null) {
            this.board.setInputEnabled(false);
            this.card.cardData.cardPlayedOnEnemyLine(this.rightLane ? this.board.enemyBoard : this.board.playerBoard, this.silent);
            // The one-second wait is the only pacing; finish does not wait for the card code to
            // report back.
            PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
                @Override
                public final void run() {
                    EnemyPlayAction.this.finish();
                }
            }, 1.0F);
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
