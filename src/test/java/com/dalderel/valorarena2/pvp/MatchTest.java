package com.dalderel.valorarena2.pvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.lobby.BattleStage2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: a PvP match; each side's moves reach the other and are replayed there, and the turns pass between them. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    @Test
    public void movesReachTheOtherPlayerAndTurnsPass() {
        PvpDriver d = new PvpDriver().start().opening();
        BattleStage2 stage = d.stage();
        if (d.phoneFirst) d.untilPhoneTurn();
        else d.opponentTurn(() -> { });

        // The phone places a unit: the opponent hears of it under its enemy name, with the card's name and uid.
        BoardCard mine = d.affordableMinion();
        assertNotNull("a unit to place in " + stage.playerHand, mine);
        d.dragTo(mine, PvpDriver.OWN_FRONT);
        String[] placed = d.expect("enemyPlaceCardOnBoard", 10000);
        assertEquals(mine.cardData.cardOriginalName, placed[1]);
        assertEquals("true", placed[2]);
        assertEquals(mine.uid, placed[4]);
        int turn = stage.turnCount;
        d.phoneEndsTurn();

        // The opponent's placement shows on the phone's enemy board, under the uid the server gave it.
        String[] theirs = d.opponent.play();
        d.opponentTurn(() -> {
            d.opponent.send("placeCardOnBoard", theirs[1], Integer.parseInt(theirs[2]), theirs[0], true, 0);
            d.playUntil(() -> d.enemyCard(theirs[1]) != null, 15000);
        });
        assertEquals(turn + 2, stage.turnCount);
        BoardCard enemy = d.enemyCard(theirs[1]);
        assertEquals(theirs[0], enemy.cardData.cardOriginalName);
        d.phoneEndsTurn();

        // Its attack on the phone's unit and on the phone's nexus play out on the phone.
        int health = mine.health, nexus = stage.enemyNexus.banner.health;
        d.opponentTurn(() -> {
            d.opponent.send("attackEnemyCard", theirs[1], mine.uid);
            d.playUntil(() -> mine.destroyed || mine.health < health, 15000);
            // The strike back lands as the attack ends.
            d.phone.play(3000);
            if (!enemy.destroyed && enemy.health > 0) {
                d.opponent.send("attackNexus", theirs[1]);
                d.playUntil(() -> stage.enemyNexus.banner.health < nexus, 15000);
            }
        });
        assertTrue(stage.playerTurn);
        assertEquals(turn + 4, stage.turnCount);
    }
}
