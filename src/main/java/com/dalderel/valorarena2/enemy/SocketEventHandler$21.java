package com.dalderel.valorarena2.enemy;

import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.dialogs.ConnectingWindow;
import com.dalderel.valorarena2.lobby.LobbyStage;
import com.dalderel.valorarena2.lobby.LobbyStage$3;

public final class SocketEventHandler$21 implements Runnable
{

    public SocketEventHandler$21(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        ValorArenaGame game = handler.game;
        // Acts only while a lobby exists; with none, the queue notice is dropped.
        if(game.lobbyScreen != null)
        {
            LobbyStage lobby = game.lobbyScreen;
            ConnectingWindow window = lobby.connectingWindow;
            window.getTitleLabel().setText("Server full, waiting in queue...");
            window.pack();
            // Centring uses the size from pack, so pack must run first.
            window.setPosition(window.parentStage.getWidth() / 2.0F - window.getWidth() / 2.0F,
                    window.parentStage.getHeight() / 2.0F - window.getHeight() / 2.0F);
            // The event is logged with an empty argument array.
            lobby.game.lobbyStageFactory.logEvent("server_full", new String[0]);
            // Schedules LobbyStage$3 on this lobby 5 seconds later through the pause-aware timer.
            PauseMonitor.schedule(new LobbyStage$3(lobby), 5.0F);
        }
    }

    final SocketEventHandler handler;
}
