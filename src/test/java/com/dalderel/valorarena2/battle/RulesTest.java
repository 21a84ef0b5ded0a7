package com.dalderel.valorarena2.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.ManaOrb;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.callbacks.Action2;
import com.dalderel.valorarena2.callbacks.AllyPlaceAction;
import com.dalderel.valorarena2.callbacks.CardDelayAction;
import com.dalderel.valorarena2.callbacks.MoveCardAction;
import com.dalderel.valorarena2.lobby.BattleStage2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

/** The rules the match rests on, checked on a running match: mana, lanes, turn order, damage, the nexus. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void manaRules() throws Exception {
        MatchDriver match = new MatchDriver().match(new String[]{"Ironback", "Melee Minion", "Melee Minion"}, MatchDriver.DUMMIES).untilPlayerTurn();
        BattleStage2 stage = match.stage();
        // setIndicator refills to a value, addIndicator spends; the orbs show the current mana.
        stage.playerManaMax = 6;
        stage.setIndicator(6, true);
        assertEquals(6, lit(stage));
        stage.addIndicator(-4, true);
        assertEquals(2, stage.playerManaCount);
        assertEquals(2, lit(stage));
        assertEquals("2 / 6", stage.hudStage.playerManaBar.ratioLabel.getText().toString());
        // A card can be played only with enough mana; a unit also needs a free selected slot.
        BoardCard ironback = match.handCard("Ironback");
        stage.playerBoard.selectedSlot = stage.playerBoard.frontLine.first();
        assertFalse(stage.canPlay(ironback));
        stage.addIndicator(2, true);
        assertTrue(stage.canPlay(ironback));
        stage.playerBoard.selectedSlot = null;
        assertFalse(stage.canPlay(ironback));
        // Max mana stops growing at 12.
        stage.playerManaMax = 12;
        match.endTurn().untilPlayerTurn();
        assertEquals(12, stage.playerManaMax);
        assertEquals(12, stage.playerManaCount);
    }

    @Test
    public void laneAndDamageRules() {
        MatchDriver match = new MatchDriver().match(new String[]{"Melee Minion", "Caster Minion", "Melee Minion"}, MatchDriver.DUMMIES).untilPlayerTurn();
        BattleStage2 stage = match.stage();
        BoardLanes lanes = stage.playerBoard;
        assertEquals(4, lanes.frontLine.size);
        assertEquals(4, lanes.backLine.size);
        assertEquals(-3f, lanes.getLineShift(true), 0f);
        BoardCard melee = match.handCard("Melee Minion");
        match.dragTo(melee, MatchDriver.OWN_FRONT);
        assertEquals("the next front card goes right of the first", 3f, lanes.getLineShift(true), 0f);
        assertEquals(1, lanes.findFreeSlot(true));
        assertTrue(lanes.lineHasSpace(true));
        assertFalse(lanes.isFrontEmpty());
        assertTrue(lanes.isBackEmpty());
        // Damage is the attack times the damage factor; health never goes below 0 and 0 kills.
        assertEquals(melee.attack, melee.totalAttack());
        melee.takeDamage(null, false, 5, true);
        assertEquals(0, melee.health);
        match.playUntil(() -> melee.destroyed, 2000);
        assertTrue("a dead unit frees its slot", lanes.isFrontEmpty());
        assertEquals(1, stage.matchResult.playerKills);
        assertEquals("the stats count the whole hit", 5, stage.matchResult.playerDamage);
    }

    @Test
    public void turnOrderAndNexusRules() {
        MatchDriver match = new MatchDriver().match(new String[0], MatchDriver.DUMMIES).untilPlayerTurn();
        BattleStage2 stage = match.stage();
        // The first player owns the odd turns, the second the even ones.
        for (int i = 0; i < 2; i++) {
            assertEquals(stage.firstPlayer == 1, stage.turnCount % 2 == 1);
            match.endTurn();
            assertFalse(stage.playerTurn);
            match.untilPlayerTurn();
        }
        // Nexus health is clamped to 0..30; at 0 the owner loses.
        stage.playerNexus.banner.setHealth(40, false);
        assertEquals(30, stage.playerNexus.banner.health);
        stage.enemyNexus.banner.setHealth(-5, true);
        assertEquals(25, stage.enemyNexus.banner.health);
        assertFalse(stage.gameOver);
        stage.enemyNexus.banner.setHealth(-30, true);
        assertTrue(stage.gameOver);
        assertFalse(stage.matchResult.won);
        assertTrue(stage.matchResult.finished);
    }

    @Test
    public void drawingFromAnEmptyStackHitsTheNexus() {
        MatchDriver match = new MatchDriver().match(new String[0], MatchDriver.DUMMIES).untilPlayerTurn();
        BattleStage2 stage = match.stage();
        // The player's stack runs out; the draw at the next turn's start sends a projectile at the enemy's nexus.
        stage.opponentHand.clear();
        match.endTurn().untilPlayerTurn();
        match.playUntil(() -> stage.enemyNexus.banner.health < 30, 5000);
    }

    @Test
    public void theActionQueueGoesOnPastActionsThatFail() {
        MatchDriver match = new MatchDriver().match(new String[]{"Melee Minion", "Melee Minion", "Melee Minion"}, MatchDriver.DUMMIES).untilPlayerTurn();
        BattleStage2 stage = match.stage();
        BoardCard mine = match.handCard("Melee Minion");
        match.dragTo(mine, MatchDriver.OWN_FRONT);
        while (stage.enemyBoard.getAllCards().size == 0) match.endTurn().untilPlayerTurn();
        BoardCard dummy = stage.enemyBoard.getAllCards().first();
        AtomicInteger done = new AtomicInteger();
        Action2.Callback count = new Action2.Callback() {
            @Override
            protected void onDone() {
                done.incrementAndGet();
            }
        };

        // An action that throws, a move whose source, a placement whose target and a nexus hit whose card is not
        // found: each lets the next queued action run, and the board takes input again.
        stage.actionQueue.enqueue(new Action2(stage) {
            @Override
            public void execute() {
                throw new IllegalStateException("an action that fails");
            }
        });
        stage.actionQueue.process(false);
        stage.actionQueue.enqueue(new MoveCardAction(stage, "no such card", mine.uid, 0f, null));
        stage.actionQueue.enqueue(new AllyPlaceAction(stage, dummy.uid, "no such card"));
        stage.actionQueue.enqueue(new CardDelayAction(stage, "no such card"));
        stage.actionQueue.enqueue(new Action2(stage) {
            @Override
            public void execute() {
                done.incrementAndGet();
                finish();
            }
        });
        stage.actionQueue.setWaiting(false);
        assertEquals(1, done.get());
        assertTrue(stage.boardTouchInput.inputEnabled);

        // A move given its source and target (as the AI's attacks are) calls back once, when the attack is done.
        done.set(0);
        stage.actionQueue.enqueue(new MoveCardAction(stage, dummy, mine, 0f, count));
        stage.actionQueue.setWaiting(false);
        assertEquals(0, done.get());
        match.playUntil(() -> done.get() > 0, 5000);
        match.phone.play(3000);
        assertEquals(1, done.get());
    }

    private static int lit(BattleStage2 stage) throws Exception {
        Field glowing = ManaOrb.class.getDeclaredField("glowing");
        glowing.setAccessible(true);
        int lit = 0;
        for (ManaOrb orb : stage.playerMana) if (glowing.getBoolean(orb)) lit++;
        return lit;
    }
}
