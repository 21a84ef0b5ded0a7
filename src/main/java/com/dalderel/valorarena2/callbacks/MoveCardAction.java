/*
 * Queued step that makes a source card attack a target card on playerBoard through
 * source.attackCard. The source is either passed in or taken from playerGraveyard, as the first
 * card whose uid matches or whose cardData.forcedPlayNow is set. The target is the first card on
 * playerBoard with the given uid. execute may retry the source lookup, finishes early when the
 * target is missing or destroyed, and otherwise attacks now or after delay seconds.
 */
package com.dalderel.valorarena2.callbacks;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class MoveCardAction extends Action2 {
    private final float delay;
    private BoardCard source;
    private BoardCard target;
    private Callback callback;
    private String cardName;

    public MoveCardAction(BattleStage2 board, BoardCard source, BoardCard target, float delay, Callback callBack) {
        super(board);
        this.source = source;
        this.target = target;
        this.delay = delay;
        this.callback = callBack;
    }

    public MoveCardAction(BattleStage2 board, String cardUId, String targetName, float delay, Callback callBack) {
        super(board);
        this.callback = callBack;
        this.cardName = cardUId;

        // This loop stops at the first hit, so a forcedPlayNow card earlier in the list beats a
        // uid match later. Example: graveyard [A forced, B uid match] gives A. An empty or null
        // cardUId skips the uid test, leaving only forcedPlayNow to select.
        for (BoardCard cb : board.playerGraveyard) {
            if (cardUId != null && !cardUId.equals("") && cb.uid.equals(cardUId)) {
                this.source = cb;
                break;
            }

            if (cb.cardData.forcedPlayNow) {
                this.source = cb;
                break;
            }
        }

        // A target not on playerBoard at construction stays null and is not searched for again, so
        // execute finishes without moving.
        for (BoardCard cb : board.playerBoard.getAllCards()) {
            if (cb.uid.equals(targetName)) {
                this.target = cb;
                break;
            }
        }

        this.delay = delay;
    }

    @Override
    public final void execute() {
        // The retry happens only when a uid was given. An action built without one relies on the
        // constructor's forcedPlayNow search alone.
        if (this.cardName != null && !this.cardName.equals("") && this.source == null) {
            for (BoardCard cb : this.board.playerGraveyard) {
                if (cb.uid.equals(this.cardName)) {
                    this.source = cb;
                    break;
                }

                if (cb.cardData.forcedPlayNow) {
                    this.source = cb;
                    break;
                }
            }
        } else {
            // The source was given, or found when the action was built.
        }

        // Without a source there is nothing to move.
        if (this.source == null) {
            this.finish();
            return;
        }

        if (this.target != null && !this.target.destroyed) {
            if (this.delay > 0.0F) {
                PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
                    @Override
                    public final void run() {
                        MoveCardAction.this.performMove();
                    }
                }, this.delay);
            } else {
                this.performMove();
            }
        } else {
            this.finish();
        }

    }

    private void performMove() {
        // Input stays off until finish, which the card code can call because it is handed this
        // action.
        this.board.setInputEnabled(false);
        this.source.attackCard(this.target, this);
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
