/*
 * Scheduled cleanup for a BoardCard. It clears the action provider's game and card references,
 * releases the sound provider, and disposes of the card unless it is already marked dead; null
 * providers are skipped.
 */
package com.dalderel.valorarena2.GameObject.Card;

import com.dalderel.valorarena2.Util.PauseMonitor;

final class CardCleanupTask extends PauseMonitor.ScheduledTask {

    final BoardCard boardCard;

    CardCleanupTask(BoardCard boardCard) {
        this.boardCard = boardCard;
    }

    @Override
    public final void run() {
        if (boardCard.actionProvider != null) {
            boardCard.actionProvider.game = null;
            boardCard.actionProvider.card = null;
        }
        if (boardCard.soundProvider != null) {
            boardCard.soundProvider.release();
        }
        if (!boardCard.dead) {
            boardCard.dispose();
        }
    }
}
