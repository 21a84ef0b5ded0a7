package com.dalderel.valorarena2.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.enemy.EnemyDeck;
import com.dalderel.valorarena2.lobby.BattleStage2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 20: the tutorial, launched from the lobby's prompt and played as a user to its end and back to the lobby. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void theWholeTutorialIsPlayedFromTheLobbyPrompt() {
        TutorialDriver t = new TutorialDriver().start().launch();
        BattleStage2 stage = t.stage();
        t.until("Welcome to the Valor Arena", 10000);
        assertTrue(t.nextShown());
        t.nextUntil("Drag the Melee Minion to the Front Line now.");
        assertFalse("a move step has no NEXT button", t.nextShown());
        t.dragTo(t.handCard("Melee Minion"), TutorialDriver.OWN_FRONT);
        t.until("Great! You've placed your first Minion", 10000);
        t.next();
        t.until("place the Siege Minion on the Back Line", 5000);
        t.dragTo(t.handCard("Siege Minion"), TutorialDriver.OWN_BACK);
        t.until("Minions placed on Back Line are protected", 10000);
        t.nextUntil("Click the Next Turn button now.");
        t.tap(stage.turnManager);
        t.until("It's now the Enemy turn", 10000);
        // The scripted enemy plays the Warding Totem in front and the Super Minion behind.
        t.until("Enemy finished placing his minions", 30000);
        BoardCard totem = TutorialDriver.onBoard(stage.enemyBoard, "Warding Totem");
        BoardCard superMinion = TutorialDriver.onBoard(stage.enemyBoard, "Super Minion");

        t.nextUntil("Place Gromp on the Back Line.");
        t.dragTo(t.handCard("Gromp"), TutorialDriver.OWN_BACK);
        t.until("You have 1 Mana point left", 10000);
        t.nextUntil("Play Yordle Snap Trap on the Super Minion.");
        t.dragOnto(t.handCard("Yordle Snap Trap"), superMinion);
        t.until("Back to Minions on the Board.", 15000);
        t.nextUntil("drag the Siege Minion to attack the Warding Totem.");
        t.dragOnto(TutorialDriver.onBoard(stage.playerBoard, "Siege Minion"), totem);
        t.until("You got rid of the Warding Totem", 15000);
        assertTrue(totem.destroyed);
        t.next();
        t.until("Drag the Melee Minion to attack the Enemy Super Minion", 5000);
        t.dragOnto(TutorialDriver.onBoard(stage.playerBoard, "Melee Minion"), superMinion);
        t.until("You're getting a hold of it!", 15000);
        t.nextUntil("Again that's all you can do this turn");
        t.tap(stage.turnManager);
        t.until("It's the Enemy turn now", 10000);

        // The stunned Super Minion does not attack; the enemy places a Caster Minion.
        t.until("The Super Minion was stunned", 30000);
        t.nextUntil("Place Lux wherever you like.");
        t.dragTo(t.handCard("Lux"), TutorialDriver.OWN_FRONT);
        t.until("Drag the Instant Action Card onto any of the Enemy Lines.", 10000);
        t.dragTo(t.handCard("Final Spark"), TutorialDriver.ENEMY_FRONT);
        t.until("If you manage to clear the whole Enemy Board", 15000);
        t.nextUntil("Have fun!");
        t.next();

        // Past the last step the match goes on against the AI, and the tutorial is done.
        t.playUntil(() -> t.window() == null, 5000);
        assertTrue(stage.listener instanceof EnemyDeck);
        assertEquals(ValorArenaGame.GameMode.VSAI, ValorArenaGame.gameMode);
        assertTrue(t.game.preferences.getBoolean("tutorialFinished"));

        // Back to the lobby through the menu; play vs AI now starts a match without offering the tutorial.
        t.phone.key(KeyEvent.KEYCODE_BACK);
        t.tapHud("Surrender", 5000);
        t.tapHud("Back to menu", 15000);
        assertNull(t.game.battleStage);
        t.phone.play(1000);
        t.tapActor(t.game.lobbyScreen, TutorialDriver.find(t.game.lobbyScreen.getRoot(), "vsAi"));
        t.playUntil(() -> t.stage() != null && t.stage().isReady, 60000);
        assertTrue(t.stage().listener instanceof EnemyDeck);
        assertNull(TutorialDriver.withText(t.game.lobbyScreen.getRoot(), "Launch the Tutorial", true));
    }
}
