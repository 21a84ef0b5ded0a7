/*
 * Wraps a Music track that loops from construction on, keeping the last volume and pitch passed to
 * setVolumeAndPitch in public fields.
 */
package com.dalderel.valorarena2.announcer;

import com.badlogic.gdx.audio.Music;
import com.dalderel.valorarena2.ValorArenaGame;

public class SoundInstance {
    public Music sound;
    public float volume = 0.0f;
    public float pitch = 1.0f;

    public SoundInstance(Music s) {
        sound = s;
        sound.setLooping(true);
    }

    public final void setVolumeAndPitch(float vol, float p) {
        pitch = p;
        sound.setPan(vol, pitch * ValorArenaGame.volume);
        volume = vol;
    }
}
