/*
 * Queued step that turns the playerSlots card at poolIndex into a card of cardType with the given
 * uid, sets its board model and draws it. The spawn happens at once or after delay seconds. finish
 * follows 1.5 seconds after the draw and runs any callback before the queue advances.
 */
package com.dalderel.valorarena2.callbacks;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class SpawnCardAction extends Action2 {

    private final int poolIndex;
    private final String cardType;
    private final float delay;
    private Callback callback;
    private final String name;

    public SpawnCardAction(BattleStage2 board, String cardUId, int poolIndex, String cardType, float delay) {
        super(board);
        this.poolIndex = poolIndex;
        this.cardType = cardType;
        this.delay = delay;
        this.name = cardUId;
    }

    @Override
    public final void execute() {
        if (this.delay > 0.0F) {
            PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
                @Override
                public final void run() {
                    SpawnCardAction.this.spawn();
                }
            }, this.delay);
        } else {
            this.spawn();
        }

    }

    private void spawn() {
        // poolIndex must be valid for playerSlots; an out-of-range index throws here.
        BoardCard card = this.board.playerSlots.get(this.poolIndex);
        card.loadCard(this.cardType);
        card.uid = this.name;
        card.setModelBoard();
        card.drawCard();
        // The fixed 1.5 s wait lets the draw play out before the next action starts; no signal
        // from the card is awaited.
        PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
            @Override
            public final void run() {
                SpawnCardAction.this.finish();
            }
        }, 1.5F);
    }

    @Override
    public final void finish() {
        if (this.callback != null) {
            this.callback.onDone();
        }

        super.finish();
    }
}
