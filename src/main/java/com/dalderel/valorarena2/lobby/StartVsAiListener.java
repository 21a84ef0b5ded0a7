/*
 * Vs-AI button listener. When any panel is open (state not IDLE), it resets the deck builder
 * selection and runs every close method, so the state ends IDLE with the menu restored. It then
 * asks the game to start a vs-AI match.
 */
package com.dalderel.valorarena2.lobby;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class StartVsAiListener extends ChangeListener {
    final LobbyStage lobby;

    public StartVsAiListener(LobbyStage lobby)
    {
        this.lobby = lobby;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        if (lobby.currentState != LobbyStage.LobbyState.IDLE) {
            lobby.chestAnimator.showSelection();
            lobby.closeSettings();
            lobby.closeCards();
            lobby.closeShop();
            lobby.showMainMenu();
        }
        lobby.game.startVsAi();
    }
}
