/*
 * A PauseMonitor scheduled task whose run calls sendUserInfo on the lobby stage it was built with.
 */
package com.dalderel.valorarena2.lobby;

import com.dalderel.valorarena2.Util.PauseMonitor;

public final class LobbyStage$3 extends PauseMonitor.ScheduledTask {
    final LobbyStage lobby;

    public LobbyStage$3(LobbyStage lobby)
    {
        this.lobby = lobby;
    }

    @Override
    public final void run() {
        lobby.sendUserInfo();
    }
}
