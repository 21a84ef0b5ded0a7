/*
 * Turns socket events into game and UI changes. Each public method posts a Runnable through
 * Gdx.app.postRunnable, and each nested task is itself a Runnable; both read and change state
 * reached through the handler's game field, such as battleStage, lobbyScreen and matchmaker. The
 * constructor wires a keep-alive cycle of four tasks. disconnectDelayTask schedules
 * pingTimeoutTask 15 seconds out, that task sends "areYouStillThere" and schedules emptyTask 12
 * seconds later, and stillHereTask releases emptyTask and posts disconnectDelayTask to start over.
 * ConnectedTask starts the cycle after sending user info, and many battle tasks only clear the
 * action queue's waiting flag.
 */
package com.dalderel.valorarena2.enemy;

import com.badlogic.gdx.Gdx;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.ValorArenaGame$1;
import com.dalderel.valorarena2.callbacks.DealCardAction;
import com.dalderel.valorarena2.callbacks.SelectTargetAction;
import com.dalderel.valorarena2.dialogs.ConnectingWindow;
import com.dalderel.valorarena2.lobby.BattleStage2;
import com.dalderel.valorarena2.lobby.LobbyStage$3;
import com.dalderel.valorarena2.lobby.LobbyStage;
import java.util.Iterator;

/**
 * Handles socket events such as opponent disconnects and match results.
 * Each UI change is posted as a Runnable.
 */
public final class SocketEventHandler {

    /**
     * Every nested task reaches the game through handler.game; it is assigned once, in the
     * constructor.
     */
    public ValorArenaGame game;

    /**
     * Releases emptyTask, then posts disconnectDelayTask to the render thread, so the next ping is
     * scheduled from there.
     */
    public final Runnable stillHereTask;

    /**
     * Package-private so ConnectedTask can post it to start the cycle.
     */
    final Runnable disconnectDelayTask;

    public final PauseMonitor.ScheduledTask pingTimeoutTask;

    /**
     * Its run body is empty, so it does nothing when it fires; it is scheduled after each ping and
     * released by stillHereTask and disconnectDelayTask.
     */
    final PauseMonitor.ScheduledTask emptyTask;

    /**
     * Only close() is defined here, and its body is empty.
     */
    public final Overlay overlay = new Overlay();

    public SocketEventHandler(final ValorArenaGame game) {
        this.game = game;
        // The anonymous tasks reach each other through SocketEventHandler.this, so reading fields
        // assigned later in this constructor is fine: they are read only when a task runs, after
        // construction ends.
        stillHereTask =
                new Runnable() {
                    public void run() {
                        SocketEventHandler.this.emptyTask.release();
                        // Timeline: disconnectDelayTask at t=0 schedules the ping for t=15, which
                        // schedules emptyTask for t=27; a stillHereTask before t=27 releases
                        // emptyTask and restarts the 15-second wait.
                        Gdx.app.postRunnable(SocketEventHandler.this.disconnectDelayTask);
                    }
                };
        disconnectDelayTask =
                new Runnable() {
                    public void run() {
                        // Both tasks are released before the ping is scheduled again, so the cycle
                        // restarts from a fresh 15-second delay.
                        SocketEventHandler.this.emptyTask.release();
                        SocketEventHandler.this.pingTimeoutTask.release();
                        PauseMonitor.schedule(SocketEventHandler.this.pingTimeoutTask, 15.0F);
                    }
                };
        pingTimeoutTask =
                new PauseMonitor.ScheduledTask() {
                    @Override
                    public void run() {
                        // Stamped in milliseconds just before the ping is sent.
                        game.pingSentTime = System.currentTimeMillis();
                        game.matchmaker.send("areYouStillThere");
                        PauseMonitor.schedule(SocketEventHandler.this.emptyTask, 12.0F);
                    }
                };
        emptyTask =
                new PauseMonitor.ScheduledTask() {
                    @Override
                    public void run() {
                    }
                };
    }

