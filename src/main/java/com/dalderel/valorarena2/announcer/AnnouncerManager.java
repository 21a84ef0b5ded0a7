package com.dalderel.valorarena2.announcer;

import com.badlogic.gdx.a.e;

public final class AnnouncerManager {
    public AnnouncerPlayer player;
    public e announcerSound;
    public boolean firstBloodPlayed = false;
    public boolean nexusWarned = false;

    /**
     * Plays the enemy-left line with no shift, scaled by the game volume.
     */
    public final void playEnemyLeft() {
        player.play("sound/announcer/announcer_enemy_left.ogg");
    }
}
