/*
 * Scheduled task that, when run, asks the lobby's matchmaker to fetch news again into
 * facebookTask, as build() first does.
 */
package com.dalderel.valorarena2.lobby;

import com.dalderel.valorarena2.Util.PauseMonitor;

public final class RewardCallback extends PauseMonitor.ScheduledTask {
    final LobbyStage lobby;

    public RewardCallback(LobbyStage lobby)
    {
        this.lobby = lobby;
    }

    @Override
    public final void run()
    {
        lobby.matchmaker.fetchNews(lobby.facebookTask);
    }
}
