package com.dalderel.valorarena2.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dalderel.valorarena2.phone.Phone;
import com.dalderel.valorarena2.server.GameServer;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J24: the card mixer trades three spare cards (copies beyond the third) for one of two cards it offers. */
@RunWith(RobolectricTestRunner.class)
public class MixerTest {

    static void openMixer(LobbyUser user) {
        user.menu(3);
        user.waitFor("CardMixer", 5000);
        user.phone.play(1500);
    }

    /** The collection as the deck builder shows it with the starter deck open: card name to the count not in the deck. */
    static Map<String, String> collection(LobbyUser user) {
        DeckTest.openBuilder(user);
        DeckTest.openDeck(user, "Starter Deck");
        Map<String, String> counts = new HashMap<>();
        for (List<String> card : user.cardTextsIn(0)) counts.put(card.get(0), card.get(4));
        user.back();
        user.back();
        return counts;
    }

    /** Seeds the server stand-in's dice so that its next count Rift cards are of kinds the player already owns. */
    @SuppressWarnings("unchecked")
    static void nextRiftCardsOwned(LobbyUser user, int count) {
        try {
            GameServer server = Phone.server;
            Field doors = GameServer.class.getDeclaredField("DOORS");
            Method available = GameServer.class.getDeclaredMethod("available", String[].class);
            Field accounts = GameServer.class.getDeclaredField("accounts");
            Field random = GameServer.class.getDeclaredField("random");
            for (AccessibleObject o : new AccessibleObject[]{doors, available, accounts, random}) o.setAccessible(true);
            List<String> pool = (List<String>) available.invoke(server, (Object) ((String[][]) doors.get(null))[0]);
            Object account = ((Map<String, ?>) accounts.get(server)).get(user.game.lobbyScreen.userHolder.userInfo.uniqid);
            Field cards = account.getClass().getDeclaredField("cards");
            cards.setAccessible(true);
            List<String> owned = new ArrayList<>((Collection<String>) cards.get(account));
            for (long seed = 0; ; seed++) {
                Random dice = new Random(seed);
                boolean all = true;
                for (int i = 0; i < count; i++) all &= owned.contains(pool.get(dice.nextInt(pool.size())));
                if (all) {
                    ((Random) random.get(server)).setSeed(seed);
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Buys count Rift cards of kinds the player already has, so each is spare, and leaves the shop. */
    static void buySpareCards(LobbyUser user, int count) {
        nextRiftCardsOwned(user, count);
        ShopTest.openShop(user);
        for (int i = 0; i < count; i++) {
            ShopTest.tapPrice(user, 0);
            ShopTest.confirmAndTakeCard(user);
        }
        user.tap("\"Back\"");
    }

    @Test
    public void threeSpareCardsAreMixedIntoTheCardPickedOfTwo() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        openMixer(user);
        // A new player has three of each card: nothing is spare.
        assertTrue(user.shows("\"You don't have any spare cards\\nto put into the Mixer.\\n\\nYou must have more than 3 cards\\nof the same type.\""));
        user.back();

        // Three more cards from the shop are spare: the server's dice are set so that they are kinds the player has.
        nextRiftCardsOwned(user, 3);
        ShopTest.openShop(user);
        for (int i = 0; i < 3; i++) {
            ShopTest.tapPrice(user, 0);
            ShopTest.confirmAndTakeCard(user);
        }
        user.tap("\"Back\"");
        Map<String, String> before = collection(user);

        openMixer(user);
        List<String> used = new ArrayList<>();
        for (List<String> card : user.cardTextsIn(0)) {
            for (int n = Integer.parseInt(card.get(4)); n > 0 && used.size() < 3; n--) used.add(card.get(0));
        }
        assertEquals(3, used.size());
        // Two are not enough to mix.
        user.tapIn(0, "\"" + used.get(0) + "\"");
        user.phone.play(1500);
        user.tapIn(0, "\"" + used.get(1) + "\"");
        user.phone.play(1500);
        user.tap("\"Mix\"");
        user.waitFor("\"Not enough cards in the Mixer\"", 2000);
        user.tap("\"OK\"");
        user.tapIn(0, "\"" + used.get(2) + "\"");
        user.phone.play(1500);

        user.tap("\"Mix\"");
        user.waitFor("\"Pick one\"", 10000);
        user.phone.play(1500);
        String picked = user.shownCard();
        assertNotNull(picked);
        user.tapShownCard();
        user.phone.play(4000);
        assertFalse(user.shows("\"Pick one\""));
        user.back();
        user.stop();

        LobbyUser again = new LobbyUser().startInLobby();
        again.tap("\"Close\"");
        Map<String, String> after = collection(again);
        Map<String, Integer> expected = new HashMap<>();
        for (Map.Entry<String, String> e : before.entrySet()) expected.put(e.getKey(), Integer.parseInt(e.getValue()));
        for (String card : used) expected.merge(card, -1, Integer::sum);
        expected.merge(picked, 1, Integer::sum);
        for (Map.Entry<String, Integer> e : expected.entrySet()) {
            assertEquals(e.getKey(), String.valueOf(e.getValue()), after.get(e.getKey()));
        }
    }

    @Test
    public void afterAPickTheMixerIsEmptyAndItsSpareListIsTheServers() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        buySpareCards(user, 5);
        openMixer(user);
        List<String> used = new ArrayList<>();
        for (List<String> card : user.cardTextsIn(0)) {
            for (int n = Integer.parseInt(card.get(4)); n > 0 && used.size() < 3; n--) used.add(card.get(0));
        }
        for (String card : used) {
            user.tapIn(0, "\"" + card + "\"");
            user.phone.play(1500);
        }
        user.tap("\"Mix\"");
        user.waitFor("\"Pick one\"", 10000);
        user.phone.play(1500);
        user.tapShownCard();
        user.phone.play(4000);

        // The three traded cards have left the mixer: Mix finds it empty (two of the five bought are still spare).
        List<List<String>> spare = user.cardTextsIn(0);
        user.tap("\"Mix\"");
        user.waitFor("\"Not enough cards in the Mixer\"", 2000);
        user.tap("\"OK\"");
        // The spare list is the one the mixer shows when opened again: the server's.
        user.back();
        openMixer(user);
        assertEquals(user.cardTextsIn(0), spare);
    }

    @Test
    public void aCopyTakesOneTapSpareCardsIgnoreTapsDuringAMixAndReopeningReleasesAllCards() {
        LobbyUser user = new LobbyUser().startInLobby();
        user.tap("\"Close\"");
        buySpareCards(user, 4);
        openMixer(user);
        // Opened again, the mixer releases each card of its last visit.
        List<Actor> old = new ArrayList<>();
        for (Actor card : user.game.lobbyScreen.shopView.cardTable.getChildren()) old.add(card);
        assertTrue(old.size() > 1);
        user.back();
        openMixer(user);
        for (Actor card : old) assertFalse(((Group) card).hasChildren());

        // The copy in the mixer (the last card on the screen) tapped twice during its fade: one copy comes back.
        List<String> cards = user.cardsIn(0);
        String count = user.cardTextsIn(0).get(0).get(4);
        user.tapIn(0, "\"" + cards.get(0) + "\"");
        user.phone.play(1500);
        user.tap("CardActor");
        user.tap("CardActor");
        user.phone.play(1500);
        assertEquals(count, user.cardTextsIn(0).get(0).get(4));

        // The mixer full, the spare card left (tapped: it no longer fits) is tapped while the mixer spins: ignored.
        for (int i = 1; i < 4; i++) {
            user.tapIn(0, "\"" + cards.get(i) + "\"");
            user.phone.play(1500);
        }
        user.tapIn(0, "\"" + cards.get(0) + "\"");
        user.waitFor("\"Mixer is full\"", 2000);
        user.tap("\"OK\"");
        user.tap("\"Mix\"");
        user.tapIn(0, "\"" + cards.get(0) + "\"");
        assertEquals(count, user.cardTextsIn(0).get(0).get(4));
        user.waitFor("\"Pick one\"", 10000);
        user.phone.play(1500);
        assertNotNull(user.shownCard());
    }
}
