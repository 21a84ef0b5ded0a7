package com.dalderel.valorarena2.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.dialogs.CardActor;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J23: the collection in the deck builder: each card the server says the player owns, its details and its count. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    @Test
    public void eachOwnedCardShowsItsNameStatsAndTheCopiesNotInTheDeck() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        DeckTest.openBuilder(user);
        DeckTest.openDeck(user, "Starter Deck");
        List<String> deck = user.cardsIn(1);

        // The card data behind each owned card, by the name it shows.
        Map<String, CardType> data = new HashMap<>();
        collect(user.game.lobbyScreen.getRoot(), data);

        List<List<String>> owned = user.cardTextsIn(0);
        assertEquals(20, owned.size());
        for (List<String> card : owned) {
            CardType type = data.get(card.get(0));
            assertEquals(card.get(0), String.valueOf(type.attack), card.get(1));
            assertEquals(card.get(0), String.valueOf(type.mana), card.get(2));
            assertEquals(card.get(0), String.valueOf(type.health), card.get(3));
            // Three of each are owned; the deck holds the rest.
            assertEquals(card.get(0), String.valueOf(3 - Collections.frequency(deck, card.get(0))), card.get(4));
        }
        // The description under the art, in the card's colours.
        CardType sentinel = data.get("Blue Sentinel");
        assertTrue(user.shows("\"[BLACK]" + sentinel.description + "\""));
    }

    static void collect(Group group, Map<String, CardType> data) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof CardActor) data.put(((CardActor) actor).cardData.cardName, ((CardActor) actor).cardData);
            if (actor instanceof Group) collect((Group) actor, data);
        }
    }
}
