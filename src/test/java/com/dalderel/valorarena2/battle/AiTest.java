package com.dalderel.valorarena2.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.lobby.BattleStage2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: the AI's turns: it draws, places the card it ranks highest among those it can afford, and attacks. */
@RunWith(RobolectricTestRunner.class)
public class AiTest {

    @Test
    public void theAiDrawsPlacesByPriorityAndAttacks() {
        MatchDriver match = new MatchDriver().match(new String[]{"Lyte", "Lyte", "Lyte", "Lyte", "Lyte"},
                "Melee Minion", "Melee Minion", "Melee Minion", "Gromp", "Melee Minion", "Wolf", "Siege Minion", "Melee Minion");
        BattleStage2 stage = match.stage();
        match.untilPlayerTurn();
        // The AI's hand when its turn comes: what it holds and the card it draws then.
        Array<String> hand = match.enemyHandNames();
        hand.add(match.enemyNextDraw());
        int stack = stage.enemySlots.size;
        int mana = Math.min(12, stage.enemyManaMax + 1);
        match.endTurn();
        assertEquals("a card model comes off the AI's stack", stack - 1, stage.enemySlots.size);
        assertEquals(mana, stage.enemyManaCount);
        // At difficulty 1 the AI ranks the cards it can afford by their mana (free cards first) and places the best.
        String best = null;
        int bestPriority = -1;
        for (String name : hand) {
            CardType type = CardType.getCardTypeClassForName(match.game, name);
            if (type.mana > mana) continue;
            int priority = type.mana > 0 ? type.mana : 20;
            if (priority > bestPriority) {
                bestPriority = priority;
                best = type.cardName;
            }
        }
        Array<BoardCard> before = stage.enemyBoard.getAllCards();
        match.playUntil(() -> stage.enemyBoard.getAllCards().size > before.size, 20000);
        BoardCard placed = null;
        for (BoardCard card : stage.enemyBoard.getAllCards()) if (!before.contains(card, true)) placed = card;
        assertEquals(best, placed.cardData.cardName);
        match.untilPlayerTurn();
        assertTrue(stage.enemyManaCount < mana);
        assertEquals(stage.enemyBoard.getAllCards().size, stage.matchResult.enemyCardsPlayed);

        // Next turn its units attack; with nothing on the player's board they hit the nexus.
        int health = stage.enemyNexus.banner.health;
        BoardCard attacker = stage.enemyBoard.getAllCards().first();
        match.endTurn();
        match.playUntil(() -> stage.enemyNexus.banner.health < health, 30000);
        assertTrue(stage.enemyNexus.banner.health <= health - (attacker.cardData.isTotem ? 0 : attacker.attack));
        match.untilPlayerTurn();
    }

    @Test
    public void theAiPlacesAChampionWhenThePlayerHasNoUnits() {
        MatchDriver match = new MatchDriver().match(new String[0], "Garen", "Garen", "Garen", "Garen", "Garen", "Garen");
        BattleStage2 stage = match.stage();
        match.untilPlayerTurn();
        // Enough mana for the champion on the AI's next turn; its ultimate finds no unit of the player to take.
        stage.enemyManaMax = 11;
        match.endTurn();
        match.playUntil(() -> MatchDriver.names(stage.enemyBoard.getAllCards()).contains("Garen", false), 20000);
        match.untilPlayerTurn();
        assertEquals(0, stage.playerBoard.getAllCards().size);
        assertTrue(stage.playerTurn);
    }
}
