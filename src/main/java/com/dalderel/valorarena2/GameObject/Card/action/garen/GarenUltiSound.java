/*
 * Plays Garen's ultimate attack voice when onDeath runs and the landing clip 0.6 s later, and
 * unloads both clips after the base sounds.
 */
package com.dalderel.valorarena2.GameObject.Card.action.garen;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.view.BasicSoundEffect;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class GarenUltiSound extends BasicSoundEffect {

    public GarenUltiSound(BattleStage2 game, BoardCard card) {
        super(game, card);
    }

    @Override
    public final void onDeath() {
        game.game.analytics.play("sound/card/Garen_Base_VO_audio.wpk/ulti_attack.ogg");
        // 0.6 s equals the sword drop tween in GarenUltiSword, so the landing clip lines up with
        // the sword reaching its target when both start together.
        PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
            @Override
            public final void run() {
                game.game.analytics.play("sound/card/Garen_Base_SFX_audio/ulti_land.ogg");
            }
        }, 0.6f);
    }

    @Override
    public final void unloadSounds() {
        super.unloadSounds();
        game.game.analytics.unload("sound/card/Garen_Base_VO_audio.wpk/ulti_attack.ogg");
        game.game.analytics.unload("sound/card/Garen_Base_SFX_audio/ulti_land.ogg");
    }

    /**
     * Left empty with no super call, so the base onStart is not run here.
     */
    @Override
    public final void onStart() {
    }
}
