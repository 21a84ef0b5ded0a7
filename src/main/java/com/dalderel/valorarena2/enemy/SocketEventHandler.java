package com.dalderel.valorarena2.enemy;

import com.badlogic.gdx.Gdx;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.ValorArenaGame;

/**
 * Handles socket events such as opponent disconnects and match results.
 * Each UI change is posted as a Runnable.
 */
public final class SocketEventHandler {

    public ValorArenaGame game;

    public final Runnable disconnectTask;

    final Runnable disconnectDelayTask;

    public final PauseMonitor.ScheduledTask pingTimeoutTask;

    final PauseMonitor.ScheduledTask emptyTask;

    /**
     * The four tasks refer to one another through SocketEventHandler.this, so the order they are
     * assigned in does not matter as long as none runs before the constructor returns.
     */
    public SocketEventHandler(final ValorArenaGame game) {
        this.game = game;
        // Releases emptyTask, then posts disconnectDelayTask, which releases it again and
        // schedules pingTimeoutTask 15 seconds later.
        disconnectTask =
                new Runnable() {
                    public void run() {
                        SocketEventHandler.this.emptyTask.release();
                        Gdx.app.postRunnable(SocketEventHandler.this.disconnectDelayTask);
                    }
                };
        disconnectDelayTask =
                new Runnable() {
                    public void run() {
                        SocketEventHandler.this.emptyTask.release();
                        PauseMonitor.schedule(SocketEventHandler.this.pingTimeoutTask, 15.0F);
                    }
                };
        // Sends the probe, then schedules emptyTask 12 seconds out.
        pingTimeoutTask =
                new PauseMonitor.ScheduledTask() {
                    @Override
                    public void run() {
                        game.matchmaker.send("areYouStillThere");
                        PauseMonitor.schedule(SocketEventHandler.this.emptyTask, 12.0F);
                    }
                };
        // Has an empty body; the shown code only schedules and releases it.
        emptyTask =
                new PauseMonitor.ScheduledTask() {
                    @Override
                    public void run() {
                    }
                };
    }

    /**
     * true flags the opponent as gone on the battle stage; false only hands off to
     * ValorArenaGame.onOpponentConnectionLost.
     */
    public final void onOtherPlayerDisconnected(final boolean finalDisconnect) {
        if (finalDisconnect) {
            Gdx.app.a("socketEvent", "otherPlayerDisconnected Final");
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    ValorArenaGame current = game;
                    Gdx.app.a("ValorArena", "enemyDisconnected Final");
                    // With no battle stage there is nothing to flag, stop or announce.
                    if (current.battleStage != null) {
                        current.battleStage.opponentLeft = true;
                        // The guard keeps stop from running on a timer that is already stopped.
                        if (!current.matchTimer.stopped) {
                            current.matchTimer.stop();
                        }
                        // The announcer plays only once the game has loaded.
                        if (current.gameLoaded) {
                            Gdx.app.a("ValorArena", "gameLoaded, play announcer");
                            current.battleStage.playAnnouncer();
                        }
                    }
                }
            });
        } else {
            Gdx.app.a("socketEvent", "otherPlayerDisconnected");
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    ValorArenaGame.onOpponentConnectionLost();
                }
            });
        }
    }

    public final void forwardEvent(final boolean gameStarted) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.setLobbyVisible(gameStarted);
            }
        });
    }

    public final void forfeit(final boolean byQueue) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // showResult is set before endGame, so a repeated forfeit finds it set and cannot
                // end the game twice.
                if (game.battleStage != null && !game.battleStage.showResult) {
                    game.battleStage.showResult = true;
                    game.battleStage.endGame(false, byQueue);
                }
            }
        });
    }
}
