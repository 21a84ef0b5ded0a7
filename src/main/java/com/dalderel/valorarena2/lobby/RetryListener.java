/*
 * Change listener that calls retry() on the game's lobbyStageFactory for every change event it
 * receives, whatever actor fired it.
 */
package com.dalderel.valorarena2.lobby;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class RetryListener extends ChangeListener
{
    final LobbyStage lobby;

    public RetryListener(LobbyStage lobby)
    {
        this.lobby = lobby;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        lobby.game.lobbyStageFactory.retry();
    }
}
