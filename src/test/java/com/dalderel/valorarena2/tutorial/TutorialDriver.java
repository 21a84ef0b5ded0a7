package com.dalderel.valorarena2.tutorial;

import static org.junit.Assert.fail;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dalderel.valorarena2.Actors;
import com.dalderel.valorarena2.BoardTouch;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.UserInfoJson;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.enemy.TutorialScreen;
import com.dalderel.valorarena2.hud.TutorialWindow;
import com.dalderel.valorarena2.phone.Phone;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/** Starts the phone with an account that has not played the tutorial, launches it from the lobby's prompt and plays it as a user. */
final class TutorialDriver extends BoardTouch {
    {
        settleMillis = 300;
    }

    /** The phone with the lobby up; the account has a name and an affiliation but has not played the tutorial. */
    TutorialDriver start() {
        ValorArenaGame.playerNames = new String[0];
        ValorArenaGame.isFocused = true;
        ValorArenaGame.isConnected = false;
        ValorArenaGame.isPaused = false;
        ValorArenaGame.gameMode = ValorArenaGame.GameMode.PVP;
        PauseMonitor.dispose();
        phone.start(new Intent(Intent.ACTION_MAIN));
        return toLobby();
    }

    /** Closes the app and starts it again, as the user would; its preferences are kept. */
    TutorialDriver restart() {
        phone.stop();
        ValorArenaGame.gameMode = ValorArenaGame.GameMode.PVP;
        PauseMonitor.dispose();
        phone.start(new Intent(Intent.ACTION_MAIN));
        return toLobby();
    }

    private TutorialDriver toLobby() {
        game = (ValorArenaGame) Gdx.app.getApplicationListener();
        playUntil(() -> game.lobbyBuilt && game.lobbyScreen.userHolder != null && game.lobbyScreen.userHolder.userInfo != null
                && game.lobbyScreen.userHolder.userInfo.uniqid != null, 30000);
        phone.play(1500);
        UserInfoJson user = game.lobbyScreen.userHolder.userInfo;
        if (user.display_name == null || user.display_name.isEmpty()) user.display_name = "Tester";
        if (user.affiliation == null || user.affiliation.isEmpty()) user.affiliation = "Demacia";
        Actor close = withText(game.lobbyScreen.getRoot(), "Close", true);
        if (close != null) {
            tapActor(game.lobbyScreen, close);
            phone.play(300);
        }
        return this;
    }

    /** Presses play vs AI, answers the tutorial prompt with "Launch the Tutorial" and plays until the first step shows. */
    TutorialDriver launch() {
        tapActor(game.lobbyScreen, find(game.lobbyScreen.getRoot(), "vsAi"));
        playUntil(() -> withText(game.lobbyScreen.getRoot(), "Launch the Tutorial", true) != null, 10000);
        tapActor(game.lobbyScreen, withText(game.lobbyScreen.getRoot(), "Launch the Tutorial", true));
        playUntil(() -> stage() != null && stage().listener instanceof TutorialScreen && window() != null, 60000);
        return this;
    }

    TutorialScreen tutorial() {
        return (TutorialScreen) stage().listener;
    }

    /** The tutorial's window while it is on the HUD, else null. */
    TutorialWindow window() {
        for (Actor actor : stage().hudStage.getActors()) if (actor instanceof TutorialWindow && actor.isVisible()) return (TutorialWindow) actor;
        return null;
    }

    /** The message the tutorial shows now, or null. */
    String message() {
        TutorialWindow window = window();
        if (window == null) return null;
        for (Actor actor : window.getChildren()) {
            if (actor != window.nextButton) {
                String text = text(actor);
                if (text != null) return text;
            }
        }
        return null;
    }

    boolean nextShown() {
        TutorialWindow window = window();
        return window != null && window.nextButton.hasParent();
    }

    /** Plays until the shown message contains the text. */
    void until(String text, long maxMillis) {
        playUntil(() -> stage() != null && message() != null && message().contains(text), maxMillis);
    }

    /** Plays until the NEXT button shows and taps it. */
    void next() {
        playUntil(() -> stage() != null && nextShown(), 30000);
        String shown = message();
        tapActor(stage().hudStage, window().nextButton);
        playUntil(() -> !nextShown() || !shown.equals(message()), 5000);
    }

    /** Taps NEXT until the message contains the text. */
    void nextUntil(String text) {
        for (int i = 0; i < 80 && !(message() != null && message().contains(text)); i++) next();
        until(text, 5000);
    }

    void playUntil(BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out after " + maxMillis + " ms; tutorial shows: " + (stage() == null ? null : message()));
            phone.play(33);
        }
    }

    /** Drags from where a card shows, whether or not it may be picked up. */
    void dragFromWhereItShows(BoardCard card, float toX, float toY) {
        float[] from = screenOf(card.position);
        phone.drag(Math.max(1, Math.min(Phone.WIDTH - 1, from[0])), Math.max(1, Math.min(Phone.HEIGHT - 1, from[1])), toX, toY, 600);
        phone.play(300);
    }


    BoardCard handCard(String name) {
        for (BoardCard card : stage().playerHand) if (card.cardData.cardName.equals(name)) return card;
        // A champion's instant card is held apart from the hand until it is played.
        for (BoardCard card : stage().playerPlayed) if (card.cardData != null && name.equals(card.cardData.cardName)) return card;
        fail("no " + name + " in hand");
        return null;
    }

    /** The card of this name on a board's lines. */
    static BoardCard onBoard(BoardLanes board, String name) {
        for (BoardCard card : board.getAllCards()) if (card.cardData.cardName.equals(name)) return card;
        fail("no " + name + " on the board");
        return null;
    }

    /** Plays until the HUD shows the text, and taps it. */
    void tapHud(String text, long maxMillis) {
        playUntil(() -> stage() != null && withText(stage().hudStage.getRoot(), text, true) != null, maxMillis);
        tapActor(stage().hudStage, withText(stage().hudStage.getRoot(), text, true));
    }

    static String text(Actor actor) {
        try {
            Method getText = actor.getClass().getMethod("getText");
            Object value = getText.invoke(actor);
            return value == null ? null : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    static Actor withText(Actor actor, String text, boolean exact) {
        return Actors.withText(actor, text, exact);
    }

    static Actor find(Actor actor, String name) {
        return Actors.find(actor, name);
    }

    /** Taps the middle of an actor of a stage. */
    void tapActor(Stage stage, Actor actor) {
        Actors.tap(phone, stage, actor);
    }
}
