/*
 * Queued step that places a source card from playerGraveyard onto a target card, both found by
 * uid. Placement disables input and passes this action to target.attackCardWithAllyPlace, so the
 * card code can end it. PlaceOnAllyTask, for example, applies cardPlacedOnAlly and then calls
 * finish. finish re-enables input before the queue advances.
 */
package com.dalderel.valorarena2.callbacks;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class AllyPlaceAction extends Action2 {
    private final float delay = 0.0F;
    /**
     * Kept so execute can repeat the lookup when the target was not in playerGraveyard at
     * construction time.
     */
    private final String targetName;
    BoardCard source;
    BoardCard target;

    public AllyPlaceAction(BattleStage2 board, String targetUId, String sourceUId) {
        super(board);
        this.targetName = targetUId;
        // No break, so with duplicate uids the last match wins. Source and target become the same
        // card when both uids are equal.
        for (BoardCard card : board.playerGraveyard) {
            if (card.uid.equals(sourceUId)) {
                this.source = card;
            }

            if (card.uid.equals(targetUId)) {
                this.target = card;
            }
        }

    }

    @Override
    public final void execute() {
        if (this.target == null) {
            for (BoardCard card : this.board.playerGraveyard) {
                if (card.uid.equals(this.targetName)) {
                    this.target = card;
                }
            }
        }

        // A target still missing skips placement too.
        if (this.target == null) {
            this.finish();
            return;
        }

        // A missing or destroyed source ends the action without placement.
        if (this.source != null && !this.source.destroyed) {
            if (this.delay > 0.0F) {
                PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
                    @Override
                    public final void run() {
                        AllyPlaceAction.this.placeOnAlly();
                    }
                }, this.delay);
            } else {
                this.placeOnAlly();
            }
        } else {
            this.finish();
        }

    }

    @Override
    public final void finish() {
        // Input is re-enabled on every exit path, including early finishes where it was never
        // disabled.
        this.board.setInputEnabled(true);
        super.finish();
    }

    private void placeOnAlly() {
        this.board.setInputEnabled(false);
        this.target.attackCardWithAllyPlace(this.source, this);
    }
}
