/*
 * Queued step that loads a card by original name, gives it a uid and plays it into a lane through
 * attackLane. The constructor picks the card from playerGraveyard by uid when one is given.
 * Otherwise it matches by original name among cards whose playState is not 2, and it falls back to
 * playerSlots at cardIndex. execute plays the card at once or after delay seconds through
 * PauseMonitor. finish runs the optional callback and advances the queue.
 */
package com.dalderel.valorarena2.callbacks;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class CardPlayAction extends Action2 {
    private final boolean asEnemy;
    private final int index;
    private final int lane;
    /**
     * Holds the uid the card receives when played; it is not used as a lookup key after
     * construction.
     */
    private final String cardName;
    private final String cardOriginalName;
    private final float delay;
    private final Callback callback;
    private BoardCard card;

    public CardPlayAction(BattleStage2 board, int cardIndex, String cardOriginalName, boolean asEnemy, int lane, String cardUId, float delay) {
        this(board, cardIndex, cardOriginalName, asEnemy, lane, cardUId, delay, null);
    }

    public CardPlayAction(BattleStage2 board, int cardIndex, String cardOriginalName, boolean asEnemy, int lane, String cardUId, float delay, Callback callback) {
        super(board);
        this.callback = callback;
        this.index = cardIndex;
        this.asEnemy = asEnemy;
        this.lane = lane;
        this.cardOriginalName = cardOriginalName;
        this.cardName = cardUId;
        this.delay = delay;

        // Any exception during the lookup, such as an out-of-range cardIndex in playerSlots.get,
        // is printed. card then keeps whatever was found so far, possibly null, and play finishes
        // without playing.
        try {
            if (cardUId != null && !cardUId.equals("")) {
                for (BoardCard candidate : board.playerGraveyard) {
                    if (candidate.uid.equals(cardUId)) {
                        this.card = candidate;
                    }
                }
            } else {
                for (BoardCard candidate : board.playerGraveyard) {
                    if (candidate.cardData != null && candidate.cardData.cardOriginalName != null && candidate.cardData.cardOriginalName.equals(cardOriginalName) && candidate.playState != 2) {
                        this.card = candidate;
                    }
                }
            }

            // With cardIndex -1, the graveyard is scanned again, matching either uid or original
            // name regardless of playState. A later match replaces an earlier one. Example: uid
            // matches card A at position 0 and name matches card B at position 3, so card ends as
            // B.
            if (cardIndex != -1 && this.card == null) {
                this.card = board.playerSlots.get(cardIndex);
            } else if (cardIndex == -1) {
                for (BoardCard candidate : board.playerGraveyard) {
                    if (candidate.uid != null && candidate.uid.equals(cardUId) || candidate.cardData != null && candidate.cardData.cardOriginalName != null && candidate.cardData.cardOriginalName.equals(cardOriginalName)) {
                        this.card = candidate;
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public final void execute() {
        if (this.delay > 0.0F) {
            PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
                @Override
                public final void run() {
                    CardPlayAction.this.play();
                }
            }, this.delay);
        } else {
            this.play();
        }

    }

    final void play() {
        // A card that was not found is not played.
        if (this.card == null) {
            this.finish();
            return;
        }

        // loadCard runs before the uid is overwritten. attackLane receives this action so the card
        // code can end it.
        this.card.loadCard(this.cardOriginalName);
        this.card.uid = this.cardName;
        this.card.attackLane(this.asEnemy, this.lane, this);
    }

    @Override
    public final void finish() {
        if (this.callback != null) {
            this.callback.onDone();
        }

        super.finish();
    }
}
