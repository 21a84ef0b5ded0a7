package com.dalderel.valorarena2.enemy;

public final class SocketEventHandler$18 implements Runnable
{

    public SocketEventHandler$18(SocketEventHandler sockeneventhandler, boolean flag)
    {
        handler = sockeneventhandler;
        notify = flag;
    }

    public final void run()
    {
        if(handler.game.battleStage != null)
        {
            // Unlike forfeit, this sets showResult without checking it first, and passes true to
            // endGame.
            handler.game.battleStage.showResult = true;
            handler.game.battleStage.endGame(true, notify);
        }
    }

    final boolean notify;
    final SocketEventHandler handler;
}
