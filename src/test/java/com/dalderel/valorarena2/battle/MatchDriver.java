package com.dalderel.valorarena2.battle;

import static org.junit.Assert.fail;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.Actors;
import com.dalderel.valorarena2.BoardTouch;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.UserInfoJson;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.enemy.EnemyDeck;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Starts the phone with an account that has played the tutorial, starts matches from the lobby and plays them as a user. */
final class MatchDriver extends BoardTouch {
    /** A deck of cards whose classes are in the build. */
    static final String[] DECK = {"Melee Minion", "Melee Minion", "Caster Minion", "Caster Minion", "Siege Minion",
            "Siege Minion", "Super Minion", "Gromp", "Razorbeak", "Krug", "Wraith", "Wraith", "Chaos Rider",
            "Chaos Rider", "Geeves", "Gregor", "Lyte", "Ironback", "Undertow", "Apprehend"};
    /** An AI deck that never attacks: totems only. */
    static final String[] DUMMIES = {"Practice Dummy", "Practice Dummy", "Practice Dummy", "Practice Dummy",
            "Practice Dummy", "Practice Dummy", "Practice Dummy", "Practice Dummy", "Practice Dummy", "Practice Dummy"};
    /** An AI deck of the minions the AI draws from (EnemyDeck.allMinions) whose classes are in the build. */
    static final String[] MINIONS = {"Melee Minion", "Caster Minion", "Siege Minion", "Super Minion", "Gromp",
            "Razorbeak", "Wolf", "Krug", "Ironback", "Ocklepod", "Plundercrab", "Razorfin", "Herald", "Poro King",
            "Melee Minion", "Caster Minion", "Siege Minion", "Super Minion", "Gromp", "Wolf"};

    MatchDriver start() {
        ValorArenaGame.playerNames = new String[0];
        ValorArenaGame.isFocused = false;
        ValorArenaGame.isConnected = false;
        ValorArenaGame.gameMode = ValorArenaGame.GameMode.PVP;
        // Tasks a previous test's game left scheduled.
        PauseMonitor.dispose();
        phone.start(new Intent(Intent.ACTION_MAIN));
        game = (ValorArenaGame) Gdx.app.getApplicationListener();
        playUntil(() -> game.lobbyBuilt && game.lobbyScreen.userHolder != null && game.lobbyScreen.userHolder.userInfo != null
                && game.lobbyScreen.userHolder.userInfo.uniqid != null, 30000);
        phone.play(1500);
        // The account has a name and an affiliation and has played the tutorial, so play starts a match at once.
        UserInfoJson user = game.lobbyScreen.userHolder.userInfo;
        if (user.display_name == null || user.display_name.isEmpty()) user.display_name = "Tester";
        if (user.affiliation == null || user.affiliation.isEmpty()) user.affiliation = "Demacia";
        game.preferences.putBoolean("tutorialFinished", true);
        game.preferences.flush();
        return this;
    }

    /**
     * A match against the AI with the intro skipped: the player's first draws are these cards in this order, the AI
     * draws from enemyDeck; returns once the opening is dealt.
     */
    MatchDriver match(String[] firstDraws, String... enemyDeck) {
        start();
        String[] front = new String[firstDraws.length];
        for (int i = 0; i < firstDraws.length; i++) front[i] = firstDraws[firstDraws.length - 1 - i];
        ValorArenaGame.playerNames = front;
        ValorArenaGame.isFocused = true;
        tapVsAi();
        enemyDeck(enemyDeck);
        untilFirstTurn();
        return this;
    }

    /**
     * A match against the AI's totems with the enemy nexus at 3 health (the debug setting) and attackers first in the
     * player's hand; returns at the player's first turn.
     */
    MatchDriver nexusAtThree() {
        start();
        ValorArenaGame.isConnected = true;
        ValorArenaGame.playerNames = new String[]{"Wraith", "Razorbeak", "Siege Minion", "Wraith", "Razorbeak"};
        ValorArenaGame.isFocused = true;
        return tapVsAi().enemyDeck(DUMMIES).untilFirstTurn().untilPlayerTurn();
    }

