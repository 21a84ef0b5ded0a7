package com.dalderel.valorarena2.pvp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: matchmaking from the lobby's PvP button: the queue, the server-full retry, cancelling. */
@RunWith(RobolectricTestRunner.class)
public class MatchmakingTest {

    @Test
    public void aFullServerIsRetriedUntilThePlayerWaitsInTheQueueThenCancels() {
        PvpDriver d = new PvpDriver().start();
        LobbyStage lobby = d.game.lobbyScreen;
        System.setProperty("valorarena.server.capacity", "1");
        try {
            // Another player takes the only place; the phone is told the server is full. The previous test's players
            // keep their places while the server waits for their return, so the other player asks until it gets it.
            d.opponent.join();
            d.playUntil(() -> {
                if (!d.opponent.waiting("serverFull")) return d.opponent.waiting("waitingInQueue");
                d.opponent.expect("serverFull", 0);
                d.opponent.join();
                return false;
            }, 30000);
            d.tapPvp();
            d.playUntil(() -> PvpDriver.withText(lobby, "Server full, waiting in queue...") != null, 10000);
            // The place frees up; the phone asks again 5 seconds later and waits in the queue.
            d.opponent.close();
            d.playUntil(() -> PvpDriver.withText(lobby, "Searching for opponents...") != null, 15000);
        } finally {
            System.clearProperty("valorarena.server.capacity");
        }
        // Cancel closes the window and leaves the queue: the next player waits alone.
        d.tapActor(lobby, PvpDriver.withText(lobby.readyCheckDialog, "Cancel", true));
        d.playUntil(() -> !lobby.readyCheckDialog.hasParent(), 5000);
        Opponent next = new Opponent(ValorArenaGame.serverHost).account().connect().join();
        next.expect("waitingInQueue", 10000);
        d.phone.play(2000);
        assertFalse(next.got("foundEnemy"));
        assertNull(PvpDriver.withText(lobby, "Searching for opponents..."));
        next.close();
    }
}
