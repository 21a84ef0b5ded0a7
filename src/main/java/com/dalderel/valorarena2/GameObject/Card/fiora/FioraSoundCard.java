/*
 * Gives the Fiora card its voice and hit sounds by overriding BasicSoundEffect hooks, each playing
 * fixed paths through game.game.sounds. After the base unload runs, unloadSounds frees the four
 * paths this class plays.
 */
package com.dalderel.valorarena2.GameObject.Card.fiora;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.view.BasicSoundEffect;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class FioraSoundCard extends BasicSoundEffect {

    public FioraSoundCard(BattleStage2 game, BoardCard card) {
        super(game, card);
    }

    @Override
    public void playAttackSound() {
        game.game.sounds.play("sound/card/Fiora_Base_VO_audio.wpk/attack.ogg");
    }

    @Override
    public void playHitSound() {
        game.game.sounds.play("sound/card/Fiora_Base_SFX_audio/fiora_hit_enemy.ogg");
    }

    @Override
    public void playPutOnBoard(BoardCard addedCard) {
        super.playPutOnBoard(addedCard);
        // The base placement handling runs first, then the placement voice line plays.
        game.game.sounds.play("sound/card/Fiora_Base_VO_audio.wpk/place.ogg");
    }

    @Override
    public void unloadSounds() {
        super.unloadSounds();
        // These four paths are exactly the ones played in this class, including die.ogg from
        // onStart.
        game.game.sounds.unload("sound/card/Fiora_Base_VO_audio.wpk/attack.ogg");
        game.game.sounds.unload("sound/card/Fiora_Base_VO_audio.wpk/place.ogg");
        game.game.sounds.unload("sound/card/Fiora_Base_VO_audio.wpk/die.ogg");
        game.game.sounds.unload("sound/card/Fiora_Base_SFX_audio/fiora_hit_enemy.ogg");
    }

    @Override
    public void onStart() {
        // There is no call to super.onStart, so starting this effect only plays the die line.
        game.game.sounds.play("sound/card/Fiora_Base_VO_audio.wpk/die.ogg");
    }
}
