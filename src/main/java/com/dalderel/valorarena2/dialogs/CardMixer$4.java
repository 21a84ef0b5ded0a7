package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dalderel.valorarena2.Util.PauseMonitor;

/**
 * Reveals a mixed card: prepares it, then after 0.6 s plays the appear sound, fades it in over 0.2
 * s and attaches slotIcon2.
 */
final class CardMixer$4 implements Runnable {
    final CardMixer mixer;
    final CardActor card;

    CardMixer$4(CardMixer mixer, CardActor card) {
        this.mixer = mixer;
        this.card = card;
    }

    @Override
    public final void run() {
        this.card.prepareReveal();
        PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
            @Override
            public void run() {
                CardMixer$4.this.mixer.screen.game.analytics.playSound("sound/lobby/card_appear.ogg");
                CardMixer$4.this.card.addAction(Actions.fadeIn(0.2f));
                CardMixer$4.this.card.attachIcon(CardMixer$4.this.card.slotIcon2);
            }
        }, 0.6f);
    }
}
