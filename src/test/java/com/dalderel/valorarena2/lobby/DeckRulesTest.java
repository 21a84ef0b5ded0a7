package com.dalderel.valorarena2.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J21: the rules the deck builder checks: at most 20 cards, one card of a kind, exactly 20 to save. */
@RunWith(RobolectricTestRunner.class)
public class DeckRulesTest {

    @Test
    public void aFullDeckTakesNoMoreAKindIsTakenOnceAndOnlyTwentyCardsAreSaved() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        DeckTest.openBuilder(user);
        DeckTest.openDeck(user, "Starter Deck");
        List<String> starter = user.cardsIn(1);
        assertEquals(20, starter.size());
        assertTrue(user.shows("\"20 / 20\""));

        // A card the deck lacks, while the deck is full.
        String missing = null;
        for (String card : user.cardsIn(0)) if (!starter.contains(card)) missing = card;
        user.tapIn(0, "\"" + missing + "\"");
        user.waitFor("\"Deck cannot have more than 20 cards\"", 2000);
        user.tap("\"OK\"");

        // The starter deck has two of a kind; one goes back to the collection.
        String pair = null;
        for (String card : starter) if (Collections.frequency(starter, card) == 2) pair = card;
        user.tapIn(1, "\"" + pair + "\"");
        user.phone.play(1500);
        assertTrue(user.shows("\"19 / 20\""));
        assertEquals(1, Collections.frequency(user.cardsIn(1), pair));
        user.tapIn(0, "\"" + pair + "\"");
        user.waitFor("\"Deck cannot have more than 1 card of the same type\"", 2000);
        user.tap("\"OK\"");
        assertTrue(user.shows("\"19 / 20\""));

        // 19 cards are not saved.
        user.tap("\"Save\"");
        user.waitFor("NameDeckDialog", 2000);
        user.tap("\"SAVE\"");
        user.waitFor("\"Your deck must have 20 cards selected.\"", 2000);
        user.tap("\"Close\"");

        user.tapIn(0, "\"" + missing + "\"");
        user.phone.play(1500);
        assertTrue(user.shows("\"20 / 20\""));
        assertTrue(user.cardsIn(1).contains(missing));
        user.stop();

        // Nothing was saved: the server still has the starter deck as it was.
        LobbyUser again = new LobbyUser().startInLobby();
        again.tap("\"Close\"");
        DeckTest.openBuilder(again);
        DeckTest.openDeck(again, "Starter Deck");
        assertEquals(DeckTest.sorted(starter), DeckTest.sorted(again.cardsIn(1)));
    }
}
