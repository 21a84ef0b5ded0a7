/*
 * Schedules runnables under long ids that later cancel or resume them.
 */
package com.dalderel.valorarena2.platform;

public interface TaskTimer {

    long scheduleTask(Runnable task);

    void cancelTask(long id);

    void resumeTask(long id);
}
