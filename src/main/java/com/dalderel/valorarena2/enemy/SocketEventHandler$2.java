package com.dalderel.valorarena2.enemy;

import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.dialogs.ConnectingWindow;

public final class SocketEventHandler$2 implements Runnable
{

    public SocketEventHandler$2(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        ValorArenaGame game = handler.game;
        ConnectingWindow window = game.lobbyScreen.connectingWindow;
        window.getTitleLabel().setText("Searching for opponents...");
        window.pack();
        // Centring uses the packed size, so pack must come first. pack resizes the window to fit
        // the new title.
        window.setPosition(window.parentStage.getWidth() / 2.0F - window.getWidth() / 2.0F,
                window.parentStage.getHeight() / 2.0F - window.getHeight() / 2.0F);
        // Game start is scheduled only after the window shows the searching text.
        game.scheduleGameStart();
    }

    final SocketEventHandler handler;
}
