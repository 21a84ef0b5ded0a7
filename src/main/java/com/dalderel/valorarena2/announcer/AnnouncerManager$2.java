package com.dalderel.valorarena2.announcer;

import com.dalderel.valorarena2.Util.PauseMonitor;

/**
 * Deferred nexus-under-attack announcement. manager.player must be set by the time this runs.
 */
public final class AnnouncerManager$2 extends PauseMonitor.ScheduledTask {
    final AnnouncerManager manager;

    public AnnouncerManager$2(AnnouncerManager m) {
        super();
        manager = m;
    }

    @Override
    public final void run() {
        manager.player.play("sound/announcer/announcer_nexus_under_attack.ogg");
    }
}
