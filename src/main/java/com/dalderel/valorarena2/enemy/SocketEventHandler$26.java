package com.dalderel.valorarena2.enemy;

public final class SocketEventHandler$26 implements Runnable
{

    public SocketEventHandler$26(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        // lobbyScreen must exist when this runs.
        handler.game.lobbyScreen.sendUserInfo();
    }

    final SocketEventHandler handler;
}
