/*
 * Checks that actors laid out for the phone lie wholly within its WIDTH by HEIGHT screen. It opens
 * the starter deck in the deck builder and checks the mana bar labels "1" and "10+". It then ends
 * a won match through endGame and checks the Collect Loot button and the animated actor.
 * assertOnScreen finds its line with the same matching rule as LobbyUser and reads the bounds at
 * the line's end.
 */
package com.dalderel.valorarena2.lobby;

import static org.junit.Assert.assertTrue;

import com.dalderel.valorarena2.Util.MatchStats;
import com.dalderel.valorarena2.phone.Phone;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone's world is the one its layout's positions are made for: the deck builder's bars and the loot chest show. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLayoutTest {
    private static final Pattern BOUNDS = Pattern.compile("@(-?\\d+),(-?\\d+) (\\d+)x(\\d+)$");

    @Test
    public void theDeckBuildersManaBarsAndTheResultsCollectLootLieOnTheScreen() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        DeckTest.openBuilder(user);
        DeckTest.openDeck(user, "Starter Deck");
        assertOnScreen(user, "\"1\"");
        assertOnScreen(user, "\"10+\"");
        // Two backs leave the deck and then the builder, so the match end is forced from the
        // lobby.
        user.back();
        user.back();

        // Only won and playerCardsPlayed are set before endGame; the wait below then expects the
        // results to offer "Collect Loot".
        MatchStats stats = new MatchStats();
        stats.won = true;
        stats.playerCardsPlayed = 3;
        user.game.endGame(stats);
        user.waitFor("\"Collect Loot\"", 5000);
        assertOnScreen(user, "\"Collect Loot\"");
        assertOnScreen(user, "AnimatedActor");
    }

    private static void assertOnScreen(LobbyUser user, String what) {
        String screen = user.phone.screen();
        for (String line : screen.split("\n")) {
            String trimmed = line.trim();
            // The text must be framed by spaces inside the line or start it, so a quoted "1" never
            // matches "10+".
            if (!trimmed.contains(" " + what + " ") && !trimmed.startsWith(what + " ")) continue;
            Matcher m = BOUNDS.matcher(trimmed);
            assertTrue(line, m.find());
            int x = Integer.parseInt(m.group(1)), y = Integer.parseInt(m.group(2));
            // Only the first matching line is checked, and its whole box must fit: for example, x
            // 1200 with width 100 fails unless WIDTH is at least 1300.
            assertTrue(what + " off the screen: " + line, x >= 0 && y >= 0 && x + Integer.parseInt(m.group(3)) <= Phone.WIDTH
                    && y + Integer.parseInt(m.group(4)) <= Phone.HEIGHT);
            return;
        }
        // Reached only when no line matched at all.
        throw new AssertionError("nothing shows " + what + "\n" + screen);
    }
}
