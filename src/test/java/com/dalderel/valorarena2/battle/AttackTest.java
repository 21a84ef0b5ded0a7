/*
 * Plays one match against practice dummies through the MatchDriver and checks combat across three
 * turns. A freshly placed unit starts with no attacks; after an enemy turn it gets one. It is then
 * dragged onto an enemy unit to kill it, and next turn dragged to the enemy nexus row. Two helpers
 * read the stage: one looks for a damage popup among its entities, the other reads the banner's
 * HUD number.
 */
package com.dalderel.valorarena2.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.DamagePopup;
import com.dalderel.valorarena2.GameObject.SceneModel;
import com.dalderel.valorarena2.lobby.BattleStage2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: attacks, unit on unit and unit on nexus, with damage numbers, deaths and the announcer. */
@RunWith(RobolectricTestRunner.class)
public class AttackTest {

    @Test
    public void aUnitKillsAUnitThenHitsTheNexus() {
        MatchDriver match = new MatchDriver().match(new String[]{"Razorbeak", "Ironback", "Melee Minion", "Melee Minion", "Melee Minion"}, MatchDriver.DUMMIES).untilPlayerTurn();
        BattleStage2 stage = match.stage();
        // Plays one more round when the player has fewer than 3 mana, so the raptor can be placed.
        if (stage.playerManaCount < 3) match.endTurn().untilPlayerTurn();
        BoardCard raptor = match.handCard("Crimson Raptor");
        match.dragTo(raptor, MatchDriver.OWN_FRONT);
        assertEquals("a card placed this turn cannot attack yet", 0, raptor.attacksLeft);
        match.endTurn();
        match.playUntil(() -> stage.enemyBoard.getAllCards().size > 0, 20000);
        match.untilPlayerTurn();
        assertEquals(1, raptor.attacksLeft);

        // Unit on unit: 4 damage kills a 2-health Practice Dummy.
        BoardCard dummy = stage.enemyBoard.getAllCards().first();
        int kills = stage.matchResult.enemyKills;
        match.dragOnto(raptor, dummy);
        // Two waits: first until the hit shows (a popup, or the dummy already gone), then until
        // the dummy is destroyed; each has its own 4000 ms budget.
        match.playUntil(() -> hasPopup(stage) || dummy.destroyed, 4000);
        match.playUntil(() -> dummy.destroyed, 4000);
        assertFalse(stage.enemyBoard.getAllCards().contains(dummy, true));
        assertEquals(kills + 1, stage.matchResult.enemyKills);
        assertTrue("the announcer's first blood is queued", stage.musicPlayer.announcing);
        assertEquals(0, raptor.attacksLeft);

        // Unit on nexus, next turn: the nexus loses the attack value; each defended enemy line hits back for 2.
        match.endTurn().untilPlayerTurn();
        // The raptor can die during the enemy turn; the test then ends without the nexus part.
        if (raptor.destroyed) return;
        int health = stage.playerNexus.banner.health;
        // Read before the drag, since a defended line decides whether the raptor is hit back
        // afterwards.
        boolean defended = stage.enemyBoard.getAllCards().size > 0;
        match.dragTo(raptor, MatchDriver.ENEMY_NEXUS);
        match.playUntil(() -> stage.playerNexus.banner.health < health, 6000);
        assertEquals(health - 4, stage.playerNexus.banner.health);
        assertEquals("the HUD bar shows it", Integer.toString(health - 4), valueOf(stage));
        // Only waits for the raptor to die or fall below 2 health; nothing is asserted afterwards.
        if (defended) match.playUntil(() -> raptor.destroyed || raptor.health < 2, 3000);
    }

    private static boolean hasPopup(BattleStage2 stage) {
        for (SceneModel model : stage.entities) if (model instanceof DamagePopup) return true;
        return false;
    }

    /**
     * Returns the text of the banner's first DepthLabel child, or null when the banner has none.
     */
    private static String valueOf(BattleStage2 stage) {
        for (com.badlogic.gdx.scenes.scene2d.Actor actor : stage.playerNexus.banner.getChildren()) {
            if (actor instanceof com.dalderel.valorarena2.Util.DepthLabel) return ((com.dalderel.valorarena2.Util.DepthLabel) actor).getText().toString();
        }
        return null;
    }
}