    /** Taps the lobby's play-vs-AI button. */
    MatchDriver tapVsAi() {
        // The news window the lobby opens at start is closed first.
        Actor close = withText(game.lobbyScreen.getRoot(), "Close", true);
        if (close != null) {
            tapActor(game.lobbyScreen, close);
            phone.play(300);
        }
        tapActor(game.lobbyScreen, find(game.lobbyScreen.getRoot(), "vsAi"));
        // The match starts once the server has sent the active deck's cards.
        playUntil(() -> stage() != null, 10000);
        return this;
    }

    /** Plays the loading and the intro until the opening hands are dealt and the player's first turn can start. */
    MatchDriver untilFirstTurn() {
        playUntil(() -> stage() != null && stage().isReady && stage().turnCount >= 1 && stage().actionQueue != null
                && stage().actionQueue.actions.size == 0 && stage().playerHand.size >= 3, 60000);
        return this;
    }

    /** The AI's draw pile (drawn from the end) replaced before the opening deal. */
    @SuppressWarnings("unchecked")
    MatchDriver enemyDeck(String... names) {
        playUntil(() -> stage() != null && stage().isReady, 60000);
        try {
            Field pile = EnemyDeck.class.getDeclaredField("drawPile");
            pile.setAccessible(true);
            Array<String> drawPile = (Array<String>) pile.get(stage().listener);
            drawPile.clear();
            drawPile.addAll(names);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** The names of the cards in the AI's hand (EnemyDeck.enemyHand). */
    @SuppressWarnings("unchecked")
    Array<String> enemyHandNames() {
        try {
            Field hand = EnemyDeck.class.getDeclaredField("enemyHand");
            hand.setAccessible(true);
            return new Array<>((Array<String>) hand.get(stage().listener));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The name the AI draws next (the end of EnemyDeck.drawPile). */
    @SuppressWarnings("unchecked")
    String enemyNextDraw() {
        try {
            Field pile = EnemyDeck.class.getDeclaredField("drawPile");
            pile.setAccessible(true);
            return ((Array<String>) pile.get(stage().listener)).peek();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    void playUntil(BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out after " + maxMillis + " ms");
            phone.play(33);
        }
    }

    /** Plays until it is the player's turn with the queue idle (hand and end-turn button live), or the game is over. */
    MatchDriver untilPlayerTurn() {
        playUntil(() -> stage() == null || stage().gameOver || stage().playerTurn && stage().turnManager.pickable, 90000);
        return this;
    }

    /** Taps the end-turn button and plays until the enemy's turn has begun. */
    MatchDriver endTurn() {
        tap(stage().turnManager);
        playUntil(() -> stage() == null || stage().gameOver || !stage().playerTurn, 5000);
        return this;
    }


    BoardCard handCard(String name) {
        for (BoardCard card : stage().playerHand) if (card.cardData.cardName.equals(name)) return card;
        fail("no " + name + " in hand " + names(stage().playerHand));
        return null;
    }

    BoardCard affordableMinion() {
        BoardCard found = null;
        for (BoardCard card : stage().playerHand) {
            if (card.cardData.isMinion && card.cardData.mana <= stage().playerManaCount && (found == null || card.cardData.mana > found.cardData.mana)) found = card;
        }
        return found;
    }

    static Array<String> names(Array<BoardCard> cards) {
        Array<String> names = new Array<>();
        for (BoardCard card : cards) names.add(card.cardData.cardName);
        return names;
    }

    /** The visible actor of a stage whose text contains the given text, or null. */
    static Actor withText(Stage stage, String text) {
        return withText(stage.getRoot(), text, false);
    }

    private static Actor withText(Actor actor, String text, boolean exact) {
        return Actors.withText(actor, text, exact);
    }

    static Actor find(Actor actor, String name) {
        return Actors.find(actor, name);
    }

    /** Taps the middle of an actor of a stage. */
    void tapActor(Stage stage, Actor actor) {
        Actors.tap(phone, stage, actor);
    }

    /** Plays until a visible HUD actor shows the text, and taps it. */
    void tapHud(String text, long maxMillis) {
        playUntil(() -> stage() != null && withText(stage().hudStage.getRoot(), text, true) != null, maxMillis);
        tapActor(stage().hudStage, withText(stage().hudStage.getRoot(), text, true));
    }
}
