package com.dalderel.valorarena2.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J25: the shop's doors: a card bought with gold, a door unlocked with its first card, a purchase refused for gold. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /** Opens the shop from the lobby and waits for its doors. */
    static void openShop(LobbyUser user) {
        user.menu(1);
        user.waitFor("CardDoor", 5000);
        user.phone.play(500);
    }

    /** Taps the price under the index-th door (0 Rift, 1 Demacia, 2 Noxus, 3 Freljord). */
    static void tapPrice(LobbyUser user, int door) {
        user.tapAt("Actor", door, 0.5f, 0.85f);
        user.waitFor("PurchaseDialog", 2000);
    }

    /** Confirms the purchase, waits for the card out of the chest and sends it to the collection; returns its name. */
    static String confirmAndTakeCard(LobbyUser user) {
        user.tap("\"CONFIRM\"");
        user.waitFor("\"Learn more in Wiki\"", 10000);
        String card = user.shownCard();
        assertNotNull(card);
        user.tapShownCard();
        user.phone.play(2500);
        assertFalse(user.shows("\"Learn more in Wiki\""));
        return card;
    }

    @Test
    public void aCardIsBoughtADoorUnlockedAndTooDearAPurchaseRefused() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        user.phone.play(1000);
        assertEquals("500", user.text("goldLabel"));
        openShop(user);
        assertTrue(user.shows("\"Buy new Card\""));
        assertTrue(user.shows("\"Unlock and get\\n1 Card for\""));
        for (String door : new String[]{"Rift", "Demacia", "Noxus", "Freljord"}) assertTrue(user.shows("\"" + door + "\""));

        // A card from the open door, for 100 gold.
        tapPrice(user, 0);
        assertTrue(user.shows("\"100\""));
        String bought = confirmAndTakeCard(user);
        user.phone.play(1000);
        assertEquals("400", user.text("goldLabel"));

        // Demacia's door, for 300 gold, with its first card.
        tapPrice(user, 1);
        assertTrue(user.shows("\"300\""));
        String demacian = confirmAndTakeCard(user);
        user.phone.play(1000);
        assertEquals("100", user.text("goldLabel"));
        assertEquals(2, count(user.phone.screen(), "\"Buy new Card\""));
        assertTrue(user.shows("\" 150\""));

        // Noxus for 300 with 100 left: refused, nothing spent.
        tapPrice(user, 2);
        user.tap("\"CONFIRM\"");
        user.waitFor("\"You don't have enough gold!\"", 2000);
        user.tap("\"Close\"");
        user.phone.play(1000);
        assertEquals("100", user.text("goldLabel"));
        assertEquals(2, count(user.phone.screen(), "\"Buy new Card\""));
        user.tap("\"Back\"");
        user.stop();

        // The server kept the gold, the door and the cards.
        LobbyUser again = new LobbyUser().startInLobby();
        again.tap("\"Close\"");
        again.phone.play(1000);
        assertEquals("100", again.text("goldLabel"));
        openShop(again);
        assertEquals(2, count(again.phone.screen(), "\"Buy new Card\""));
        again.tap("\"Back\"");
        DeckTest.openBuilder(again);
        DeckTest.openDeck(again, "Starter Deck");
        assertTrue(again.cardsIn(0).contains(bought));
        assertTrue(again.cardsIn(0).contains(demacian));
    }

    static int count(String screen, String what) {
        int n = 0;
        for (String line : screen.split("\n")) if (line.contains(" " + what + " ")) n++;
        return n;
    }
}
