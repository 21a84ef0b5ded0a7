/*
 * When run, fades a centered "Pick one" label in over one second on the mixer's screen and moves
 * both panels' wiki buttons to the top of the screen's draw order.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dalderel.valorarena2.Util.PauseMonitor;

public final class CardMixer$5 extends PauseMonitor.ScheduledTask {
    final CardMixer mixer;
    final boolean shifted;

    public CardMixer$5(CardMixer mixer, boolean shifted) {
        this.mixer = mixer;
        this.shifted = shifted;
    }

    @Override
    public void run() {
        // Align 1 is center, so the label centers 20 px above the screen's middle, and 30 px left
        // of it when shifted is true.
        this.mixer.pickLabel.setPosition((this.mixer.screen.getWidth() / 2.0f) - (this.shifted ? 30 : 0), (this.mixer.screen.getHeight() / 2.0f) + 20.0f, 1);
        this.mixer.pickLabel.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        this.mixer.screen.addActor(this.mixer.pickLabel);
        this.mixer.pickLabel.addAction(Actions.fadeIn(1.0f));
        // Removing and re-adding each wiki button puts it at the end of the screen's children, so
        // both draw above the label just added.
        this.mixer.leftPanel.wikiButton.remove();
        this.mixer.rightPanel.wikiButton.remove();
        this.mixer.screen.addActor(this.mixer.leftPanel.wikiButton);
        this.mixer.screen.addActor(this.mixer.rightPanel.wikiButton);
    }
}
