/*
 * Scheduled end of a card deal. It removes the dealt card with remove(false, true), clears the
 * action's card reference, then calls finish, so the action's card field is null when finish runs.
 */
package com.dalderel.valorarena2.GameObject.Card;

import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.callbacks.DealCardAction;

public final class CardDealTask extends PauseMonitor.ScheduledTask {

    final BoardCard boardCard;
    final DealCardAction action;

    public CardDealTask(BoardCard boardCard, DealCardAction action) {
        this.boardCard = boardCard;
        this.action = action;
    }

    @Override
    public final void run() {
        this.boardCard.remove(false, true);
        this.action.card = null;
        this.action.finish();
    }
}
