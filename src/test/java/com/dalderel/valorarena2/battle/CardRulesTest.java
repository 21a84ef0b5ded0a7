package com.dalderel.valorarena2.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType.CardId;
import com.dalderel.valorarena2.GameObject.Card.effect.BarrierEffect;
import com.dalderel.valorarena2.GameObject.Card.effect.CannotMoveEffect;
import com.dalderel.valorarena2.GameObject.Card.effect.ExtraAttackEffect;
import com.dalderel.valorarena2.GameObject.Card.effect.InvulnerableEffect;
import com.dalderel.valorarena2.GameObject.Card.effect.NoxiousBlastEffect;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.BattleStage2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 16: the cards brought into the build, each played in a match against the AI as its text says. */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {
    private MatchDriver match;
    private BattleStage2 stage;

    /** The player's mana starts at its cap of 12, so several cards are played in one turn. */
    @Before
    public void fullMana() {
        ValorArenaGame.isPaused = true;
    }

    @After
    public void resetMana() {
        ValorArenaGame.isPaused = false;
    }

    @Test
    public void spellsOnAnAllyBuffIt() {
        start(new String[]{"Super Minion", "Iceborn Gauntlet", "Health Potion", "Shield Of Durand", "Golden Aegis",
                "Soul Furnace", "Bladework", "Brush"});
        BoardCard minion = drawn("Super Minion");
        match.dragTo(minion, MatchDriver.OWN_FRONT);
        assertTrue(stage.playerBoard.getAllCards().contains(minion, true));
        int attack = minion.attack, health = minion.health;

        castOn("Iceborn Gauntlet", minion);
        assertEquals("Iceborn Gauntlet: 2 attack", attack + 2, minion.attack);
        castOn("Health Potion", minion);
        assertEquals("Health Potion: 2 health", health + 2, minion.health);
        castOn("Shield of Durand", minion);
        assertEquals("Shield of Durand doubles the current health", 2 * (health + 2), minion.health);
        castOn("Golden Aegis", minion);
        assertTrue("Golden Aegis: invulnerable", hasBuff(minion, InvulnerableEffect.class));
        castOn("Soul Furnace", minion);
        assertTrue("Soul Furnace: a shield", hasBuff(minion, BarrierEffect.class));
        castOn("Bladework", minion);
        assertTrue("Bladework: a second attack", hasBuff(minion, ExtraAttackEffect.class));
        assertFalse(minion.stealthed);
        castOn("Brush", minion);
        assertTrue("Brush: untargettable", minion.stealthed);
    }

    @Test
    public void spellsAndTheScuttlerOnTheEnemy() {
        start(new String[]{"Decisive Strike", "Noxious Blast", "Siege Banner", "Crab", "Arcane Sweeper", "Obliterator"});
        while (stage.enemyBoard.getFrontCards().size == 0 || stage.enemyBoard.getBackCards().size < 2) {
            match.endTurn().untilPlayerTurn();
        }
        BoardCard struck = stage.enemyBoard.getFrontCards().first();
        BoardCard blasted = stage.enemyBoard.getBackCards().get(0), scuttled = stage.enemyBoard.getBackCards().get(1);
        // The strike hits for 2: the totem is given the health to live through it.
        struck.addHealth(3, false, true);
        int health = struck.health;
        BoardCard strike = drawn("Decisive Strike");
        match.dragOnto(strike, struck);
        match.playUntil(() -> strike.destroyed, 6000);
        assertTrue("Decisive Strike stuns", hasBuff(struck, CannotMoveEffect.class));
        assertEquals(health - 2, struck.health);

        BoardCard blast = drawn("Noxious Blast");
        match.dragOnto(blast, blasted);
        match.playUntil(() -> blast.destroyed, 6000);
        assertTrue("Noxious Blast stays on the minion", hasBuff(blasted, NoxiousBlastEffect.class));

        // A minion placed while the Siege Banner stands attacks at once: the Scuttler stuns its target and dies.
        BoardCard banner = drawn("Siege Banner");
        match.dragTo(banner, MatchDriver.OWN_BACK);
        assertTrue(stage.playerBoard.getAllCards().contains(banner, true));
        BoardCard crab = drawn("Rift Scuttler");
        match.dragTo(crab, MatchDriver.OWN_FRONT);
        assertTrue(stage.playerBoard.getAllCards().contains(crab, true));
        assertTrue("Siege Banner: ready to attack", crab.attackReady && crab.attacksLeft == 1);
        match.dragOnto(crab, scuttled);
        match.playUntil(() -> crab.destroyed, 6000);
        assertTrue("the Scuttler stuns", hasBuff(scuttled, CannotMoveEffect.class));

        // Arcane Sweeper on the back line reveals the stealthed enemy there, not the one on the front line.
        scuttled.setStealthed(true);
        struck.setStealthed(true);
        BoardCard sweeper = drawn("Arcane Sweeper");
        match.dragTo(sweeper, MatchDriver.ENEMY_BACK);
        match.playUntil(() -> sweeper.destroyed, 6000);
        assertFalse("Arcane Sweeper reveals", scuttled.stealthed);
        assertTrue("only on the selected line", struck.stealthed);

        // Obliterator kills every minion on the front line and leaves the back line (the lines are read after the
        // draw: the blasted totem may die of its poison on the turns that it takes).
        BoardCard obliterator = drawn("Obliterator");
        Array<BoardCard> front = stage.enemyBoard.getFrontCards(), back = stage.enemyBoard.getBackCards();
        match.dragTo(obliterator, MatchDriver.ENEMY_FRONT);
        match.playUntil(() -> obliterator.destroyed, 6000);
        for (BoardCard enemy : front) assertTrue("the front line is destroyed", enemy.destroyed);
        for (BoardCard enemy : back) assertFalse("the back line stays", enemy.destroyed);
        assertEquals(0, stage.enemyBoard.getFrontCards().size);
    }

    @Test
    public void totemsAndChampions() {
        start(new String[]{"Melee Minion", "Guardians Horn", "Noxtoraa", "Fog Of War", "Blood Of Noxus", "Tryndamere",
                "LeBlanc"});
        BoardCard melee = drawn("Melee Minion");
        match.dragTo(melee, MatchDriver.OWN_FRONT);
        int attack = melee.attack, health = melee.health;
        BoardCard horn = drawn("Guardian's Horn");
        match.dragTo(horn, MatchDriver.OWN_BACK);
        assertEquals("Guardian's Horn: 1 attack to the allies", attack + 1, melee.attack);
        BoardCard noxtoraa = drawn("Noxtoraa");
        match.dragTo(noxtoraa, MatchDriver.OWN_BACK);
        assertEquals("Noxtoraa: 1 health to the minions there", health + 1, melee.health);

        BoardCard fog = drawn("Fog Of War");
        match.dragTo(fog, MatchDriver.OWN_FRONT);
        match.playUntil(() -> fog.destroyed, 6000);
        assertTrue("Fog Of War stealths the front line", melee.stealthed);
        assertFalse("not the totems", horn.stealthed || noxtoraa.stealthed);

        // A minion placed later gets both totems' gifts.
        BoardCard tryndamere = drawn("Tryndamere");
        match.dragTo(tryndamere, MatchDriver.OWN_FRONT);
        assertEquals(5 + 1, tryndamere.attack);
        assertEquals(4 + 1, tryndamere.health);
        // Undying Rage: the first death leaves him at 2 health, the second kills him.
        tryndamere.takeDamage(null, false, 10, true);
        match.phone.play(500);
        assertFalse(tryndamere.destroyed);
        assertEquals(2, tryndamere.health);
        tryndamere.takeDamage(null, false, 10, true);
        match.playUntil(() -> tryndamere.destroyed, 3000);

        // Blood Of Noxus deals 1 to every enemy minion as the player's turn starts.
        BoardCard blood = drawn("Blood Of Noxus");
        match.dragTo(blood, MatchDriver.OWN_BACK);
        assertTrue(stage.playerBoard.getAllCards().contains(blood, true));
        match.endTurn();
        Array<BoardCard> enemies = stage.enemyBoard.getAllCards();
        int[] before = new int[enemies.size];
        for (int i = 0; i < enemies.size; i++) before[i] = enemies.get(i).health;
        match.untilPlayerTurn();
        for (int i = 0; i < enemies.size; i++) {
            BoardCard enemy = enemies.get(i);
            assertEquals("Blood Of Noxus: 1 damage", Math.max(0, before[i] - 1), enemy.destroyed ? 0 : enemy.health);
        }

        // LeBlanc makes her copy, and both die when one is destroyed.
        BoardCard leblanc = drawn("LeBlanc");
        match.dragTo(leblanc, MatchDriver.OWN_FRONT);
        assertTrue(stage.playerBoard.getAllCards().contains(leblanc, true));
        match.playUntil(() -> copy() != null, 5000);
        BoardCard copy = copy();
        match.phone.play(600);
        match.dragTo(copy, MatchDriver.OWN_BACK);
        match.playUntil(() -> stage.playerBoard.getAllCards().contains(copy, true), 3000);
        assertTrue("the copy is a minion", copy.cardData.isMinion && !copy.cardData.forcedPlayNow);
        assertEquals(4, copy.attack);
        copy.takeDamage(null, false, 10, true);
        match.playUntil(() -> copy.destroyed && leblanc.destroyed, 3000);
    }

    private void start(String[] draws) {
        match = new MatchDriver().match(draws, MatchDriver.DUMMIES).untilPlayerTurn();
        stage = match.stage();
    }

    /** The card of the hand with this name, the player's turns played until it is drawn. */
    private BoardCard drawn(String name) {
        for (int turns = 0; ; turns++) {
            for (BoardCard card : stage.playerHand) if (card.cardData.cardName.equals(name)) return card;
            assertTrue("no " + name + " drawn", turns < 8);
            match.endTurn().untilPlayerTurn();
        }
    }

    /** Drops a card of the hand onto an own minion, and plays until the card is used up. */
    private void castOn(String name, BoardCard ally) {
        BoardCard card = drawn(name);
        match.dragOnto(card, ally);
        match.playUntil(() -> card.destroyed, 6000);
    }

    private BoardCard copy() {
        for (BoardCard card : stage.playerPlayed) {
            if (card.cardData != null && card.cardData.cardType == CardId.LEBLANC_ULTI) return card;
        }
        return null;
    }

    private static boolean hasBuff(BoardCard card, Class<?> type) {
        for (Object buff : card.buffs) if (type.isInstance(buff)) return true;
        return false;
    }
}
