package com.dalderel.valorarena2.announcer;

import com.badlogic.gdx.b.a_2;
import com.badlogic.gdx.b.b_2;
import com.dalderel.valorarena2.ValorArenaGame;

public final class AnnouncerPlayer {
    public final ValorArenaGame game;

    public AnnouncerPlayer(ValorArenaGame g) {
        game = g;
    }

    public final void play(String path) {
        playSound(path, 0.0f, 1.0f * ValorArenaGame.volume);
    }

    public final void playVolume(String path, float vol) {
        playSound(path, vol, ValorArenaGame.volume);
    }

    /**
     * An empty path does nothing. A null path throws, because equals is called on it.
     */
    public final void playSound(String n, float shift, float vol) {
        if (!n.equals("")) {
            // The id returned when the sound starts is passed to the second lookup, which applies
            // shift and volume to that playing instance.
            long id = game.modelAssets.a(n, b_2.class).a();
            game.modelAssets.a(n, b_2.class).a(id, shift, vol * ValorArenaGame.volume);
        }
    }

    /**
     * An empty path is ignored here too, as in playSound.
     */
    public final void stopSound(String n) {
        if (!n.equals("")) {
            game.modelAssets.b(n, b_2.class);
            game.modelAssets.b();
        }
    }

    public final void fadeOutSound(String n) {
        game.modelAssets.a(n, a_2.class).a(ValorArenaGame.volume * 1.0f);
        game.modelAssets.a(n, a_2.class).a();
    }

    public final void playMusic(String n) {
        game.textureAssets.a(n, b_2.class).a(ValorArenaGame.volume * 1.0f);
    }

    public final void setMusicVolume(String n, float vol) {
        game.textureAssets.a(n, b_2.class).a(ValorArenaGame.volume * 1.0f, vol);
    }

    public final void fadeOutMusic(String n) {
        game.textureAssets.a(n, a_2.class).a(ValorArenaGame.volume * 1.0f);
        game.textureAssets.a(n, a_2.class).a();
    }
}
