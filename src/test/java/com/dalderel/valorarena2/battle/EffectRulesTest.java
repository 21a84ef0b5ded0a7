package com.dalderel.valorarena2.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.assets.AssetManager;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.effect.BarrierEffect;
import com.dalderel.valorarena2.GameObject.Card.effect.CannotMoveEffect;
import com.dalderel.valorarena2.GameObject.Card.effect.DoubleDamageEffect;
import com.dalderel.valorarena2.GameObject.Card.effect.ExtraAttackEffect;
import com.dalderel.valorarena2.GameObject.Card.effect.InvulnerableEffect;
import com.dalderel.valorarena2.GameObject.Card.effect.NoxiousBlastEffect;
import com.dalderel.valorarena2.GameObject.Card.effect.UndyingRageEffect;
import com.dalderel.valorarena2.lobby.BattleStage2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: card effects and buffs on units on the board, as their rules say. */
@RunWith(RobolectricTestRunner.class)
public class EffectRulesTest {

    @Test
    public void buffsChangeDamageAndTurnsAsTheirRulesSay() {
        MatchDriver match = new MatchDriver().match(new String[]{"Chaos Rider", "Melee Minion", "Chaos Rider", "Melee Minion"}, MatchDriver.DUMMIES).untilPlayerTurn();
        BattleStage2 stage = match.stage();
        AssetManager assets = match.game.modelAssets;
        BoardCard a = match.handCard("Chaos Rider");
        match.dragTo(a, MatchDriver.OWN_FRONT);
        BoardCard b = match.handCard("Melee Minion");
        match.dragTo(b, MatchDriver.OWN_BACK);
        assertTrue(stage.playerBoard.getAllCards().contains(a, true) && stage.playerBoard.getAllCards().contains(b, true));
        assertEquals(3, a.health);

        // Barrier: the next hit does nothing, and the barrier is gone.
        a.addEffect(new BarrierEffect(a, assets));
        a.takeDamage(null, false, 2, true);
        assertEquals(3, a.health);
        assertEquals(0, a.buffs.size);
        a.takeDamage(null, false, 1, true);
        assertEquals(2, a.health);

        // Double damage: 1 becomes 2.
        DoubleDamageEffect doubled = new DoubleDamageEffect(a, assets);
        a.addEffect(doubled);
        a.takeDamage(null, false, 1, true);
        assertEquals(0, a.health);
        match.playUntil(() -> a.destroyed, 2000);
        assertFalse("a unit at 0 health dies", stage.playerBoard.getAllCards().contains(a, true));

        // Invulnerable: hits do nothing until the unit's own next turn begins.
        b.addEffect(new InvulnerableEffect(b, assets));
        b.takeDamage(null, false, 5, true);
        assertEquals(1, b.health);
        // Extra attack: one more attack at the start of each own turn, for two turns.
        ExtraAttackEffect extra = new ExtraAttackEffect(b, assets);
        b.addEffect(extra);
        UndyingRageEffect rage = new UndyingRageEffect(b, assets);
        b.addEffect(rage);
        assertEquals(7, rage.effectType);

        match.endTurn();
        match.playUntil(() -> stage.enemyBoard.getAllCards().size > 0, 20000);
        match.untilPlayerTurn();
        assertEquals("2 attacks this turn: its own and the extra one", 2, b.attacksLeft);
        assertFalse("invulnerability ends as its own turn begins", hasBuff(b, InvulnerableEffect.class));
        assertTrue(b.buffs.contains(rage, true));

        // Put on an AI unit during the player's turn: cannot-move and the noxious blast act on the AI's turn.
        BoardCard dummy = stage.enemyBoard.getAllCards().first();
        dummy.addEffect(new CannotMoveEffect(dummy, assets));
        dummy.addEffect(new NoxiousBlastEffect(dummy, assets));
        // On the AI's next turn: the blast takes 1 of the totem's 2 health, and it cannot move.
        int dummyHealth = dummy.health;
        match.endTurn();
        match.phone.play(500);
        assertEquals(dummyHealth - 1, dummy.health);
        assertEquals(0, dummy.attacksLeft);
        assertFalse(dummy.attackReady);
        match.untilPlayerTurn();
        assertFalse("cannot-move lasts one turn", hasBuff(dummy, CannotMoveEffect.class));
    }

    private static boolean hasBuff(BoardCard card, Class<?> type) {
        for (Object buff : card.buffs) if (type.isInstance(buff)) return true;
        return false;
    }
}
