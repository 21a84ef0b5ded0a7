/*
 * Starts a match against the AI from the lobby's button and follows it from loading to the first
 * turn. MatchDriver taps the vs-AI button, and enemyDeck then supplies the AI's deck. After that
 * the loading overlay is gone and the board is filled: slots, mana orbs, both nexuses and the
 * end-turn button. The first test lets the intro play and waits on the HUD pieces in the order
 * they appear. The second sets ValorArenaGame.isFocused before the tap and expects no fly-over.
 */
package com.dalderel.valorarena2.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.particles.batches.ParticleBatch;
import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.enemy.EnemyDeck;
import com.dalderel.valorarena2.lobby.BattleStage2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: a match against the AI from the lobby's button: loading overlay, the 3D board, the intro, skipping it. */
@RunWith(RobolectricTestRunner.class)
public class StartMatchTest {

    @Test
    public void playVsAiLoadsTheBoardAndPlaysTheIntro() {
        MatchDriver match = new MatchDriver().start().tapVsAi();
        assertEquals(ValorArenaGame.GameMode.VSAI, ValorArenaGame.gameMode);
        assertEquals("the player's deck is the active deck's 20 cards, sent by the server", 20,
                ValorArenaGame.sessionToken.split(";-;").length);
        BattleStage2 stage = match.stage();
        assertNotNull("the battle replaces the lobby", stage);
        assertNotNull("the loading overlay shows while the match loads", match.game.matchLoadingOverlay);
        // The battle's touch handler is already the input processor before the enemy deck arrives.
        assertSame(stage.boardTouchInput, Gdx.input.getInputProcessor());

        match.enemyDeck(MatchDriver.MINIONS);
        assertNull(match.game.matchLoadingOverlay);
        assertTrue(stage.listener instanceof EnemyDeck);
        assertEquals("the deck's 20 cards wait on the player's stack", 20, stage.opponentHand.size);
        assertEquals(20, stage.enemySlots.size);
        assertEquals(12, stage.playerMana.size);
        assertEquals(12, stage.enemyMana.size);
        assertTrue(stage.entities.contains(stage.playerNexus, true) && stage.entities.contains(stage.enemyNexus, true));
        assertTrue("the end-turn button can be touched", stage.playerDeck.contains(stage.turnManager, true));
        assertEquals(30, stage.playerNexus.banner.health);
        // The particle effects' batches are each drawn once a frame.
        Array<ParticleBatch<?>> batches = stage.getParticles().system.getBatches();
        assertTrue(batches.size > 0);
        // A batch registered twice would have indexOf differ from lastIndexOf; equal indexes for
        // each batch show that each appears once.
        for (ParticleBatch<?> batch : batches) assertEquals(batches.indexOf(batch, true), batches.lastIndexOf(batch, true));

        // The intro: the player's banner, then the enemy's, while the camera flies over the board.
        match.playUntil(() -> stage.playerHud.hasParent(), 5000);
        match.playUntil(() -> stage.enemyHud.hasParent(), 20000);
        // turnCount stays at -1 while the intro plays; after the skip the first turn is numbered
        // 1.
        assertEquals(-1, stage.turnCount);
        match.playUntil(() -> stage.hudStage.gameControls.hasParent(), 20000);
        assertFalse("the match started: the spinner is gone", stage.hudStage.spinner.hasParent());
        // 52 is the camera height both tests expect once the intro has ended or been skipped,
        // within 0.1.
        assertEquals(52f, stage.camera.position.y, 0.1f);
        match.untilFirstTurn();
    }

    @Test
    public void skippingTheIntroStartsTheFirstTurnAtOnce() {
        MatchDriver match = new MatchDriver().start();
        // Set before tapVsAi; with the flag on, the assertions below expect the fly-over to be
        // skipped.
        ValorArenaGame.isFocused = true;
        match.tapVsAi();
        BattleStage2 stage = match.stage();
        match.enemyDeck(MatchDriver.MINIONS);
        // Half a second is far shorter than the intro's waits in the first test, so a banner on
        // screen here would mean the fly-over ran.
        match.phone.play(500);
        assertFalse("no fly-over", stage.playerHud.hasParent());
        assertTrue(stage.hudStage.gameControls.hasParent());
        assertEquals(52f, stage.camera.position.y, 0.1f);
        match.untilFirstTurn();
        assertEquals(1, stage.turnCount);
    }
}
