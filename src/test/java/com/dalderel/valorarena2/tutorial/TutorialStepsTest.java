/*
 * Checks how the tutorial moves from step to step, driving a fresh TutorialDriver in each test
 * from lobby start through the tutorial prompt. next() waits for NEXT, taps it and waits for the
 * message to change, so steps can only be reached in order. The tests cover stepping with NEXT,
 * refused moves that leave the step in place, and the tutorialFinished preference that stops the
 * prompt from being offered again.
 */
package com.dalderel.valorarena2.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.enemy.EnemyDeck;
import com.dalderel.valorarena2.enemy.TutorialScreen;
import com.dalderel.valorarena2.lobby.BattleStage2;
import com.dalderel.valorarena2.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The tutorial's step rules: NEXT and the expected move advance it, other moves are refused, its end is remembered. */
@RunWith(RobolectricTestRunner.class)
public class TutorialStepsTest {

    @Test
    public void nextShowsTheStepsOneByOneUntilAMoveIsAskedFor() {
        TutorialDriver t = new TutorialDriver().start().launch();
        t.until("Hi! Welcome to the Valor Arena!", 10000);
        t.next();
        assertTrue(t.message().startsWith("Let's begin the tutorial."));
        t.next();
        assertTrue(t.message().startsWith("This is the Game Arena."));
        // nextUntil taps NEXT at most 80 times before it gives up.
        t.nextUntil("Drag the Melee Minion to the Front Line now.");
        // A step that asks for a move hides NEXT and locks the end-turn button.
        assertFalse("the move step has no NEXT button", t.nextShown());
        assertFalse("nor may the turn be ended", t.stage().turnManager.pickable);
    }

    @Test
    public void aWrongMoveIsRefusedAndTheStepWaitsForTheRightOne() {
        TutorialDriver t = new TutorialDriver().start().launch();
        BattleStage2 stage = t.stage();
        t.nextUntil("Drag the Melee Minion to the Front Line now.");
        String step = t.message();
        // The Melee Minion may only go to the front line, and the other cards are locked.
        BoardCard melee = t.handCard("Melee Minion");
        // The back line is the wrong line for this card, and the 2000 ms wait gives the refused
        // drag time to settle back.
        t.dragTo(melee, TutorialDriver.OWN_BACK);
        t.phone.play(2000);
        assertTrue(stage.playerHand.contains(melee, true));
        BoardCard siege = t.handCard("Siege Minion");
        // Siege Minion is locked at this step, so the drag starts from where the card shows
        // without relying on it being pickable.
        t.dragFromWhereItShows(siege, Phone.WIDTH / 2f, TutorialDriver.OWN_FRONT);
        float[] endTurn = t.screenOf(stage.turnManager.position);
        t.phone.tap(endTurn[0], endTurn[1]);
        t.phone.play(2000);
        assertTrue(stage.playerHand.contains(siege, true));
        // After all three wrong moves the board is still empty, the turn count is still 1 and the
        // step's text is unchanged.
        assertEquals(0, stage.playerBoard.getAllCards().size);
        assertEquals(1, stage.turnCount);
        assertEquals(step, t.message());
        t.dragTo(melee, TutorialDriver.OWN_FRONT);
        t.until("Great! You've placed your first Minion", 10000);
        // The accepted move puts the card in the first front-line slot.
        assertEquals(melee, stage.playerBoard.frontLine.get(0).card);
    }

    @Test
    public void theEndHandsTheMatchToTheAiAndTheTutorialIsNotOfferedAgain() throws ReflectiveOperationException {
        TutorialDriver t = new TutorialDriver().start().launch();
        t.until("Hi! Welcome to the Valor Arena!", 10000);
        // Straight to the last step.
        TutorialScreen tutorial = t.tutorial();
        Field steps = TutorialScreen.class.getDeclaredField("steps");
        steps.setAccessible(true);
        Field index = TutorialScreen.class.getDeclaredField("stepIndex");
        index.setAccessible(true);
        // Setting the index to size - 2 lets the following NEXT advance to the last step.
        index.setInt(tutorial, ((Array<?>) steps.get(tutorial)).size - 2);
        t.next();
        t.until("Have fun!", 5000);
        // The preference stays unset while the last step is still shown, and only the final NEXT
        // stores it.
        assertFalse(t.game.preferences.getBoolean("tutorialFinished"));
        t.next();
        t.playUntil(() -> t.window() == null, 5000);
        // With the window gone, the same battle stage continues against EnemyDeck in VSAI mode.
        assertTrue(t.stage().listener instanceof EnemyDeck);
        assertEquals(ValorArenaGame.GameMode.VSAI, ValorArenaGame.gameMode);
        assertTrue(t.game.preferences.getBoolean("tutorialFinished"));

        // Started again, play vs AI goes straight to a match.
        t.restart();
        // Preferences survive restart, so the vsAi button now leads straight to a match.
        t.tapActor(t.game.lobbyScreen, TutorialDriver.find(t.game.lobbyScreen.getRoot(), "vsAi"));
        t.playUntil(() -> t.stage() != null && t.stage().isReady, 60000);
        assertTrue("play vs AI starts a match without the prompt", t.stage().listener instanceof EnemyDeck);
        assertNull(TutorialDriver.withText(t.game.lobbyScreen.getRoot(), "Launch the Tutorial", true));
    }
}
