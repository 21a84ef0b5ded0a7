package com.dalderel.valorarena2.pvp;

import static org.junit.Assert.fail;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dalderel.valorarena2.Actors;
import com.dalderel.valorarena2.BoardTouch;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.UserInfoJson;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.ValorArenaGame;

import java.util.function.BooleanSupplier;

/** One phone in the lobby, a PvP match started from its PvP button, and the other player played by the test over a WebSocket. */
final class PvpDriver extends BoardTouch {
    Opponent opponent;

    /** The previous test's phone and opponent: their sockets are closed, so that neither waits in the queue for this test's. */
    static PvpDriver last;

    PvpDriver start() {
        if (last != null) {
            if (last.opponent != null) last.opponent.close();
            if (last.game != null) last.game.matchmaker.dispose();
        }
        last = this;
        ValorArenaGame.playerNames = new String[0];
        ValorArenaGame.isFocused = false;
        ValorArenaGame.isConnected = false;
        ValorArenaGame.gameMode = ValorArenaGame.GameMode.PVP;
        PauseMonitor.dispose();
        phone.start(new Intent(Intent.ACTION_MAIN));
        game = (ValorArenaGame) Gdx.app.getApplicationListener();
        playUntil(() -> game.lobbyBuilt && game.lobbyScreen.userHolder != null && game.lobbyScreen.userHolder.userInfo != null
                && game.lobbyScreen.userHolder.userInfo.uniqid != null, 30000);
        phone.play(1500);
        UserInfoJson user = game.lobbyScreen.userHolder.userInfo;
        if (user.display_name == null || user.display_name.isEmpty()) user.display_name = "Tester";
        if (user.affiliation == null || user.affiliation.isEmpty()) user.affiliation = "Demacia";
        game.preferences.putBoolean("tutorialFinished", true);
        game.preferences.flush();
        Actor close = withText(game.lobbyScreen.getRoot(), "Close", true);
        if (close != null) {
            tapActor(game.lobbyScreen, close);
            phone.play(300);
        }
        opponent = new Opponent(ValorArenaGame.serverHost).account().connect();
        return this;
    }

    /** Taps the lobby's PvP button. */
    PvpDriver tapPvp() {
        tapActor(game.lobbyScreen, find(game.lobbyScreen.getRoot(), "play"));
        return this;
    }

    /** Both in the queue, both accept the ready check: plays until the battle has loaded. */
    PvpDriver matchStarted() {
        tapPvp();
        playUntil(() -> withText(game.lobbyScreen, "Searching for opponents") != null, 10000);
        opponent.join();
        expect("foundEnemy", 10000);
        playUntil(() -> withText(game.lobbyScreen, "ACCEPT") != null, 10000);
        tapActor(game.lobbyScreen, withText(game.lobbyScreen, "ACCEPT"));
        opponent.send("acceptReadyCheck");
        expect("startGame", 10000);
        playUntil(() -> stage() != null && stage().isReady, 60000);
        return this;
    }

    /** Plays the phone until the opponent gets a message with this name; returns its fields. */
    String[] expect(String name, long maxMillis) {
        playUntil(() -> opponent.waiting(name), maxMillis);
        return opponent.expect(name, 1000);
    }

    boolean phoneFirst;

    /** The match is loaded, both finish the intro and ask who starts; plays until the phone's opening hand is in. */
    PvpDriver opening() {
        matchStarted();
        opponent.send("finishedIntro");
        opponent.send("whoHasFirstTurn");
        phoneFirst = expect("firstOrSecond", 60000)[0].equals("2");
        playUntil(() -> stage().turnCount >= 1 && stage().playerHand.size >= 3, 30000);
        return this;
    }

    /** Plays until it is the phone's turn with its queue idle. */
    PvpDriver untilPhoneTurn() {
        playUntil(() -> stage() == null || stage().gameOver || stage().playerTurn && stage().turnManager.pickable
                && stage().actionQueue.actions.size == 0, 60000);
        return this;
    }

    /** The phone taps its end-turn button; the opponent is told its turn begins. */
    PvpDriver phoneEndsTurn() {
        int before = stage().turnCount;
        tap(stage().turnManager);
        String[] turn = expect("turnFinished", 10000);
        if (!turn[1].equals("true")) fail("the opponent's turn should begin: " + String.join(";", turn));
        playUntil(() -> stage() == null || stage().turnCount > before && !stage().playerTurn, 20000);
        return this;
    }

    /** The opponent draws, makes the given moves and ends its turn; plays until the phone's turn. */
    PvpDriver opponentTurn(Runnable moves) {
        int turn = stage().turnCount;
        opponent.send("giveMeNextCard");
        expect("myNextCard", 10000);
        moves.run();
        opponent.send("endTurn");
        expect("turnFinished", 10000);
        // The phone's turn has begun once its turn count has moved on (TurnAction sets it back to the finished turn first).
        playUntil(() -> stage() == null || stage().turnCount > turn, 20000);
        return untilPhoneTurn();
    }

    BoardCard enemyCard(String uid) {
        for (BoardCard card : stage().enemyBoard.getAllCards()) if (uid.equals(card.uid)) return card;
        return null;
    }

    void playUntil(BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out after " + maxMillis + " ms");
            phone.play(33);
        }
    }


    BoardCard affordableMinion() {
        BoardCard found = null;
        for (BoardCard card : stage().playerHand) {
            if (card.cardData.isMinion && card.cardData.mana <= stage().playerManaCount && (found == null || card.cardData.mana > found.cardData.mana)) found = card;
        }
        return found;
    }

    static Actor withText(Stage stage, String text) {
        return withText(stage.getRoot(), text, false);
    }

    static Actor withText(Actor actor, String text, boolean exact) {
        return Actors.withText(actor, text, exact);
    }

    static Actor find(Actor actor, String name) {
        return Actors.find(actor, name);
    }

    void tapActor(Stage stage, Actor actor) {
        Actors.tap(phone, stage, actor);
    }

    void tapHud(String text, long maxMillis) {
        playUntil(() -> stage() != null && withText(stage().hudStage.getRoot(), text, true) != null, maxMillis);
        tapActor(stage().hudStage, withText(stage().hudStage.getRoot(), text, true));
    }
}
