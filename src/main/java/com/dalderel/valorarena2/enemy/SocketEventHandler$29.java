package com.dalderel.valorarena2.enemy;

public final class SocketEventHandler$29 implements Runnable
{

    public SocketEventHandler$29(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        // With no lobby screen the error is not shown.
        if(handler.game.lobbyScreen != null)
            handler.game.lobbyScreen.showOldClientError();
    }

    final SocketEventHandler handler;
}
