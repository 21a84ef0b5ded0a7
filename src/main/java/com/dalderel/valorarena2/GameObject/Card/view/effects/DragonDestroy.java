/*
 * Sound-only destroy effect for a board card: when the effect starts it plays the destroy_dragon
 * clip through the shared game object, and its unload step extends the base class's sound
 * unloading.
 */
package com.dalderel.valorarena2.GameObject.Card.view.effects;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class DragonDestroy extends SoundEffectBase {
    public DragonDestroy(BattleStage2 screen, BoardCard card) {
        super(screen, card);
    }

    @Override
    public void onStart() {
        this.game.game.analytics.play("sound/card/destroy_dragon.ogg");
    }

    @Override
    public void unloadSounds() {
        super.unloadSounds();
        this.game.game.analytics.load("sound/card/destroy_dragon.ogg");
    }
}
