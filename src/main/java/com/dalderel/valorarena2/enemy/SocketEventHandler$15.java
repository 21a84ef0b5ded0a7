package com.dalderel.valorarena2.enemy;

public final class SocketEventHandler$15 implements Runnable
{

    public SocketEventHandler$15(SocketEventHandler sockeneventhandler)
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
