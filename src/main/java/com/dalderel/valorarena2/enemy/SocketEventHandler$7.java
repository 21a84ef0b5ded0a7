package com.dalderel.valorarena2.enemy;

import com.dalderel.valorarena2.callbacks.SelectTargetAction;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class SocketEventHandler$7 implements Runnable
{

    public SocketEventHandler$7(SocketEventHandler sockeneventhandler, String s, String s1)
    {
        handler = sockeneventhandler;
        cardId = s;
        targetId = s1;
    }

    public final void run()
    {
        // Ignored when no battle is active.
        if(handler.game.battleStage != null)
        {
            BattleStage2 battle = handler.game.battleStage;
            String s = cardId;
            String s1 = targetId;
            // Order matters: the select-target action goes in ahead of continueAction.
            battle.actionQueue.add(new SelectTargetAction(battle, s, s1));
            battle.actionQueue.add(battle.continueAction);
        }
    }

    final SocketEventHandler handler;
    final String cardId;
    final String targetId;
}