    /**
     * Logging runs at once on the caller's thread; the state changes are posted to the render
     * thread. true flags the battle introPending, stops the match timer and, if the game is
     * loaded, plays the enemy-left announcer; false reports a lost connection and shows a waiting
     * message.
     */
    public final void onOtherPlayerDisconnected(final boolean finalDisconnect) {
        if (finalDisconnect) {
            Gdx.app.log("socketEvent", "otherPlayerDisconnected Final");
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    ValorArenaGame current = game;
                    Gdx.app.log("ValorArena", "enemyDisconnected Final");
                    // Nothing happens when no battle stage exists.
                    if (current.battleStage != null) {
                        current.battleStage.introPending = true;
                        // Stop is called only on a running timer.
                        if (!current.matchTimer.stopped) {
                            current.matchTimer.stop();
                        }
                        if (current.gameLoaded) {
                            Gdx.app.log("ValorArena", "gameLoaded, play announcer");
                            current.battleStage.musicPlayer.playEnemyLeft();
                        }
                    }
                }
            });
        } else {
            Gdx.app.log("socketEvent", "otherPlayerDisconnected");
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // This static call is made even when no battle stage exists; only the message
                    // below needs one.
                    ValorArenaGame.onOpponentConnectionLost();
                    if (game.battleStage != null) {
                        game.battleStage.hudStage.showMessage("Opponent disconnected, waiting...");
                    }
                }
            });
        }
    }

    public final void returnToLobby(final boolean gameStarted) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // gameStarted is handed straight to setLobbyVisible when the posted task runs.
                game.setLobbyVisible(gameStarted);
            }
        });
    }

    /**
     * true (this player missed the ready check) closes the match dialogs; false returns to the
     * queue window.
     */
    public final void onReadyCheckFailed(final boolean closed) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The flag is passed straight to setMusicPlaying.
                game.lobbyScreen.setMusicPlaying(closed);
            }
        });
    }

    public final void forfeit(final boolean byQueue) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Once showResult is set, by this task or by WinAcknowledgedTask, a later forfeit
                // does nothing; endGame gets false as its first argument here, where
                // WinAcknowledgedTask passes true.
                if (game.battleStage != null && !game.battleStage.showResult) {
                    game.battleStage.showResult = true;
                    game.battleStage.endGame(false, byQueue);
                }
            }
        });
    }

    /** startGame: the match dialogs close and the battle against the other player is built on the render thread. */
    public final void startMatch(final String opponentName, final String affiliation, final String room) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // roomId is static on ValorArenaGame and is set before startMatch, so it is in
                // place while the match is built.
                ValorArenaGame.roomId = room;
                game.lobbyScreen.setMusicPlaying(true);
                game.startMatch(opponentName, affiliation);
            }
        });
    }

    /**
     * Back to the lobby: from a battle as its back button would go; from the ready check out of the queue, with the
     * match dialogs closed.
     */
    public final void showLobby(boolean visible) {
        // Unlike the other handlers, this runs on the caller's thread instead of being posted;
        // false does nothing.
        if (!visible) {
            return;
        }
        if (game.battleStage != null) {
            // The saved matchResult goes to endGame only once showResult is set; otherwise null is
            // passed.
            game.endGame(game.battleStage.showResult ? game.battleStage.matchResult : null);
        } else {
            game.matchmaker.stop();
            game.lobbyScreen.setMusicPlaying(true);
        }
    }

    /** The loading's progress goes to the other player: still loading (0..1), then finished. */
    public final void reportLoading(float progress) {
        // Progress is truncated to whole percent and sent only when its tens digit changes. From
        // reportedLoading 27, 0.34 gives 34 and 3 != 2, so stillLoading is sent; then 0.38 gives
        // 38 and 3 == 3, so nothing is sent. A first call at 0.05 sends nothing, since 0 matches
        // the initial 0.
        int percent = (int) (progress * 100);
        if (percent >= 100) {
            // Sent on every call at 100 or more, since this branch has no change check.
            game.matchmaker.send("finishedLoading");
        } else if (percent / 10 != reportedLoading / 10) {
            game.matchmaker.send("stillLoading", progress);
        }
        reportedLoading = percent;
    }

    /**
     * Last percent seen, starting at 0; it is updated on every call, whether or not anything was
     * sent.
     */
    int reportedLoading;

    /** The overlay over the battle; endGame closes it. */
    public static final class Overlay {
        public final void close() {
        }
    }

/**
 * Retitles the ready-check dialog with the search text, recenters it and calls scheduleGameStart.
 */
public static final class WaitingInQueueTask implements Runnable
{

    public WaitingInQueueTask(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        ValorArenaGame game = handler.game;
        ConnectingWindow window = game.lobbyScreen.readyCheckDialog;
        window.getTitleLabel().setText("Searching for opponents...");
        // pack resizes the window to the new title first, so the centering below uses the new
        // size; a 300-wide window on an 800-wide screen goes to x = 250.
        window.pack();
        window.setPosition(window.screen.getWidth() / 2.0F - window.getWidth() / 2.0F,
                window.screen.getHeight() / 2.0F - window.getHeight() / 2.0F);
        game.scheduleGameStart();
    }

