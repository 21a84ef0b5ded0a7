package com.dalderel.valorarena2.enemy;

import com.dalderel.valorarena2.callbacks.DealCardAction;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class SocketEventHandler$8 implements Runnable
{

    public SocketEventHandler$8(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        // Ignored when no battle is active.
        if(handler.game.battleStage != null)
        {
            BattleStage2 battle = handler.game.battleStage;
            // The deal action is queued before continueAction.
            battle.actionQueue.add(new DealCardAction(battle));
            battle.actionQueue.add(battle.continueAction);
        }
    }

    final SocketEventHandler handler;
}
