/*
 * Tests the chest flows against a running server: the daily reward that comes with a login streak,
 * and the loot chest a won match gives. The streak tests shorten the server's day through a system
 * property, then sleep real time between app starts so each start falls on a new day. Every check
 * on gold or crystals is repeated after a restart, so each test proves that the server stored the
 * value and not only that the screen showed it.
 */
package com.dalderel.valorarena2.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalderel.valorarena2.Util.MatchStats;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8/J9: the chests: the daily reward's, opened at once, and a match's loot, opened or doubled with crystals. */
@RunWith(RobolectricTestRunner.class)
public class ChestTest {
    /**
     * One shortened day in milliseconds, used both as the property value and as the wait in
     * dayAfter.
     */
    static final long DAY = 30000;

    /**
     * Clears the property after each test, so a test that does not set it runs with the server's
     * normal day length.
     */
    @After
    public void clearServerSettings() {
        System.clearProperty("valorarena.server.dayMillis");
    }

    /** Waits until a day (a short one, set in valorarena.server.dayMillis) has passed since the given time. */
    static void dayAfter(long time) {
        // Math.max keeps the sleep at zero or more when the day has already passed, because
        // Thread.sleep throws on a negative value.
        try {
            Thread.sleep(Math.max(0, time + DAY - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            // Puts the interrupt flag back, so the test runner can still see that the thread was
            // interrupted.
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void theSecondDayInARowBringsTheDailyRewardWhoseChestAddsTheGold() {
        System.setProperty("valorarena.server.dayMillis", String.valueOf(DAY));
        LobbyUser first = new LobbyUser().startInLobby();
        // The account's first day has no reward: the news come up.
        long made = System.currentTimeMillis();
        assertFalse(first.shows("DailyRewardDialog"));
        first.stop();

        // The second start falls one DAY after the first, which makes a streak of 2.
        dayAfter(made);
        LobbyUser second = new LobbyUser().start();
        second.waitFor("DailyRewardDialog", 30000);
        second.phone.play(1000);
        assertTrue(second.shows("\"Here's your reward for playing for 2 days in a row!\""));
        // The 10 is today's reward and the 50 below it is tomorrow's; the gold rises from 500 to
        // 510 once the chest has opened.
        assertTrue(second.shows("DepthLabel \" 10\""));
        assertTrue(second.shows("\"Come back tomorrow for:\""));
        assertTrue(second.shows("DepthLabel \" 50\""));
        assertEquals("500", second.text("goldLabel"));
        second.tap("\"COLLECT\"");
        second.waitFor("ChestOpener", 2000);
        second.phone.play(5000);
        assertFalse(second.shows("ChestOpener"));
        assertEquals("510", second.text("goldLabel"));
        second.stop();

        // The same day again: no second reward, and the server has the gold.
        LobbyUser third = new LobbyUser().startInLobby();
        assertFalse(third.shows("DailyRewardDialog"));
        third.phone.play(1000);
        assertEquals("510", third.text("goldLabel"));
    }

    @Test
    public void theStreakGrowsDayByDayAndAMissedDayEndsIt() {
        // A day of its own, half of DAY, so the three days this test waits for finish sooner;
        // sleepUntil is used because dayAfter always adds DAY.
        long day = 15000;
        System.setProperty("valorarena.server.dayMillis", String.valueOf(day));
        LobbyUser user = new LobbyUser().startInLobby();
        long made = System.currentTimeMillis();
        user.stop();
        // Each row holds the streak count, today's reward and tomorrow's reward; row d is checked
        // at made + (d + 1) * day.
        String[][] days = {{"2", " 10", " 50"}, {"3", " 50", " 100"}};
        for (int d = 0; d < days.length; d++) {
            sleepUntil(made + (d + 1) * day);
            user = new LobbyUser().start();
            user.waitFor("DailyRewardDialog", 30000);
            assertTrue(user.shows("\"Here's your reward for playing for " + days[d][0] + " days in a row!\""));
            assertTrue(user.shows("DepthLabel \"" + days[d][1] + "\""));
            assertTrue(user.shows("DepthLabel \"" + days[d][2] + "\""));
            user.stop();
        }
        // Day 5 after day 3: the streak starts again, without a reward.
        sleepUntil(made + 4 * day);
        // The wait was made + 4 * day, so the day at made + 3 * day had no start; the donation
        // dialog comes up instead of a reward.
        user = new LobbyUser().startInLobby();
        assertFalse(user.shows("DailyRewardDialog"));
        assertTrue(user.shows("DonationDialog"));
    }

    static void sleepUntil(long time) {
        try {
            Thread.sleep(Math.max(0, time - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void aMatchsLootChestDoubledWithFiveCrystals() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        // A won match: 5 cards played, 2 enemy units destroyed.
        MatchStats stats = new MatchStats();
        stats.won = true;
        stats.playerCardsPlayed = 5;
        stats.enemyKills = 2;
        user.game.endGame(stats);
        user.waitFor("\"Collect Loot\"", 5000);
        user.phone.play(3000);
        user.tap("\"Collect Loot\"");
        user.waitFor("\"Double Contents -5     \"", 3000);
        assertTrue(user.shows("\"Open Chest\""));
        user.tap("\"Double Contents -5     \"");
        user.phone.play(6000);
        assertFalse(user.shows("ChestOpener"));
        // 19 gold doubled, the victory's crystal, 5 crystals spent.
        assertEquals("538", user.text("goldLabel"));
        assertEquals("6", user.text("crystalsLabel"));
        user.stop();

        LobbyUser again = new LobbyUser().startInLobby();
        again.phone.play(1000);
        assertEquals("538", again.text("goldLabel"));
        assertEquals("6", again.text("crystalsLabel"));
    }
}