    final SocketEventHandler handler;
}

/**
 * Vibrates, cancels the search task if one is set, then posts ValorArenaGame$1 for the game.
 */
public static final class FoundEnemyTask implements Runnable
{

    public FoundEnemyTask(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        ValorArenaGame.vibrate(new long[] {
            0L, 100L, 300L, 500L, 700L
        });
        ValorArenaGame game = handler.game;
        if(game.searchTask != null)
            game.searchTask.cancel();
        Gdx.app.postRunnable(new ValorArenaGame$1(game));
    }

    final SocketEventHandler handler;
}

/**
 * Carries the card id and target id received from the other player into the battle's action queue.
 */
public static final class NextCardTask implements Runnable
{

    public NextCardTask(SocketEventHandler sockeneventhandler, String s, String s1)
    {
        handler = sockeneventhandler;
        cardId = s;
        targetId = s1;
    }

    public final void run()
    {
        if(handler.game.battleStage != null)
        {
            BattleStage2 battle = handler.game.battleStage;
            String s = cardId;
            String s1 = targetId;
            // Both actions are queued before the waiting flag is cleared, so the queue resumes
            // with them in place; with no battle stage the event is dropped.
            battle.actionQueue.enqueue(new SelectTargetAction(battle, s, s1));
            battle.actionQueue.enqueue(battle.continueAction);
            battle.actionQueue.setWaiting(false);
        }
    }

    final SocketEventHandler handler;
    final String cardId;
    final String targetId;
}

/**
 * Queues a DealCardAction and continueAction, then lets the queue resume; the event is dropped
 * when no battle stage exists.
 */
public static final class EnemyReceivedCardTask implements Runnable
{

    public EnemyReceivedCardTask(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        if(handler.game.battleStage != null)
        {
            BattleStage2 battle = handler.game.battleStage;
            battle.actionQueue.enqueue(new DealCardAction(battle));
            battle.actionQueue.enqueue(battle.continueAction);
            battle.actionQueue.setWaiting(false);
        }
    }

    final SocketEventHandler handler;
}

/**
 * Only clears the action queue's waiting flag; unlike NextCardTask it reads battleStage without a
 * null check, so a battle must exist when it runs.
 */
public static final class EnemyPlaceCardTask implements Runnable
{

    public EnemyPlaceCardTask(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        handler.game.battleStage.actionQueue.setWaiting(false);
    }

    final SocketEventHandler handler;
}

/**
 * Same as EnemyPlaceCardTask: clears the waiting flag and needs a battle stage.
 */
public static final class EnemyCardPlacedOnEnemyTask implements Runnable
{

    public EnemyCardPlacedOnEnemyTask(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        handler.game.battleStage.actionQueue.setWaiting(false);
    }

    final SocketEventHandler handler;
}

public static final class EnemyAttackCardTask implements Runnable
{

    public EnemyAttackCardTask(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        handler.game.battleStage.actionQueue.setWaiting(false);
    }

    final SocketEventHandler handler;
}

public static final class EnemyPlayCardOnLineTask implements Runnable
{

    public EnemyPlayCardOnLineTask(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        handler.game.battleStage.actionQueue.setWaiting(false);
    }

    final SocketEventHandler handler;
}

/**
 * Same flag clearing as the tasks above, with the same need for a battle stage.
 */
public static final class PlayInstantTask implements Runnable
{

    public PlayInstantTask(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        handler.game.battleStage.actionQueue.setWaiting(false);
    }

    final SocketEventHandler handler;
}

public static final class EnemyAttackNexusTask implements Runnable
{

    public EnemyAttackNexusTask(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        handler.game.battleStage.actionQueue.setWaiting(false);
    }

    final SocketEventHandler handler;
}

public static final class UncoverEnemyCardTask implements Runnable
{

    public UncoverEnemyCardTask(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        handler.game.battleStage.actionQueue.setWaiting(false);
    }

    final SocketEventHandler handler;
}

/**
 * Clears the waiting flag at the end of the other player's turn; a battle stage must exist.
 */
public static final class TurnFinishedTask implements Runnable
{

    public TurnFinishedTask(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        handler.game.battleStage.actionQueue.setWaiting(false);
    }

    final SocketEventHandler handler;
}

public static final class WinAcknowledgedTask implements Runnable
{

