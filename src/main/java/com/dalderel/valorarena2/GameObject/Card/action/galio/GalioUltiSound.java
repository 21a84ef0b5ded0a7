/*
 * Plays Galio's ultimate voice line when onDeath runs and the hit clip 0.4 s later, and unloads
 * both clips after the base sounds.
 */
package com.dalderel.valorarena2.GameObject.Card.action.galio;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.view.BasicSoundEffect;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class GalioUltiSound extends BasicSoundEffect {

    public GalioUltiSound(BattleStage2 game, BoardCard card) {
        super(game, card);
    }

    @Override
    public final void onDeath() {
        game.game.analytics.play("sound/card/Galio_Base_VO_audio.wpk/galio_ulti.ogg");
        // The hit clip is delayed 0.4 s, the same delay GalioUltiPlane waits before showing its
        // cracks.
        PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
            @Override
            public final void run() {
                game.game.analytics.play("sound/card/Galio_Base_SFX_audio/ulti_hit.ogg");
            }
        }, 0.4f);
    }

    @Override
    public final void unloadSounds() {
        super.unloadSounds();
        game.game.analytics.unload("sound/card/Galio_Base_VO_audio.wpk/galio_ulti.ogg");
        game.game.analytics.unload("sound/card/Galio_Base_SFX_audio/ulti_hit.ogg");
    }

    /**
     * Empty and without a super call, so the base onStart handling is skipped for this effect.
     */
    @Override
    public final void onStart() {
    }
}
