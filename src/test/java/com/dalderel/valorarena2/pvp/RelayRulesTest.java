/*
 * Plays both sides of a match against a GameServer over its socket protocol. The @Before method
 * connects two Opponent clients and takes them through queue, ready check, start and intro, so
 * every test begins with both players in the same room. Each test then sends messages from one
 * client and waits with expect for the named message, whose returned array the assertions treat as
 * its fields in order. The @After method closes both clients and then stops the server.
 */
package com.dalderel.valorarena2.pvp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dalderel.valorarena2.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server stand-in's WebSocket rules, with two players played by the test: pairing, opening, relay, turns, results. */
@RunWith(RobolectricTestRunner.class)
public class RelayRulesTest {
    GameServer server;
    Opponent a, b;

    @Before
    public void pair() {
        // Port 0 lets the server choose a port, so the host string is built from port() only after
        // start returns.
        server = GameServer.start(0);
        String host = "localhost:" + server.port();
        a = new Opponent(host).account().connect().join();
        // The first player has to be queued before the second connects, or the pairing order below
        // could not be relied on.
        a.expect("waitingInQueue", 5000);
        b = new Opponent(host).account().connect().join();
        a.expect("foundEnemy", 5000);
        b.expect("foundEnemy", 5000);
        // A ready check must be accepted by both sides before either one receives startGame.
        a.send("acceptReadyCheck");
        b.send("acceptReadyCheck");
        // Field 0 holds the enemy's account id and field 4 holds the room.
        String[] forA = a.expect("startGame", 5000), forB = b.expect("startGame", 5000);
        // Each learns the other's account and the same room.
        assertEquals(6, forA.length);
        assertEquals(b.uniqid, forA[0]);
        assertEquals(a.uniqid, forB[0]);
        assertEquals(forA[4], forB[4]);
        // Both intros must finish before playerIntroFinished arrives, and that is the state every
        // test starts from.
        a.send("finishedIntro");
        b.send("finishedIntro");
        a.expect("playerIntroFinished", 5000);
        b.expect("playerIntroFinished", 5000);
    }

    @After
    public void stop() {
        a.close();
        b.close();
        server.stop();
    }

    @Test
    public void theOpeningDealsEachHandFromItsOwnDeckAndTheSecondGetsATotem() {
        a.send("whoHasFirstTurn");
        b.send("whoHasFirstTurn");
        // One side receives "1" and the other "2", which is why a mismatch alone proves the two
        // turn orders differ.
        String fa = a.expect("firstOrSecond", 5000)[0], fb = b.expect("firstOrSecond", 5000)[0];
        assertNotEquals(fa, fb);
        Opponent second = fa.equals("2") ? a : b;
        for (Opponent p : new Opponent[]{a, b}) {
            // The player going second waits for four dealt cards and the first for three; for
            // example, if a is second, a waits four times and b three.
            for (int i = 0; i < (p == second ? 4 : 3); i++) p.expect("myNextCard", 5000);
        }
        assertEquals("Warding Totem", second.hand.get(0)[0]);
        assertEquals(4, second.hand.size());
        assertEquals(3, (second == a ? b : a).hand.size());
        // Each draw tells the other player a card was dealt, and no more.
        (second == a ? b : a).expect("enemyReceivedCard", 5000);
    }

