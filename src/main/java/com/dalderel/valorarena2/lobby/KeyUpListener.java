/*
 * Key-up listener that LobbyStage.build() adds to the stage itself; whatever the key, the event
 * ends in InputListener's default keyUp, and that result is returned.
 */
package com.dalderel.valorarena2.lobby;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.dalderel.valorarena2.ValorArenaGame;

public final class KeyUpListener extends InputListener {
    final LobbyStage lobby;

    public KeyUpListener(LobbyStage lobby)
    {
        this.lobby = lobby;
    }

    @Override
    public final boolean keyUp(InputEvent event, int keycode) {
        // 34 is the F key
        if (keycode == 34) {
            ValorArenaGame game = lobby.game;
        }

        return super.keyUp(event, keycode);
    }
}
