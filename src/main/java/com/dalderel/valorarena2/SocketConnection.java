/*
 * Carries the game's online traffic over a websocket and turns server messages into game events.
 * attach builds a client without connecting, and finish connects it, first building a new one if
 * there is none or the old one has closed. postRunnable, stop and dispose close it. Messages in
 * both directions are text: a command, then arguments joined by ";;;", some of which are split
 * again by ";". onMessage dispatches on the command, mostly by posting a SocketEventHandler task
 * to the render thread or queuing an action on the running battle stage. The closing and
 * reconnecting flags let onClose tell a deliberate close from a lost connection; a connection lost
 * during a running PVP match is reopened and asks the server for the match back.
 */
package com.dalderel.valorarena2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.StringBuilder;
import com.dalderel.valorarena2.callbacks.MoveCardAction;
import com.dalderel.valorarena2.callbacks.CardDelayAction;
import com.dalderel.valorarena2.callbacks.AllyPlaceAction;
import com.dalderel.valorarena2.callbacks.CardPlayAction;
import com.dalderel.valorarena2.callbacks.EnemyPlayAction;
import com.dalderel.valorarena2.callbacks.InstantPlayAction;
import com.dalderel.valorarena2.callbacks.TurnAction;
import com.dalderel.valorarena2.callbacks.SpawnCardAction;
import com.dalderel.valorarena2.enemy.PointCallback;
import com.dalderel.valorarena2.enemy.SocketEventHandler;
import com.dalderel.valorarena2.lobby.BattleStage2;
import com.dalderel.valorarena2.platform.PlatformBridge;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

public final class SocketConnection implements PlatformBridge {
    /**
     * Set by attach and cleared by dispose; the client callbacks reach the stage controller
     * through it.
     */
    ValorArenaGame game;
    /**
     * Becomes null after onClose, onError or dispose, which makes finish build a new client and
     * makes send drop messages.
     */
    WebSocketClient socket;
    /**
     * One-shot callback posted to the render thread at the next close, then cleared.
     */
    Runnable onDisconnect;
    /**
     * True from the moment onClose starts a reconnect until the reopened socket has sent
     * tryReconnect; it also keeps a second close from starting another reconnect meanwhile.
     */
    boolean reconnecting = false;
    /**
     * Receives the turn order from the "firstOrSecond" reply.
     */
    PointCallback listener;
    /**
     * Marks the next close as deliberate so onClose does not reconnect; attach clears it, and
     * onClose clears it after each close.
     */
    boolean closing;

    @Override
    public final void send(String text) {
        text.equals("iAmStillHere");

        // Nothing is queued: text sent while the socket is missing or not open is lost.
        if (socket != null && socket.isOpen()) {
            socket.send(text);
        }
    }

    /**
     * Joins the command and each argument's toString with ";;;", e.g. send("tryReconnect", room,
     * key, id) sends "tryReconnect;;;room;;;key;;;id"; with no arguments only the command goes
     * out, and a null argument makes toString throw.
     */
    @Override
    public final void send(String data, Object... args) {
        if (socket == null || !socket.isOpen()) {
            return;
        }

        data.equals("iAmStillHere");

        StringBuilder message = new StringBuilder();
        message.append(data);

        for (Object s : args) {
            message.append(";;;");
            message.append(s.toString());
        }
        socket.send(message.toString());
    }

    /**
     * postRunnable(null) drops any pending callback and marks the close as deliberate before the
     * socket is let go; clearing game makes the close that arrives later return early in onClose.
     */
    @Override
    public final void dispose() {
        postRunnable(null);
        if (socket != null) {
            socket.close();
            socket = null;
        }
        game = null;
        onDisconnect = null;
    }

    /**
     * The callback runs when onClose fires; if there is no socket now, it stays stored until some
     * later socket closes.
     */
    @Override
    public final void postRunnable(Runnable onDisconnect) {
        this.onDisconnect = onDisconnect;
        closing = true;
        if (socket != null) {
            socket.close();
        }
    }

    /**
     * The listener is stored before the question goes out, so the "firstOrSecond" reply always
     * finds it.
     */
    @Override
    public final void setGameListener(PointCallback listener) {
        this.listener = listener;
        send("whoHasFirstTurn");
    }

    /**
     * A deliberate close with no callback.
     */
    @Override
    public final void stop() {
        postRunnable(null);
    }

