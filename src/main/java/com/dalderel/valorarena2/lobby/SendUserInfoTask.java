package com.dalderel.valorarena2.lobby;

import com.dalderel.valorarena2.Util.PauseMonitor;

/**
 * A scheduled task that calls LobbyStage.sendUserInfo when it runs.
 */
public final class SendUserInfoTask extends PauseMonitor.ScheduledTask {
    final LobbyStage lobby;

    public SendUserInfoTask(LobbyStage lobby)
    {
        this.lobby = lobby;
    }

    @Override
    public final void run() {
        lobby.sendUserInfo();
    }
}
