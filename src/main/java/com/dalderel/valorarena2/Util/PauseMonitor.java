/*
 * Tracks pause timing through a lazily created singleton and keeps one shared static list of timed
 * tasks. schedule stamps each task with the singleton's resumeTime plus the delay in milliseconds
 * and adds it to the list; release, flush and dispose take tasks off the list without running
 * them. check ends a battle as a surrender when the recorded resume and pause stamps differ by
 * more than 3000 ms.
 */
package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.ValorArenaGame;

public final class PauseMonitor {
    public static ValorArenaGame game;
    /**
     * The array is unordered with an initial capacity of 8, so removing a task may move the last
     * task into its slot and task order is not kept.
     */
    public static Array<ScheduledTask> tasks = new Array<>(false, 8);
    public static PauseMonitor instance = new PauseMonitor();
    public long resumeTime = 0;
    public long pauseTime = 0;

    public abstract static class ScheduledTask implements Runnable {
        public long scheduledTime;

        public final void release() {
            PauseMonitor.tasks.removeValue(this, true);
        }
    }

    public static PauseMonitor getInstance() {
        if (instance == null) {
            instance = new PauseMonitor();
        }
        return instance;
    }

    public static ScheduledTask schedule(ScheduledTask task, float delay) {
        // Delay is in seconds, so 1.5 gives resumeTime + 1500; the cast drops any fraction of a
        // millisecond.
        task.scheduledTime = getInstance().resumeTime + ((long) (1000.0f * delay));
        tasks.add(task);
        return task;
    }

    public static ScheduledTask scheduleRelease(ScheduledTask task, float delay) {
        return schedule(task, delay);
    }

    // Releases every scheduled task without running it.
    private static void clearTasks() {
        // This walks backwards because each release removes the task from this same list, and
        // forward indexing would skip entries.
        for (int i = tasks.size - 1; i >= 0; i--) {
            ScheduledTask task = tasks.get(i);
            task.release();
        }
        tasks.clear();
    }

    public static void flush() {
        getInstance();
        clearTasks();
    }

    public static void dispose() {
        getInstance();
        clearTasks();
        // The next getInstance call builds a fresh instance with both stamps at zero.
        instance = null;
    }

    public final void recordPause() {
        // Both stamps are set to the current time, so a check made right after this call sees a
        // gap near zero.
        resumeTime = System.currentTimeMillis();
        pauseTime = System.currentTimeMillis();
    }

    // A pause of more than 3 seconds during a battle ends the match as a surrender.
    public final void check() {
        if (resumeTime - pauseTime > 3000) {
            // With no game or no battle stage there is nothing to surrender, so the check stops
            // here.
            if (game == null || game.battleStage == null) {
                return;
            }
            if (game.isGameActive) {
                game.matchmaker.stop();
                game.lobbyStageFactory.reportError(new Exception("Surrender caused by pause() longer than 3 seconds"));
                game.battleStage.playerSurrender();
                return;
            }
            // Outside an active game, the surrender is only flagged on the battle stage and the
            // loading overlay is shown.
            game.battleStage.forcedSurrender = true;
            game.loadingOverlay.show();
        }
    }
}