    /**
     * A socket that exists but has not yet been connected, for example straight after attach, is
     * connected as is; a closed or missing one is replaced first, which also resets closing.
     */
    @Override
    public final void finish() {
        if (socket == null || socket.isClosed()) {
            attach(game);
        }
        // start the client's connection thread; a client can only be started once
        socket.connect();
    }

    @Override
    public final void attach(ValorArenaGame game) {
        this.game = game;
        closing = false;

        // The client runs these callbacks on its own thread, not the libGDX render thread, which
        // is why most handlers go through Gdx.app.postRunnable.
        socket = new WebSocketClient(URI.create(ValorArenaGame.address("ws://game-server.example"))) {
            @Override
            public final void onOpen(ServerHandshake handshake) {
                // After a reconnect the server is sent the room id, public key and account id to
                // restore the match instead of the usual connected handling.
                if (reconnecting) {
                    // ask the server to restore the running match
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    handler.game.matchmaker.send("tryReconnect", ValorArenaGame.roomId,
                            handler.game.session.accountManager.account.publicKey,
                            handler.game.session.accountManager.account.uniqid);
                    reconnecting = false;
                } else {
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    Gdx.app.postRunnable(new SocketEventHandler.ConnectedTask(handler));
                }
            }

            @Override
            public final void onMessage(String data) {
                Gdx.app.log("SocketIO", "receive: " + data);
                // E.g. "otherPlayerStillLoading;;;0.5" gives parts ["otherPlayerStillLoading",
                // "0.5"]; commands that read parts[1] throw when it is absent, and unknown
                // commands are ignored.
                final String[] parts = data.split(";;;");

                if (parts[0].equals("oldClient")) {
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    Gdx.app.postRunnable(new SocketEventHandler.OldClientTask(handler));
                } else if (parts[0].equals("serverFull")) {
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    Gdx.app.postRunnable(new SocketEventHandler.ServerFullTask(handler));
                } else if (parts[0].equals("iAmStillHere")) {
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    Gdx.app.postRunnable(handler.stillHereTask);
                } else if (parts[0].equals("waitingInQueue")) {
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    Gdx.app.postRunnable(new SocketEventHandler.WaitingInQueueTask(handler));
                } else if (parts[0].equals("otherPlayerFinishedLoading")) {
                    SocketConnection.this.game.stageController.game.opponentLoading.setProgress(1.0F);
                } else if (parts[0].equals("otherPlayerStillLoading")) {
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    // Float.valueOf throws on a payload that is not a number.
                    float progress = Float.valueOf(parts[1]);
                    handler.game.opponentLoading.setProgress(progress);
                } else if (parts[0].equals("ping")) {
                    // Answered at once from the socket thread with "pong".
                    SocketConnection.this.game.stageController.game.matchmaker.send("pong");
                } else if (parts[0].equals("sendForward")) {
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    Gdx.app.postRunnable(new SocketEventHandler.SendForwardTask(handler, parts[1]));
                }  else if (parts[0].equals("sendEmote")) {
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    Gdx.app.postRunnable(new SocketEventHandler.SendEmoteTask(handler, parts[1]));
                } else if (parts[0].equals("foundEnemy")) {
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    Gdx.app.postRunnable(new SocketEventHandler.FoundEnemyTask(handler));
                } else if (parts[0].equals("playerIntroFinished")) {
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    Gdx.app.postRunnable(new SocketEventHandler.IntroFinishedTask(handler));
                } else if (parts[0].equals("startGame")) {
                    // The payload carries six ";" fields; for "a;b;c;d;e;f" the opponent id is a,
                    // the name b and the deck f, and loadMatch receives uniqid, public key, a, b,
                    // c, f, d, e in that order.
                    final String[] split = parts[1].split(";");
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    String fourth = split[3];
                    String fifth = split[4];
                    String first = split[0];
                    String second = split[1];
                    String third = split[2];
                    String sixth = split[5];
                    ValorArenaGame.opponentId = first;
                    ValorArenaGame.opponentName = second;
                    ValorArenaGame.opponentDeck = sixth;
                    handler.game.session.matchLoader.loadMatch(handler.game.session.accountManager.account.uniqid,
                            handler.game.session.accountManager.account.publicKey,
                            first, second, third, sixth, fourth, fifth);
                } else if (parts[0].equals("otherPlayerDisconnected")) {
                    Gdx.app.log("Got socket message", "otherPlayerDisconnected");
                    SocketConnection.this.game.stageController.onOtherPlayerDisconnected(false);
                } else if (parts[0].equals("otherPlayerDisconnectedFinal")) {
                    Gdx.app.log("Got socket message", "otherPlayerDisconnected Final");
                    SocketConnection.this.game.stageController.onOtherPlayerDisconnected(true);
                } else if (parts[0].equals("noReadyCheck")) {
                    SocketConnection.this.game.stageController.onReadyCheckFailed(false);
                } else if (parts[0].equals("areYouStillThere")) {
                    // Answered straight away to stay in the session.
                    send("iAmStillHere");
                } else if (parts[0].equals("failedReadyCheck")) {
                    // Closed deliberately, with no callback, before the failure is reported, so no
                    // reconnect follows.
                    postRunnable(null);
                    SocketConnection.this.game.stageController.onReadyCheckFailed(true);
                } else if (parts[0].equals("firstOrSecond")) {
                    final int p1;
                    final int p2;

                    // "1" gives handlePoint(1, 2); any other value gives handlePoint(2, 1).
                    if (parts[1].equals("1")) {
                        p1 = 1;
                        p2 = 2;
                    } else {
                        p1 = 2;
                        p2 = 1;
                    }
                    Gdx.app.postRunnable(new Runnable() {
                        public void run() {
                            listener.handlePoint(p1, p2);
                        }
                    });
                } else if (parts[0].equals("myNextCard")) {
                    final String[] split = parts[1].split(";");
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    Gdx.app.postRunnable(new SocketEventHandler.NextCardTask(handler, split[0], split[1]));
                } else if (parts[0].equals("enemyReceivedCard")) {
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    Gdx.app.postRunnable(new SocketEventHandler.EnemyReceivedCardTask(handler));
                } else if (parts[0].equals("enemyPlaceCardOnBoard")) {
                    // Five fields: number, text, flag, number, text; only the exact text "true"
                    // makes a flag true, and Integer.valueOf throws on a non-number before
                    // anything is queued.
                    final String[] split = parts[1].split(";");
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    int firstNumber = Integer.valueOf(split[0]);
                    String firstText = split[1];
                    boolean flag = split[2].equals("true");
                    int secondNumber = Integer.valueOf(split[3]);
                    String secondText = split[4];
                    // As in each battle message below, nothing happens without a battle stage;
                    // otherwise the action is queued first and the matching task posted after it.
                    if (handler.game.battleStage != null) {
                        try {
                            handler.game.battleStage.actionQueue.enqueue(new CardPlayAction(handler.game.battleStage,
                                    firstNumber, firstText, flag, secondNumber, secondText, 0.0F));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        Gdx.app.postRunnable(new SocketEventHandler.EnemyPlaceCardTask(handler));
                    }
                } else if (parts[0].equals("enemyCardPlacedOnEnemy")) {
                    final String[] split = parts[1].split(";");
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    if (handler.game.battleStage != null) {
                        handler.game.battleStage.actionQueue.enqueue(new AllyPlaceAction(handler.game.battleStage, split[0], split[1]));
                        Gdx.app.postRunnable(new SocketEventHandler.EnemyCardPlacedOnEnemyTask(handler));
                    }
                } else if (parts[0].equals("enemyAttackCard")) {
                    final String[] split = parts[1].split(";");
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    if (handler.game.battleStage != null) {
                        try {
                            MoveCardAction action = new MoveCardAction(handler.game.battleStage,
                                    split[0], split[1], 0.0F, null);
                            handler.game.battleStage.actionQueue.enqueue(action);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        Gdx.app.postRunnable(new SocketEventHandler.EnemyAttackCardTask(handler));
                    }
                } else if (parts[0].equals("enemyPlayCardOnLine")) {
                    final String[] split = parts[1].split(";");
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    String firstText = split[0];
                    String secondText = split[1];
                    boolean firstFlag = split[2].equals("true");
                    boolean secondFlag = split[3].equals("true");
                    int number = Integer.valueOf(split[4]);
                    if (handler.game.battleStage != null) {
                        handler.game.battleStage.actionQueue.enqueue(new EnemyPlayAction(handler.game.battleStage,
                                firstText, secondText, firstFlag, secondFlag, number, null));
                        Gdx.app.postRunnable(new SocketEventHandler.EnemyPlayCardOnLineTask(handler));
                    }
                } else if (parts[0].equals("playInstant")) {
                    // The action receives the first field and the fifth field's flag, yet all five
                    // fields must be present or indexing throws.
                    final String[] split = parts[1].split(";");
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    String cardText = split[0];
                    split[1].equals("true");
                    split[2].equals("true");
                    split[3].equals("true");
                    boolean lastFlag = split[4].equals("true");
                    if (handler.game.battleStage != null) {
                        handler.game.battleStage.actionQueue.enqueue(new InstantPlayAction(handler.game.battleStage, cardText, lastFlag, null));
                        Gdx.app.postRunnable(new SocketEventHandler.PlayInstantTask(handler));
                    }
                } else if (parts[0].equals("enemyAttackNexus")) {
                    final String[] split = parts[1].split(";");
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    if (handler.game.battleStage != null) {
                        handler.game.battleStage.actionQueue.enqueue(new CardDelayAction(handler.game.battleStage, split[0]));
                        Gdx.app.postRunnable(new SocketEventHandler.EnemyAttackNexusTask(handler));
                    }
                } else if (parts[0].equals("uncoverEnemyCard")) {
                    final String[] split = parts[1].split(";");
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    String firstText = split[0];
                    int number = Integer.valueOf(split[1]);
                    String secondText = split[2];
                    if (handler.game.battleStage != null) {
                        handler.game.battleStage.actionQueue.enqueue(new SpawnCardAction(handler.game.battleStage,
                                firstText, number, secondText, 0.0F));
                        Gdx.app.postRunnable(new SocketEventHandler.UncoverEnemyCardTask(handler));
                    }
                } else if (parts[0].equals("turnFinished")) {
                    // The whole handling sits in the try, so a malformed payload is printed and
                    // the message skipped.
                    try {
                        String[] split = parts[1].split(";");
                        SocketEventHandler handler = SocketConnection.this.game.stageController;
                        Integer number = Integer.valueOf(split[0]);
                        boolean flag = split[1].equals("true");
                        if (handler.game.battleStage != null) {
                            handler.game.battleStage.actionQueue.enqueue(new TurnAction(handler.game.battleStage, number.intValue(), flag));
                            Gdx.app.postRunnable(new SocketEventHandler.TurnFinishedTask(handler));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (parts[0].equals("acknowledgedWin")) {
                    // closing is set before close so the resulting onClose does not count this as
                    // a lost match.
                    closing = true;
                    socket.close();
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    boolean flag = parts[1].equals("true");
                    Gdx.app.postRunnable(new SocketEventHandler.WinAcknowledgedTask(handler, flag));
                } else if (parts[0].equals("acknowledgedLose")) {
                    closing = true;
                    socket.close();
                    // Unlike the win case, forfeit is called directly on the socket thread.
                    SocketConnection.this.game.stageController.forfeit(parts[1].equals("true"));
                } else if (parts[0].equals("calculateLatency")) {
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    // Round trip since pingSentTime, e.g. sent at 1000 ms and answered at 1180 ms
                    // gives 180, also copied into pendingStartTime.
                    handler.game.latency = System.currentTimeMillis() - handler.game.pingSentTime;
                    handler.game.pendingStartTime = handler.game.latency;
                }
            }

            @Override
            public final void onClose(int code, String reason, boolean remote) {
                // After dispose there is no game to tell.
                if (SocketConnection.this.game == null) {
                    return;
                }
                // The pending callback is posted once and cleared, then ClosedTask follows, so the
                // callback is queued ahead of it.
                if (onDisconnect != null) {
                    Gdx.app.postRunnable(onDisconnect);
                    onDisconnect = null;
                }
                SocketEventHandler handler = SocketConnection.this.game.stageController;
                Gdx.app.postRunnable(new SocketEventHandler.ClosedTask(handler));
                socket = null;
                // A socket lost during a running match comes back and asks the server for the match.
                BattleStage2 battle = handler.game.battleStage;
                // A reconnect needs an unplanned close with no reconnect pending, during an
                // unfinished PVP battle; finish then sees no socket, builds a new client through
                // attach, and onOpen sends tryReconnect because reconnecting is still true.
                if (!closing && !reconnecting && battle != null && !battle.gameOver && ValorArenaGame.gameMode == ValorArenaGame.GameMode.PVP) {
                    reconnecting = true;
                    finish();
                }
                // Cleared last so the next unplanned close counts as a loss again.
                closing = false;
            }

            @Override
            public final void onError(Exception ex) {
                // The error task is posted only while a game and its stage controller exist;
                // dropping the socket makes the next finish build a new client.
                if (SocketConnection.this.game != null && SocketConnection.this.game.stageController != null) {
                    SocketEventHandler handler = SocketConnection.this.game.stageController;
                    Gdx.app.postRunnable(new SocketEventHandler.ErrorTask(handler));
                }
                socket = null;
            }
        };
    }
}
