/*
 * Limits the Fiora ultimate card to a single hit sound. The attack and start hooks are overridden
 * as empty, and unloadSounds adds that one path to the base unload.
 */
package com.dalderel.valorarena2.GameObject.Card.fiora;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.view.BasicSoundEffect;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class FioraUltSoundCard extends BasicSoundEffect {
    public FioraUltSoundCard(BattleStage2 game, BoardCard card) {
        super(game, card);
    }

    /**
     * This empty override replaces the base attack sound, so none plays for this card.
     */
    @Override
    public void playAttackSound() {
    }

    @Override
    public void playHitSound() {
        game.game.sounds.play("sound/card/Fiora_Base_SFX_audio/fiora_ulti.ogg");
    }

    @Override
    public void unloadSounds() {
        super.unloadSounds();
        game.game.sounds.unload("sound/card/Fiora_Base_SFX_audio/fiora_ulti.ogg");
    }

    /**
     * This method is empty and has no super call, so nothing happens when the effect starts.
     */
    @Override
    public void onStart() {
    }
}
