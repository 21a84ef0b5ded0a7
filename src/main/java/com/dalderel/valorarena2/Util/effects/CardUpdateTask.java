/*
 * Scheduled task that, when run, calls setPlayable(true, false) on the board card fixed at
 * construction.
 */
package com.dalderel.valorarena2.Util.effects;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.Util.PauseMonitor;

public final class CardUpdateTask extends PauseMonitor.ScheduledTask {
    private final BoardCard card;

    public CardUpdateTask(BoardCard c) {
        card = c;
    }

    @Override
    public final void run() {
        card.setPlayable(true, false);
    }
}
