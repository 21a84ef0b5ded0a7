/*
 * Defines an action card that clears stealth from every enemy minion on one chosen line.
 * cardPlayedOnEnemyLine stores the board and line in fields, then either runs the shared
 * playCardTask at once or, for the opponent's card, draws it and schedules the same task. The task
 * reads those fields when it runs, so loadGameAssets must have built it first.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.Util.PauseMonitor;

public class ArcaneSweeperCardType extends CardType {

    /**
     * Built once in loadGameAssets and reused. It reads board and front rather than arguments, so
     * both must be set before it is run or scheduled.
     */
    private PauseMonitor.ScheduledTask playCardTask;
    private BoardLanes board;
    private boolean front;

    @Override
    public void setup(String suffix) {
        super.setup(suffix);

        setupActionCard("Arcane Sweeper", 1, 0, 0, "arcane_sweeper.png", "Reveals all stealthed enemy minions on selected line.", CardType.MinionType.NONE, true, false, false, false, true, true, false, false, false, false, false);
    }

    @Override
    public void loadGameAssets() {
        playCardTask = new PauseMonitor.ScheduledTask() {
            @Override
            public final void run() {
                for (BoardCard card : front ? board.getFrontCards() : board.getBackCards()) {
                    card.setStealthed(false);
                }
                gameCard.remove(true, false);
            }
        };
    }

    @Override
    public void cardPlayedOnEnemyLine(BoardLanes boardLanes, boolean front) {

        this.board = boardLanes;
        this.front = front;

        // the opponent's card is shown first and resolved after a delay
        if (!this.gameCard.friendly) {
            this.gameCard.drawCard();
            PauseMonitor.schedule(this.playCardTask, 2f);
        } else {
            this.playCardTask.run();
        }

        this.gameCard.game.hudStage.showMessage(cardName + ": " + description);
        this.gameCard.game.addIndicator(-this.mana, this.gameCard.friendly);
    }
}