    public WinAcknowledgedTask(SocketEventHandler sockeneventhandler, boolean flag)
    {
        handler = sockeneventhandler;
        notify = flag;
    }

    public final void run()
    {
        // showResult is set without checking it first, then endGame runs with true; a later
        // forfeit then does nothing.
        if(handler.game.battleStage != null)
        {
            handler.game.battleStage.showResult = true;
            handler.game.battleStage.endGame(true, notify);
        }
    }

    final boolean notify;
    final SocketEventHandler handler;
}

public static final class SendEmoteTask implements Runnable
{

    public SendEmoteTask(SocketEventHandler sockeneventhandler, String s)
    {
        handler = sockeneventhandler;
        text = s;
    }

    public final void run()
    {
        // Emotes are dropped when no battle stage exists.
        if(handler.game.battleStage != null)
            handler.game.battleStage.showMessage(text);
    }

    final SocketEventHandler handler;
    final String text;
}

/**
 * Shows the server-full title, centers the dialog, logs server_full with no parameters and
 * schedules LobbyStage$3 for 5 seconds later; it is skipped when there is no lobby screen.
 */
public static final class ServerFullTask implements Runnable
{

    public ServerFullTask(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        ValorArenaGame game = handler.game;
        if(game.lobbyScreen != null)
        {
            LobbyStage lobby = game.lobbyScreen;
            ConnectingWindow window = lobby.readyCheckDialog;
            window.getTitleLabel().setText("Server full, waiting in queue...");
            window.pack();
            window.setPosition(window.screen.getWidth() / 2.0F - window.getWidth() / 2.0F,
                    window.screen.getHeight() / 2.0F - window.getHeight() / 2.0F);
            lobby.game.lobbyStageFactory.logEvent("server_full", new String[0]);
            PauseMonitor.schedule(new LobbyStage$3(lobby), 5.0F);
        }
    }

    final SocketEventHandler handler;
}

public static final class IntroFinishedTask implements Runnable
{

    public IntroFinishedTask(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        // Needs a battle stage when the intro ends.
        handler.game.battleStage.prepareTurn();
    }

    final SocketEventHandler handler;
}

public static final class SendForwardTask implements Runnable
{

    public SendForwardTask(SocketEventHandler sockeneventhandler, String s)
    {
        handler = sockeneventhandler;
        text = s;
    }

    public final void run()
    {
        // The text must split on "--" into at least three parts, with part 1 a card name and part
        // 2 a sound event: "a--Knight--roar" plays "roar" on the first graveyard card named
        // Knight. Fewer parts throw ArrayIndexOutOfBoundsException.
        String as[] = text.split("--");
        for(Iterator iterator = handler.game.battleStage.playerGraveyard.iterator(); iterator.hasNext();)
        {
            BoardCard boardcard = (BoardCard)iterator.next();
            // Cards without data or a name are skipped; the loop stops at the first match, so
            // later cards with the same name get nothing.
            if(boardcard.cardData == null || boardcard.cardData.cardName == null || !boardcard.cardData.cardName.equals(as[1]))
                continue;
            boardcard.actionProvider.onSoundEvent(as[2]);
            break;
        }

    }

    final SocketEventHandler handler;
    final String text;
}

public static final class ConnectedTask implements Runnable
{

    public ConnectedTask(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        handler.game.lobbyScreen.sendUserInfo();
        // Starts the keep-alive cycle; the first ping follows 15 seconds after the posted task
        // runs.
        Gdx.app.postRunnable(handler.disconnectDelayTask);
    }

    final SocketEventHandler handler;
}

public static final class ErrorTask implements Runnable
{

    public ErrorTask(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        handler.game.lobbyStageFactory.logEvent("SocketEvents:onError", new String[0]);
        LobbyStage lobby = handler.game.lobbyScreen;
        // Tints the connect button full red with 0.2 green and blue at half alpha before showing
        // the error.
        lobby.connectButton.setColor(1.0F, 0.2F, 0.2F, 0.5F);
        lobby.showConnectError();
    }

    final SocketEventHandler handler;
}

public static final class ClosedTask implements Runnable
{

    public ClosedTask(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        // Reads lobbyScreen without a null check, unlike OldClientTask.
        handler.game.lobbyScreen.stopLobbyMusic();
    }

    final SocketEventHandler handler;
}

public static final class OldClientTask implements Runnable
{

    public OldClientTask(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        if(handler.game.lobbyScreen != null)
            handler.game.lobbyScreen.showOldClientError();
    }

    final SocketEventHandler handler;
}
}
