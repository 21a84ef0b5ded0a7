/*
 * Keeps jobs as unstarted threads keyed by System.nanoTime at scheduling; resumeTask starts a job,
 * and cancelTask interrupts it and forgets its key. Unknown keys are ignored.
 */
package com.dalderel.valorarena2;

import com.badlogic.gdx.utils.ArrayMap;
import com.dalderel.valorarena2.platform.TaskTimer;

public final class ThreadScheduler implements TaskTimer {
    private ArrayMap<Long, Thread> threads = new ArrayMap<Long, Thread>();

    @Override
    public final long scheduleTask(Runnable job) {
        long nano = System.nanoTime();
        threads.put(nano, new Thread(job));
        return nano;
    }

    @Override
    public final void cancelTask(long key) {
        if (threads.containsKey(key)) {
            // Interrupting only affects a started thread, and a running job stops only if it
            // checks for interruption.
            threads.get(key).interrupt();
            // remove the entry for this key from the map
            threads.removeKey(key);
        }
    }

    @Override
    public final void resumeTask(long key) {
        if (threads.get(key) != null) {
            // A Thread can be started once; resuming the same key again throws
            // IllegalThreadStateException.
            threads.get(key).start();
        }
    }
}
