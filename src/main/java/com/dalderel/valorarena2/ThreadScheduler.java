package com.dalderel.valorarena2;

import com.dalderel.valorarena2.platform.TaskTimer;

public final class ThreadScheduler implements TaskTimer {
    private com.badlogic.gdx.utils.b_2<Long, Thread> threads = new com.badlogic.gdx.utils.b_2<Long, Thread>();

    @Override
    public final long scheduleTask(Runnable job) {
        long nano = System.nanoTime();
        threads.a(nano, new Thread(job));
        return nano;
    }

    @Override
    public final void cancelTask(long key) {
        if (threads.b(key)) {
            threads.a(key).interrupt();
            // remove the entry for this key from the map
            Long boxedKey = key;
            Object[] keys = threads.a;
            if (boxedKey == null) {
                int size = threads.c_3;
                for (int i = 0; i < size; i++) {
                    if (keys[i] == boxedKey) {
                        threads.a(i);
                        return;
                    }
                }
                return;
            }
            int size = threads.c_3;
            for (int i = 0; i < size; i++) {
                if (boxedKey.equals(keys[i])) {
                    threads.a(i);
                    return;
                }
            }
        }
    }

    @Override
    public final void resumeTask(long key) {
        if (threads.a(key) != null) {
            threads.a(key).start();
        }
    }
}
