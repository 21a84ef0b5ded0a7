/*
 * Implementation of f that holds an arrow and its stage; when a is called with type 8 it adds the
 * arrow to the stage's effect entities and plays the arrow attack sound, and it ignores every
 * other type.
 */
package com.dalderel.valorarena2.GameObject.Card.projectile;

import a.a.f;

import com.dalderel.valorarena2.lobby.BattleStage2;

public final class CrystalArrow$1 implements f {
    final CrystalArrow arrow;

    final BattleStage2 stage;

    public CrystalArrow$1(CrystalArrow arrow, BattleStage2 stage) {
        this.arrow = arrow;
        this.stage = stage;
    }

    @Override
    public final void a(int type, a.a.a_2<?> source) {
        if (type == 8) {
            this.stage.effectEntities.add(this.arrow);
            this.stage.game.soundManager.play("sound/card/ashe_r_attack.ogg");
        }
    }
}
