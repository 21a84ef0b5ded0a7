/*
 * Plays Galio voice clips through the game's analytics object. The place clip plays when the card
 * is put on the board and the die clip when onStart runs, and both are unloaded when sounds are
 * released.
 */
package com.dalderel.valorarena2.GameObject.Card.action.galio;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.view.BasicSoundEffect;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class GalioSoundCard extends BasicSoundEffect {

    public GalioSoundCard(BattleStage2 game, BoardCard card) {
        super(game, card);
    }

    @Override
    public final void playPutOnBoard(BoardCard card) {
        // The base handling runs before the place clip is played.
        super.playPutOnBoard(card);
        game.game.analytics.play("sound/card/Galio_Base_VO_audio.wpk/place.ogg");
    }

    @Override
    public final void unloadSounds() {
        super.unloadSounds();
        game.game.analytics.unload("sound/card/Galio_Base_VO_audio.wpk/place.ogg");
        game.game.analytics.unload("sound/card/Galio_Base_VO_audio.wpk/die.ogg");
    }

    @Override
    public final void onStart() {
        game.game.analytics.play("sound/card/Galio_Base_VO_audio.wpk/die.ogg");
    }
}