    @Test
    public void eachMoveReachesTheOtherUnderItsEnemyNameWithItsFieldsInOrder() {
        // The sender's fields are uid, slot, name, flag and number, and the receiver gets slot,
        // name, flag, number and then uid, so the uid moves to the end.
        a.send("placeCardOnBoard", "a1", 2, "Gromp", true, 1);
        assertArrayEquals(new String[]{"2", "Gromp", "true", "1", "a1"}, b.expect("enemyPlaceCardOnBoard", 5000));
        a.send("uncoverCard", "a2", 3, "Krug");
        assertArrayEquals(new String[]{"a2", "3", "Krug"}, b.expect("uncoverEnemyCard", 5000));
        b.send("attackEnemyCard", "b1", "a1");
        assertArrayEquals(new String[]{"b1", "a1"}, a.expect("enemyAttackCard", 5000));
        b.send("attackNexus", "b1");
        assertArrayEquals(new String[]{"b1"}, a.expect("enemyAttackNexus", 5000));
        // A card the sender places on its ally arrives on the other side as placed on an enemy,
        // with its fields unchanged.
        a.send("cardPlacedOnAlly", "a3", "a1");
        assertArrayEquals(new String[]{"a3", "a1"}, b.expect("enemyCardPlacedOnEnemy", 5000));
        a.send("cardPlayedOnLine", "a4", "Fog Of War", false, true, 0);
        assertArrayEquals(new String[]{"a4", "Fog Of War", "false", "true", "0"}, b.expect("enemyPlayCardOnLine", 5000));
        b.send("instantPlayedOnBoard", "Apprehend", true, false, true, false);
        assertArrayEquals(new String[]{"Apprehend", "true", "false", "true", "false"}, a.expect("playInstant", 5000));
        b.send("forward", "forced--Death Lotus--a1,a3");
        assertArrayEquals(new String[]{"forced--Death Lotus--a1,a3"}, a.expect("sendForward", 5000));
        a.send("sendEmote", "GG_Emote");
        assertArrayEquals(new String[]{"GG_Emote"}, b.expect("sendEmote", 5000));
        // The float 0.5f is relayed as the text "0.5".
        a.send("stillLoading", 0.5f);
        assertArrayEquals(new String[]{"0.5"}, b.expect("otherPlayerStillLoading", 5000));
        // A move is never echoed to its sender.
        assertFalse(a.got("enemyPlaceCardOnBoard"));
    }

    @Test
    public void onlyThePlayerWhoseTurnItIsEndsItAndBothAreTold() throws InterruptedException {
        a.send("whoHasFirstTurn");
        b.send("whoHasFirstTurn");
        Opponent first = a.expect("firstOrSecond", 5000)[0].equals("1") ? a : b, second = first == a ? b : a;
        // The second player may not end the first player's turn, and the 500 ms sleep below gives
        // a wrongly relayed turnFinished time to arrive.
        second.send("endTurn");
        Thread.sleep(500);
        assertFalse(first.got("turnFinished"));
        first.send("endTurn");
        // The asserted values show turn number 1 followed by whether the receiver now holds the
        // turn: false for the player who ended it, true for the other.
        assertArrayEquals(new String[]{"1", "false"}, first.expect("turnFinished", 5000));
        assertArrayEquals(new String[]{"1", "true"}, second.expect("turnFinished", 5000));
        // The player who now holds the turn draws before ending it, and then the first player is
        // told turn 2 is theirs.
        second.send("giveMeNextCard");
        second.expect("myNextCard", 5000);
        second.send("endTurn");
        assertArrayEquals(new String[]{"2", "true"}, first.expect("turnFinished", 5000));
    }

    @Test
    public void aWinAndALossAreEachAcknowledgedToTheirSender() {
        // A result flagged "false" is not a surrender, so it is only echoed to its sender and the
        // other player hears nothing.
        a.send("acknowledgeWin", "false");
        assertArrayEquals(new String[]{"false"}, a.expect("acknowledgedWin", 5000));
        b.send("acknowledgeLose", "false");
        assertArrayEquals(new String[]{"false"}, b.expect("acknowledgedLose", 5000));
        assertFalse(a.got("otherPlayerDisconnectedFinal"));
    }

    @Test
    public void aSurrenderTellsTheOtherItWon() {
        // A surrender flagged "true" also tells the opponent, first with
        // otherPlayerDisconnectedFinal and then with a win carrying the same flag.
        b.send("acknowledgeLose", "true");
        assertArrayEquals(new String[]{"true"}, b.expect("acknowledgedLose", 5000));
        a.expect("otherPlayerDisconnectedFinal", 5000);
        assertArrayEquals(new String[]{"true"}, a.expect("acknowledgedWin", 5000));
        // heard lists what the server received from that account, written as the name and fields
        // joined by ";;;".
        assertTrue(server.heard(b.uniqid).contains("acknowledgeLose;;;true"));
    }
}
