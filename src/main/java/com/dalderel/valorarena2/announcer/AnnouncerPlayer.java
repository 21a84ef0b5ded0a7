/*
 * Loads and plays sound and music assets through the game's shared asset manager, scaling volume
 * by the global ValorArenaGame.volume. Each play method looks its asset up with get, so the asset
 * has to be loaded first; load blocks until the manager has loaded it.
 */
package com.dalderel.valorarena2.announcer;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.dalderel.valorarena2.ValorArenaGame;

public final class AnnouncerPlayer {
    public final ValorArenaGame game;

    public AnnouncerPlayer(ValorArenaGame g) {
        game = g;
    }

    public final void play(String path) {
        // Pan 0 centres the sound, and volume 1.0 leaves only the global volume as the scale.
        playSound(path, 0.0f, 1.0f);
    }

    public final void playVolume(String path, float vol) {
        playSound(path, vol, 1.0f);
    }

    public final void playSound(String n, float shift, float vol) {
        // An empty path is skipped without touching the asset manager.
        if (!n.equals("")) {
            // play() returns an instance id, so the pan and volume below apply only to this copy
            // of the Sound; for example vol 0.5 with a global volume of 0.8 plays at 0.4.
            long id = game.modelAssets.get(n, Sound.class).play();
            game.modelAssets.get(n, Sound.class).setPan(id, shift, vol * ValorArenaGame.volume);
        }
    }

    public final void load(String n) {
        if (!n.equals("")) {
            game.modelAssets.load(n, Sound.class);
            // finishLoading blocks until everything queued in modelAssets is loaded, so the get
            // calls in the play methods work right after this returns.
            game.modelAssets.finishLoading();
        }
    }

    /**
     * Called from the sound providers' unloadSounds, which BoardCard.loadCard runs to get a card's
     * sounds ready (as SoundEffectBase.unloadSounds does with load), so the sound is loaded here.
     */
    public final void unload(String path) {
        load(path);
    }

    public final void fadeOutSound(String n) {
        game.modelAssets.get(n, Music.class).setVolume(ValorArenaGame.volume);
        game.modelAssets.get(n, Music.class).play();
    }

    public final void playSound(String path) {
        game.modelAssets.get(path, Sound.class).play(ValorArenaGame.volume);
    }

    public final void playSoundPitched(String path, float pitch) {
        // Plays at the global volume with the given pitch and a centred pan.
        game.modelAssets.get(path, Sound.class).play(ValorArenaGame.volume, pitch, 0f);
    }

    public final void playMusic(String n) {
        game.modelAssets.get(n, Music.class).setVolume(ValorArenaGame.volume);
        game.modelAssets.get(n, Music.class).play();
    }
}
