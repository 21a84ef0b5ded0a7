package com.dalderel.valorarena2.enemy;

import com.dalderel.valorarena2.lobby.LobbyStage;

public final class SocketEventHandler$27 implements Runnable
{

    public SocketEventHandler$27(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        handler.game.lobbyStageFactory.logEvent("SocketEvents:onError", new String[0]);
        LobbyStage lobby = handler.game.lobbyScreen;
        // Tints the status overlay red at half alpha before the lobby enters its error state.
        lobby.statusOverlay.setColor(1.0F, 0.2F, 0.2F, 0.5F);
        lobby.setErrorState(true);
    }

    final SocketEventHandler handler;
}
