/*
 * Scheduled task that, when run, plays the first-blood announcer clip through the manager's
 * player, which must be set by then.
 */
package com.dalderel.valorarena2.announcer;

import com.dalderel.valorarena2.Util.PauseMonitor;

public final class AnnouncerManager$1 extends PauseMonitor.ScheduledTask {
    final AnnouncerManager manager;

    public AnnouncerManager$1(AnnouncerManager m) {
        super();
        manager = m;
    }

    @Override
    public final void run() {
        manager.player.play("sound/announcer/announcer_first_blood.ogg");
    }
}
