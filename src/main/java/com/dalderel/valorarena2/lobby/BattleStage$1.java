/*
 * Pool backing BattleStage.thunderPool: each new object is a ThunderEffect built for the given
 * stage.
 */
package com.dalderel.valorarena2.lobby;

import com.badlogic.gdx.utils.Pool;
import com.dalderel.valorarena2.hud.ThunderEffect;

public final class BattleStage$1 extends Pool
{

    public BattleStage$1(BattleStage battlestage)
    {
        this.stage = battlestage;
    }

    public final Object newObject()
    {
        return new ThunderEffect(stage);
    }

    final BattleStage stage;
}
