package com.dalderel.valorarena2.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType.CardId;
import com.dalderel.valorarena2.GameObject.Card.effect.CannotMoveEffect;
import com.dalderel.valorarena2.GameObject.Card.effect.CardEffect;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.BattleStage2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** Issue 16: a placed champion hands the player its ultimate, which is then played on the enemy as its text says. */
@RunWith(RobolectricTestRunner.class)
public class UltimateTest {
    private MatchDriver match;
    private BattleStage2 stage;

    /** The player's mana starts at its cap of 12 (the game's own setting), so a champion is placed on the first turn. */
    @Before
    public void fullMana() {
        ValorArenaGame.isPaused = true;
    }

    @After
    public void resetMana() {
        ValorArenaGame.isPaused = false;
    }

    @Test
    public void dariusUltiDestroysTheSelectedMinion() {
        BoardCard ulti = placeChampion("Darius", 2);
        BoardCard target = stage.enemyBoard.getAllCards().first();
        assertTrue("the guillotine deals no damage of its own", ulti.attack < target.health);
        match.dragOnto(ulti, target);
        match.playUntil(() -> target.destroyed, 6000);
        assertFalse(stage.enemyBoard.getAllCards().contains(target, true));
        match.playUntil(() -> ulti.destroyed, 3000);
    }

    @Test
    public void garenUltiDestroysTheSelectedMinion() {
        BoardCard ulti = placeChampion("Garen", 2);
        BoardCard target = stage.enemyBoard.getAllCards().first();
        assertTrue("the sword deals no damage of its own", ulti.attack < target.health);
        match.dragOnto(ulti, target);
        // The target falls when the sword lands, 0.6 s into the cast.
        match.playUntil(() -> target.destroyed, 6000);
        assertFalse(stage.enemyBoard.getAllCards().contains(target, true));
        match.playUntil(() -> ulti.destroyed, 3000);
    }

    @Test
    public void katarinaUltiDeals2DamageToUpTo3EnemyMinions() {
        BoardCard ulti = placeChampion("Katarina", 4);
        Array<BoardCard> enemies = stage.enemyBoard.getAllCards();
        int[] health = new int[enemies.size];
        for (int i = 0; i < enemies.size; i++) health[i] = enemies.get(i).health;
        match.dragTo(ulti, MatchDriver.ENEMY_FRONT);
        // The blades strike 0.9, 1.3 and 1.7 s after the cast starts.
        match.phone.play(4000);
        int hit = 0;
        for (int i = 0; i < enemies.size; i++) {
            BoardCard enemy = enemies.get(i);
            if (enemy.destroyed || enemy.health < health[i]) {
                hit++;
                assertEquals("2 damage", Math.max(0, health[i] - 2), enemy.destroyed ? 0 : enemy.health);
            } else {
                assertEquals(health[i], enemy.health);
            }
        }
        assertEquals(3, hit);
        assertTrue(ulti.destroyed);
    }

    @Test
    public void lissandraUltiStunsEveryMinionOfTheChosenLine() {
        BoardCard ulti = placeChampion("Lissandra", 2);
        Array<BoardCard> front = stage.enemyBoard.getFrontCards();
        Array<BoardCard> back = stage.enemyBoard.getBackCards();
        match.dragTo(ulti, MatchDriver.ENEMY_FRONT);
        match.playUntil(() -> ulti.destroyed, 6000);
        for (BoardCard enemy : front) assertTrue("a front-line minion is stunned", stunned(enemy));
        for (BoardCard enemy : back) assertFalse("the back line is left alone", stunned(enemy));
    }

    /**
     * A match against dummies, played until the AI has cards on both lines and at least enemyCards in all; the
     * champion is then placed on the player's front line, and its ultimate, spawned into the player's forced play,
     * is returned once it has moved to where a forced card waits.
     */
    private BoardCard placeChampion(String champion, int enemyCards) {
        match = new MatchDriver().match(new String[]{champion, "Melee Minion", "Melee Minion", "Melee Minion"},
                MatchDriver.DUMMIES).untilPlayerTurn();
        stage = match.stage();
        while (stage.enemyBoard.getFrontCards().size == 0 || stage.enemyBoard.getBackCards().size == 0
                || stage.enemyBoard.getAllCards().size < enemyCards) {
            match.endTurn().untilPlayerTurn();
        }
        BoardCard card = match.handCard(champion);
        match.dragTo(card, MatchDriver.OWN_FRONT);
        assertTrue(stage.playerBoard.getFrontCards().contains(card, true));
        match.playUntil(() -> ulti(champion) != null, 5000);
        BoardCard ulti = ulti(champion);
        assertTrue("the ultimate is the player's", ulti.friendly);
        assertTrue("it must be played now", ulti.cardData.forcedPlayNow);
        assertTrue("the finger can pick it", stage.playerDeck.contains(ulti, true));
        match.phone.play(600);
        assertEquals(0f, ulti.position.x, 0.01f);
        assertEquals(38f, ulti.position.y, 0.01f);
        assertEquals(5f, ulti.position.z, 0.01f);
        return ulti;
    }

    private BoardCard ulti(String champion) {
        for (BoardCard card : stage.playerPlayed) {
            if (card.cardData != null && card.cardData.cardType == CardId.valueOf(champion.toUpperCase(Locale.US) + "_ULTI")) return card;
        }
        return null;
    }

    private static boolean stunned(BoardCard card) {
        for (CardEffect effect : card.buffs) if (effect instanceof CannotMoveEffect) return true;
        return false;
    }
}
