package com.dalderel.valorarena2.enemy;

public final class SocketEventHandler$17 implements Runnable
{

    public SocketEventHandler$17(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    /**
     * Clears the queue's waiting state. battleStage must not be null here.
     */
    public final void run()
    {
        handler.game.battleStage.actionQueue.setWaiting(false);
    }

    final SocketEventHandler handler;
}
