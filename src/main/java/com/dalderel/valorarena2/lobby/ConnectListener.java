/*
 * Change listener that calls connect() on the game's lobbyStageFactory for every change event it
 * receives; build() in LobbyStage attaches it to the lobby's connect button.
 */
package com.dalderel.valorarena2.lobby;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class ConnectListener extends ChangeListener {
    final LobbyStage lobby;

    public ConnectListener(LobbyStage lobby)
    {
        this.lobby = lobby;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        lobby.game.lobbyStageFactory.connect();
    }
}
