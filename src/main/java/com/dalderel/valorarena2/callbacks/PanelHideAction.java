/*
 * Queued step that schedules the tutorial screen's advance 1.7 seconds later and then finishes
 * immediately. The queue therefore moves on without waiting for the panel change, and later
 * actions may run during the delay.
 */
package com.dalderel.valorarena2.callbacks;

import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.enemy.TutorialScreen;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class PanelHideAction extends Action2 {
    final TutorialScreen animator;

    public PanelHideAction(BattleStage2 board, TutorialScreen animator) {
        super(board);
        this.animator = animator;
    }

    @Override
    public final void execute() {
        PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
            @Override
            public final void run() {
                PanelHideAction.this.animator.advance();
            }
        }, 1.7F);
        this.finish();
    }
}
