/*
 * Holds the announcer's player, its sound assets and two flags, and plays announcer clips either
 * at once for an enemy leaving or later through a scheduled nexus warning task. Both ways go
 * through player.play, so player must be assigned before either runs.
 */
package com.dalderel.valorarena2.announcer;

import com.badlogic.gdx.assets.AssetManager;
import com.dalderel.valorarena2.Util.PauseMonitor;

public final class AnnouncerManager {
    public AnnouncerPlayer player;
    public AssetManager announcerSound;
    public boolean announcing = false;
    public boolean nexusWarned = false;

    public final void playEnemyLeft() {
        player.play("sound/announcer/announcer_enemy_left.ogg");
    }

    public static final class NexusWarningTask extends PauseMonitor.ScheduledTask {
        final AnnouncerManager manager;

        public NexusWarningTask(AnnouncerManager m) {
            super();
            manager = m;
        }

        @Override
        public final void run() {
            manager.player.play("sound/announcer/announcer_nexus_under_attack.ogg");
        }
    }
}
