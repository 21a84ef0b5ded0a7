package com.dalderel.valorarena2.enemy;

public final class SocketEventHandler$22 implements Runnable
{

    public SocketEventHandler$22(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        // Starts the next turn. battleStage must not be null here.
        handler.game.battleStage.prepareTurn();
    }

    final SocketEventHandler handler;
}
