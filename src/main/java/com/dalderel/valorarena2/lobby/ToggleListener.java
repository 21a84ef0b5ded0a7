/*
 * Facebook button listener that flips lobbyStageFactory between enabled and disabled: each change
 * event calls disable() when isEnabled() is true, otherwise enable().
 */
package com.dalderel.valorarena2.lobby;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class ToggleListener extends ChangeListener {
    final LobbyStage lobby;

    public ToggleListener(LobbyStage lobby)
    {
        this.lobby = lobby;
    }

    @Override
    public final void changed (ChangeListener.ChangeEvent event, Actor actor) {
        if (lobby.game.lobbyStageFactory.isEnabled())
            lobby.game.lobbyStageFactory.disable();
        else
            lobby.game.lobbyStageFactory.enable();
    }
}
