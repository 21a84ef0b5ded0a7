/*
 * A scheduled task that keeps a planner and a message and, when it runs, shows that message
 * through the planner's game.
 */
package com.dalderel.valorarena2.enemy;

import com.dalderel.valorarena2.Util.PauseMonitor;

public final class EmoteReplyTask extends PauseMonitor.ScheduledTask {
    final EnemyTurnPlanner planner;
    final String message;

    public EmoteReplyTask(EnemyTurnPlanner enemyTurnPlanner, String message) {
        planner = enemyTurnPlanner;
        this.message = message;
    }

    @Override
    public final void run() {
        planner.game.showMessage(message);
    }
}
