package com.dalderel.valorarena2.pvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.lobby.BattleStage2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the other player's spells on lines and allies, instants, reveals and forwarded moves are replayed on the phone. */
@RunWith(RobolectricTestRunner.class)
public class SpellReplayTest {

    @Test
    public void spellsInstantsRevealsAndForwardsAreReplayed() {
        PvpDriver d = new PvpDriver().start().opening();
        BattleStage2 stage = d.stage();
        if (d.phoneFirst) d.untilPhoneTurn();
        else d.opponentTurn(() -> { });
        BoardCard mine = d.affordableMinion();
        assertNotNull("a unit to place in " + stage.playerHand, mine);
        d.dragTo(mine, PvpDriver.OWN_FRONT);
        d.expect("enemyPlaceCardOnBoard", 10000);
        d.phoneEndsTurn();

        String[] forwarded = new String[1];
        d.opponentTurn(() -> {
            // Lux joins the enemy board; with a unit on the phone's board its Final Spark comes to the enemy's hand.
            String[] lux = d.opponent.play();
            d.opponent.send("placeCardOnBoard", lux[1], Integer.parseInt(lux[2]), "Lux", true, 0);
            d.playUntil(() -> d.enemyCard(lux[1]) != null && stage.getForcedCard(false) != null, 20000);

            // The instant on the phone's front line: each unit there takes 2 damage.
            int health = mine.health;
            d.opponent.send("instantPlayedOnBoard", "Final Spark", false, true, true, true);
            d.playUntil(() -> mine.destroyed || mine.health <= health - 2, 20000);

            // A spell on the phone's front line (its own line is FALSE for the sender): the card in that hand slot is played.
            String[] line = d.opponent.play();
            d.opponent.send("cardPlayedOnLine", line[1], "Apprehend", false, true, Integer.parseInt(line[2]));
            d.playUntil(() -> named(stage, line[1], "Apprehend") != null && !running(stage), 20000);

            // A forwarded move reaches the action of the enemy card it names.
            BoardCard apprehend = named(stage, line[1], "Apprehend");
            apprehend.actionProvider = new SpellEffect(stage, apprehend) {
                @Override
                public void onSoundEvent(String uids) {
                    forwarded[0] = uids;
                }
            };
            d.opponent.send("forward", "forced--Apprehend--" + mine.uid);
            d.playUntil(() -> forwarded[0] != null, 15000);

            // A reveal, then that card played on the enemy's ally Lux.
            String[] onAlly = d.opponent.play();
            // (Apprehend has no line effect, so on the phone it keeps its slot in the enemy's hand.)
            int slot = Integer.parseInt(onAlly[2]) + (Integer.parseInt(onAlly[2]) >= Integer.parseInt(line[2]) ? 1 : 0);
            d.opponent.send("uncoverCard", onAlly[1], slot, "Yordle Snap Trap");
            d.opponent.send("cardPlacedOnAlly", onAlly[1], lux[1]);
            d.playUntil(() -> named(stage, onAlly[1], "Yordle Snap Trap") != null, 20000);

            // The card played on the ally leaves the enemy's hand and the replay ends, so the moves after it play out too.
            d.playUntil(() -> !running(stage) && stage.actionQueue.actions.size == 0, 20000);
        });
        assertEquals(mine.uid, forwarded[0]);
        assertTrue(stage.playerTurn);
    }

    static boolean running(BattleStage2 stage) {
        try {
            java.lang.reflect.Field f = stage.actionQueue.getClass().getDeclaredField("running");
            f.setAccessible(true);
            return f.getBoolean(stage.actionQueue);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The enemy card with this uid, if it shows this card. */
    static BoardCard named(BattleStage2 stage, String uid, String name) {
        for (BoardCard card : stage.playerGraveyard) {
            if (uid.equals(card.uid) && name.equals(card.cardData.cardName)) return card;
        }
        return null;
    }
}
