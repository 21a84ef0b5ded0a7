/*
 * Plays matches through to their end. The win test places the highest-cost minion the player can
 * afford, attacks the enemy nexus with it on the next turn and waits for gameOver. It then checks
 * the result, that input goes to the HUD, and, after "Back to menu", the lobby's stats, results
 * panel, loot formula, coin count and collect button. The loss test gives the player only totems
 * and the AI attackers, and ends turns until the match is over.
 */
package com.dalderel.valorarena2.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.Util.MatchStats;
import com.dalderel.valorarena2.dialogs.GameResultsPanel;
import com.dalderel.valorarena2.lobby.BattleStage2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: a destroyed nexus ends the match: victory or defeat, the end-game overlay, the lobby with the results. */
@RunWith(RobolectricTestRunner.class)
public class EndTest {

    @Test
    public void destroyingTheEnemyNexusWinsAndTheLobbyShowsTheResults() {
        MatchDriver match = new MatchDriver().nexusAtThree();
        BattleStage2 stage = match.stage();
        assertEquals(3, stage.playerNexus.banner.health);
        // affordableMinion picks the minion with the highest mana cost not above playerManaCount;
        // with 3 mana, a 3-cost Wraith beats a 2-cost one.
        BoardCard attacker = match.affordableMinion();
        match.dragTo(attacker, MatchDriver.OWN_FRONT);
        // Placing the minion and attacking with it happen on two separate player turns.
        match.endTurn().untilPlayerTurn();
        match.dragTo(attacker, MatchDriver.ENEMY_NEXUS);
        match.playUntil(() -> stage.gameOver, 8000);
        assertTrue(stage.matchResult.won);
        assertTrue(stage.playerNexus.destroyed);
        assertSame("input goes to the HUD only", stage.hudStage, Gdx.input.getInputProcessor());
        match.tapHud("Back to menu", 12000);

        assertNull(match.game.battleStage);
        assertSame(match.game.lobbyScreen, Gdx.input.getInputProcessor());
        MatchStats stats = match.game.lastMatchStats;
        assertTrue(stats.finished && stats.won && !stats.surrendered);
        GameResultsPanel results = match.game.lobbyScreen.rewardView;
        assertTrue(results.isVisible());
        assertEquals("Victory", results.title.getText().toString());
        assertEquals(Integer.toString(stats.playerCardsPlayed), results.victoryCountLabel.getText().toString());
        // Loot is one coin per card played, two per enemy kill, plus ten: 4 cards and 1 kill give
        // 4 + 2 + 10 = 16.
        int gold = stats.playerCardsPlayed + 2 * stats.enemyKills + 10;
        assertEquals(gold, results.lootAmount);
        // The server stand-in credits the claimed loot; the coins fly into the chest.
        match.playUntil(() -> match.game.lobbyScreen.networkClient.isVisible(), 10000);
        match.playUntil(() -> results.chestCounter.coins == gold, 10000);
        match.tapActor(match.game.lobbyScreen, results.collectLootButton);
        match.playUntil(() -> !results.collectLootButton.hasParent() && match.game.lobbyScreen.chestView.hasParent(), 5000);
    }

    @Test
    public void losingTheOwnNexusIsADefeat() {
        // The player is forced to draw three totems, while the AI's deck holds only attacking
        // minions.
        MatchDriver match = new MatchDriver().match(new String[]{"Practice Dummy", "Practice Dummy", "Practice Dummy"},
                "Wolf", "Ocklepod", "Wolf", "Gromp", "Wolf", "Ocklepod", "Razorbeak", "Wolf", "Gromp", "Razorbeak", "Wolf", "Ocklepod");
        BattleStage2 stage = match.stage();
        // untilPlayerTurn also returns once the game is over, so endTurn is tapped only while the
        // match is still running.
        while (!stage.gameOver) {
            match.untilPlayerTurn();
            if (!stage.gameOver) match.endTurn();
        }
        assertFalse(stage.matchResult.won);
        assertFalse(stage.matchResult.surrendered);
        // The loss is read from enemyNexus's banner health reaching 0.
        assertEquals(0, stage.enemyNexus.banner.health);
        match.tapHud("Back to menu", 12000);
        assertEquals("Defeat", match.game.lobbyScreen.rewardView.title.getText().toString());
    }
}
