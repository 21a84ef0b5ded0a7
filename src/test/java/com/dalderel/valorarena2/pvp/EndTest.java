package com.dalderel.valorarena2.pvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.BattleStage2;
import com.dalderel.valorarena2.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the end of a PvP match: a win, a loss, a surrender, each acknowledged by the server; the results after. */
@RunWith(RobolectricTestRunner.class)
public class EndTest {

    @Test
    public void theNexusFallsTheServerAcknowledgesTheWinAndTheResultsShow() {
        // The enemy nexus has 3 health (the test flag).
        PvpDriver d = new PvpDriver().start();
        ValorArenaGame.isConnected = true;
        d.opening();
        BattleStage2 stage = d.stage();
        if (d.phoneFirst) d.untilPhoneTurn();
        else d.opponentTurn(() -> { });
        BoardCard unit = d.affordableMinion();
        d.dragTo(unit, PvpDriver.OWN_FRONT);
        d.expect("enemyPlaceCardOnBoard", 10000);
        // The unit attacks the nexus each turn until it falls (a unit of 1 or 2 attack needs more than one).
        while (!stage.gameOver) {
            d.phoneEndsTurn().opponentTurn(() -> { });
            d.playUntil(() -> unit.attackReady && unit.pickable, 10000);
            d.phone.play(500);
            int health = stage.playerNexus.banner.health;
            d.dragTo(unit, PvpDriver.ENEMY_NEXUS);
            assertEquals(unit.uid, d.expect("enemyAttackNexus", 10000)[0]);
            d.playUntil(() -> stage.gameOver || stage.playerNexus.banner.health < health, 10000);
        }
        String uniqid = d.game.lobbyScreen.userHolder.userInfo.uniqid;
        d.playUntil(() -> Phone.server.heard(uniqid).contains("acknowledgeWin;;;false"), 10000);
        // The loser's own game saw its nexus fall too, and says so.
        d.opponent.send("acknowledgeLose", "false");
        assertEquals("false", d.expect("acknowledgedLose", 10000)[0]);
        d.tapHud("Back to menu", 15000);
        assertNull(d.game.battleStage);
        assertTrue(d.game.lastMatchStats.won);
        assertEquals("Victory", d.game.lobbyScreen.rewardView.title.getText().toString());
        ValorArenaGame.isConnected = false;
    }

    @Test
    public void aSurrenderIsADefeatForOneAndAVictoryForTheOther() {
        PvpDriver d = new PvpDriver().start().opening();
        BattleStage2 stage = d.stage();
        d.phone.key(KeyEvent.KEYCODE_BACK);
        d.tapHud("Surrender", 5000);
        // The server acknowledges the phone's surrender and tells the opponent it won.
        d.expect("otherPlayerDisconnectedFinal", 10000);
        assertEquals("true", d.expect("acknowledgedWin", 10000)[0]);
        d.playUntil(() -> stage.showResult, 10000);
        assertTrue(stage.matchResult.surrendered);
        d.tapHud("Back to menu", 15000);
        assertEquals("Defeat", d.game.lobbyScreen.rewardView.title.getText().toString());
    }

    @Test
    public void theOpponentsSurrenderIsAVictory() {
        PvpDriver d = new PvpDriver().start().opening();
        BattleStage2 stage = d.stage();
        d.opponent.send("acknowledgeLose", "true");
        assertEquals("true", d.expect("acknowledgedLose", 10000)[0]);
        d.playUntil(() -> stage.showResult, 10000);
        assertTrue(stage.matchResult.won && stage.matchResult.surrendered);
        d.tapHud("Back to menu", 15000);
        assertEquals("Victory", d.game.lobbyScreen.rewardView.title.getText().toString());
    }
}
