package com.dalderel.valorarena2.announcer;

import com.badlogic.gdx.b.a_2;
import com.dalderel.valorarena2.ValorArenaGame;

public class SoundInstance {
    public a_2 sound;
    public float volume = 0.0f;
    public float pitch = 1.0f;

    public SoundInstance(a_2 s) {
        sound = s;
        sound.c();
    }

    /**
     * Pitch is stored before the call. Volume is recorded only afterwards, so a throwing call
     * leaves volume unchanged.
     */
    public final void setVolumeAndPitch(float vol, float p) {
        pitch = p;
        sound.a(vol, pitch * ValorArenaGame.volume);
        volume = vol;
    }
}
