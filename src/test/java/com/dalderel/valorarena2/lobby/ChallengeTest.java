package com.dalderel.valorarena2.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dalderel.valorarena2.challenges.Challenge;
import com.dalderel.valorarena2.challenges.ChallengeManager.ChallengeType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J26/J27: three challenges are made and kept; a match's events count toward them; a finished one is announced at the
 * next start and its reward claimed on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    /** The challenges the quests panel lists. */
    static List<String> shown(LobbyUser user) {
        user.menu(2);
        user.waitFor("ChallengePanel", 5000);
        List<String> names = new ArrayList<>();
        for (Challenge c : user.game.network.challenges) {
            assertTrue(c.name + " not shown", user.shows("\"" + c.name + "\""));
            names.add(c.name);
        }
        return names;
    }

    /**
     * A challenge that counts events of any card (a card-bound one needs the cards of a match): when all three are
     * bound to cards, the first one's card filters are cleared.
     */
    static Challenge anyCard(LobbyUser user) {
        for (Challenge c : user.game.network.challenges) {
            if (c.attackingCardType.isEmpty() && c.affectedCardType.isEmpty()) return c;
        }
        Challenge first = user.game.network.challenges.first();
        first.attackingCardType = "";
        first.affectedCardType = "";
        return first;
    }

    @Test
    public void aChallengeFinishedInAMatchIsAnnouncedAndItsRewardClaimed() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        user.phone.play(1000);
        List<String> made = shown(user);
        assertEquals(3, made.size());
        assertFalse(user.shows("\"Claim Reward\""));
        user.back();

        // A match's events, as the battle reports them: one short of the goal, then the last one.
        Challenge challenge = anyCard(user);
        user.game.network.report(ChallengeType.valueOf(challenge.challengeType), challenge.eventsRequired - 1, null, null);
        assertFalse(challenge.finished);
        assertEquals(challenge.eventsRequired - 1, challenge.eventsDone);
        user.game.network.report(ChallengeType.valueOf(challenge.challengeType), 1, null, null);
        assertTrue(challenge.finished);
        user.stop();

        // Kept on the phone: the next start has the same three, the finished one announced over the lobby.
        LobbyUser again = new LobbyUser().start();
        again.waitFor("\"Close\"", 30000);
        for (int i = 0; i < 30 && !again.phone.screen().contains("\n  ChallengeRow "); i++) again.phone.play(100);
        assertTrue(again.phone.screen().contains("\n  ChallengeRow "));
        assertTrue(again.shows("\"" + challenge.name + "\""));
        again.tap("\"Close\"");
        // The quests button glows while a challenge waits to be claimed.
        assertTrue(again.shows("ParticleActor"));
        again.phone.play(4000);
        assertFalse(again.phone.screen().contains("\n  ChallengeRow "));
        assertEquals(made, shown(again));
        assertTrue(again.shows("\"Claim Reward\""));

        // The button sits at the row's right end.
        again.tapIn(0, "\"Claim Reward\"");
        again.phone.play(1500);
        assertFalse(again.shows("\"" + challenge.name + "\""));
        assertFalse(again.shows("\"Claim Reward\""));
        assertEquals(3, again.game.network.challenges.size);
        List<String> now = new ArrayList<>();
        for (Challenge c : again.game.network.challenges) now.add(c.name);
        again.back();
        assertEquals("550", again.text("goldLabel"));
        again.stop();

        LobbyUser third = new LobbyUser().startInLobby();
        third.tap("\"Close\"");
        third.phone.play(1000);
        assertEquals("550", third.text("goldLabel"));
        assertEquals(now, shown(third));
        assertFalse(third.shows("\"Claim Reward\""));
    }

    @Test
    public void theServerPaysNoUnfinishedChallengeAndEachLevelOnce() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        user.phone.play(1000);
        Challenge challenge = anyCard(user);
        ChallengeType type = ChallengeType.valueOf(challenge.challengeType);
        user.game.network.report(type, 1, null, null);
        assertNotEquals(challenge.eventsRequired, challenge.eventsDone);

        // The claim of an unfinished challenge (sent as the claim button would): refused, nothing paid or dropped.
        claim(user, challenge);
        assertEquals("500", user.text("goldLabel"));
        assertTrue(user.game.network.challenges.contains(challenge, true));

        user.game.network.report(type, challenge.eventsRequired, null, null);
        claim(user, challenge);
        assertEquals("550", user.text("goldLabel"));
        assertFalse(user.game.network.challenges.contains(challenge, true));
        assertEquals(1, (int) user.game.network.challengeLevels.get(challenge.challengeType));

        // The same level of that type a second time: refused.
        claim(user, challenge);
        assertEquals("550", user.text("goldLabel"));
    }

    /** What the claim button sends, for any challenge. */
    static void claim(LobbyUser user, Challenge challenge) {
        LobbyStage lobby = user.game.lobbyScreen;
        String payload = System.currentTimeMillis() + "-" + challenge.challengeType + "-" + challenge.eventsRequired + "-"
                + challenge.eventsDone + "-0";
        String signed = lobby.game.lobbyStageFactory.hash(payload) + "-" + payload;
        lobby.matchmaker.claimRequest = lobby.game.taskTimer.scheduleTask(new com.dalderel.valorarena2.Util.ClaimRewardRequest(
                lobby.matchmaker, lobby.getUserInfo().uniqid, lobby.getUserInfo().publicKey, signed, challenge));
        lobby.game.taskTimer.resumeTask(lobby.matchmaker.claimRequest);
        user.phone.play(1500);
    }

    @Test
    public void aSaveOfTwoChallengesIsKeptAndFilledUpToThree() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        user.phone.play(1000);
        // Two of the three left, saved as the game saves them.
        user.game.network.challenges.removeIndex(0);
        user.game.network.saveChallenges();
        List<String> kept = new ArrayList<>();
        for (Challenge c : user.game.network.challenges) kept.add(c.name);
        user.stop();

        LobbyUser again = new LobbyUser().startInLobby();
        again.tap("\"Close\"");
        again.phone.play(1000);
        List<String> now = shown(again);
        assertEquals(3, now.size());
        assertTrue(now.containsAll(kept));
        assertEquals(3, new HashSet<>(now).size());
    }
}
