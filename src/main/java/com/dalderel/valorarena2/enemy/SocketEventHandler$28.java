package com.dalderel.valorarena2.enemy;

public final class SocketEventHandler$28 implements Runnable
{

    public SocketEventHandler$28(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        // lobbyScreen must exist when this runs.
        handler.game.lobbyScreen.stopLobbyMusic();
    }

    final SocketEventHandler handler;
}
