/*
 * Tests the deck builder against a running server. It creates a deck, fills it with one of each
 * owned card, saves it under a name, makes it active, renames it and removes decks. Each test ends
 * by starting the app again and checking the lobby or the builder, so the server's copy is checked
 * and not only the screen. The helpers openBuilder and openDeck must run in that order: the deck
 * buttons exist only once the builder is open.
 */
package com.dalderel.valorarena2.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J20-J22: the deck builder's decks, kept by the server: made, filled, saved, named, made active, renamed, removed. */
@RunWith(RobolectricTestRunner.class)
public class DeckTest {

    /** Opens the deck builder from the lobby and waits for the player's decks. */
    static void openBuilder(LobbyUser user) {
        // Menu entry 0 opens the builder, and a DeckButton showing up means the server's deck list
        // has arrived.
        user.menu(0);
        user.waitFor("DeckButton", 5000);
    }

    /** Opens the deck of that name and waits for its cards. */
    static void openDeck(LobbyUser user, String name) {
        user.tap("\"" + name + "\"");
        // Waiting for the Save button confirms the deck view is open; the extra half second lets
        // its cards finish loading.
        user.waitFor("\"Save\"", 5000);
        user.phone.play(500);
    }

    @Test
    public void aNewDeckIsFilledSavedNamedAndMadeActiveAndComesBackAfterARestart() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        openBuilder(user);
        user.tap("\"New deck\"");
        // The starter deck already exists, so the new deck takes the default name "Deck 2".
        user.waitFor("\"Deck 2\"", 5000);
        openDeck(user, "Deck 2");
        assertTrue(user.shows("\"0 / 20\""));

        // One of each owned card: twenty kinds.
        List<String> owned = user.cardsIn(0);
        assertEquals(20, owned.size());
        for (String card : owned) {
            // Panel 0 is the collection and panel 1 the deck; each tap moves one card, with a
            // short pause so the moves do not overlap.
            user.tapIn(0, "\"" + card + "\"");
            user.phone.play(300);
        }
        user.phone.play(1000);
        assertTrue(user.shows("\"20 / 20\""));
        // The lists are sorted first because the deck panel may order the cards differently from
        // the collection.
        assertEquals(sorted(owned), sorted(user.cardsIn(1)));

        user.tap("\"Save\"");
        user.waitFor("NameDeckDialog", 2000);
        user.retype("My Deck");
        user.tap("\"SAVE\"");
        // Saved, the builder goes back to the player's decks, the new one under its name.
        user.phone.play(1500);
        user.waitFor("DeckButton \"My Deck\"", 5000);
        assertTrue(user.shows("\"Select deck to build\""));
        // Once saved, the deck appears only under its new name; the default name is gone.
        assertFalse(user.shows("\"Deck 2\""));

        openDeck(user, "My Deck");
        assertEquals(sorted(owned), sorted(user.cardsIn(1)));
        user.tap("\"Make Active\"");
        user.phone.play(1000);
        // The Make Active button is hidden for the deck that is already active, so its absence
        // shows the change took effect.
        assertFalse(user.shows("\"Make Active\""));
        // The first back returns to the deck list and the second to the lobby, where deckNameLabel
        // names the active deck.
        user.back();
        user.back();
        assertEquals("My Deck", user.text("deckNameLabel"));
        user.stop();

        LobbyUser again = new LobbyUser().startInLobby();
        again.tap("\"Close\"");
        assertEquals("My Deck", again.text("deckNameLabel"));
        openBuilder(again);
        openDeck(again, "My Deck");
        assertFalse(again.shows("\"Make Active\""));
        assertEquals(sorted(owned), sorted(again.cardsIn(1)));
    }

    @Test
    public void theTitleRenamesTheDeckAndTheLobbyShowsTheActiveDecksNewName() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        openBuilder(user);
        openDeck(user, "Starter Deck");
        // Tapping the deck's title in the open deck opens the same naming dialog that is used when
        // saving.
        user.tap("\"Starter Deck\"");
        user.waitFor("NameDeckDialog", 2000);
        user.retype("Old Faithful");
        user.tap("\"SAVE\"");
        user.waitFor("\"Old Faithful\"", 5000);
        // A rename keeps the deck open, with its cards.
        assertTrue(user.shows("\"20 / 20\""));
        user.back();
        user.waitFor("DeckButton \"Old Faithful\"", 5000);
        user.back();
        assertEquals("Old Faithful", user.text("deckNameLabel"));
        user.stop();

        LobbyUser again = new LobbyUser().startInLobby();
        assertEquals("Old Faithful", again.text("deckNameLabel"));
    }

    @Test
    public void aLongPressAsksBeforeRemovingADeckAndWithoutAnActiveDeckPlayShowsTheNoDeckDialog() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        openBuilder(user);
        user.tap("\"New deck\"");
        user.waitFor("\"Deck 2\"", 5000);

        // A long press asks for confirmation first; Cancel keeps the deck, and the second long
        // press removes it for real.
        user.longPress("\"Deck 2\"");
        user.waitFor("RemoveDeckDialog", 2000);
        assertTrue(user.shows("\"The deck Deck 2 will be permanently removed!\""));
        user.tap("\"Cancel\"");
        assertFalse(user.shows("RemoveDeckDialog"));
        assertTrue(user.shows("\"Deck 2\""));

        user.longPress("\"Deck 2\"");
        user.waitFor("RemoveDeckDialog", 2000);
        user.tap("\"Remove\"");
        user.phone.play(1500);
        assertFalse(user.shows("\"Deck 2\""));
        // The long press opened nothing.
        assertFalse(user.shows("\"Save\""));

        // The only full deck goes too: no deck is active any more.
        user.longPress("\"Starter Deck\"");
        user.waitFor("RemoveDeckDialog", 2000);
        user.tap("\"Remove\"");
        user.phone.play(1500);
        assertFalse(user.shows("DeckButton"));
        user.back();
        assertEquals("", user.text("deckNameLabel"));
        user.stop();

        LobbyUser again = new LobbyUser().startInLobby();
        again.tap("\"Close\"");
        assertEquals("", again.text("deckNameLabel"));
        // The flag is written and flushed before the press on vsAi.
        again.game.preferences.putBoolean("tutorialFinished", true);
        again.game.preferences.flush();
        again.tap("'vsAi'");
        again.waitFor("PlayerNameDialog", 2000);
        again.tap("TextField");
        again.phone.type("Deckless");
        again.tap("\"SAVE\"");
        again.waitFor("AffiliationDialog", 2000);
        again.tap("\"Demacia\"");
        again.tap("\"SAVE\"");
        again.waitFor("NoDeckDialog", 2000);
        assertTrue(again.shows("\"You must have at least one Card Deck with exactly 20 Cards created and selected as Active to play!\""));
        again.tap("\"OK\"");
        assertFalse(again.shows("NoDeckDialog"));
        // After OK the lobby stays IDLE and no match starts; the builder then shows only "New
        // deck", which proves the removals were stored.
        assertEquals(LobbyStage.LobbyState.IDLE, again.game.lobbyScreen.currentState);
        again.menu(0);
        again.waitFor("\"New deck\"", 2000);
        again.phone.play(1500);
        assertFalse(again.shows("DeckButton"));
    }

    /**
     * Sorts a copy, so the caller's list keeps its order and two decks compare the same whatever
     * order their cards are in.
     */
    static List<String> sorted(List<String> names) {
        List<String> copy = new ArrayList<>(names);
        java.util.Collections.sort(copy);
        return copy;
    }
}
