/*
 * Scheduled task that applies cardPlacedOnAlly from the action's target to its source, then
 * finishes that AllyPlaceAction, which re-enables input and advances the queue.
 */
package com.dalderel.valorarena2.callbacks;

import com.dalderel.valorarena2.Util.PauseMonitor;

public final class PlaceOnAllyTask extends PauseMonitor.ScheduledTask {
    final AllyPlaceAction action;

    public PlaceOnAllyTask(AllyPlaceAction action) {
        super();
        this.action = action;
    }

    @Override
    public final void run() {
        this.action.target.cardData.cardPlacedOnAlly(this.action.source);
        this.action.finish();
    }
}
