package com.dalderel.valorarena2.enemy;

public final class SocketEventHandler$19 implements Runnable
{

    public SocketEventHandler$19(SocketEventHandler sockeneventhandler, String s)
    {
        handler = sockeneventhandler;
        text = s;
    }

    public final void run()
    {
        // The text is dropped when no battle stage exists.
        if(handler.game.battleStage != null)
            handler.game.battleStage.showMessage(text);
    }

    final SocketEventHandler handler;
    final String text;
}
