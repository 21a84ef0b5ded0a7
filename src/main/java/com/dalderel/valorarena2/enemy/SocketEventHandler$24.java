package com.dalderel.valorarena2.enemy;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;

import java.util.Iterator;

public final class SocketEventHandler$24 implements Runnable
{

    public SocketEventHandler$24(SocketEventHandler sockeneventhandler, String s)
    {
        handler = sockeneventhandler;
        text = s;
    }

    public final void run()
    {
        // Index 1 is a card name and index 2 the action argument. For example, "x--Knight--attack"
        // gives "Knight" and "attack". Fewer than three parts throws.
        String as[] = text.split("--");
        for(Iterator iterator = handler.game.battleStage.playerGraveyard.iterator(); iterator.hasNext();)
        {
            BoardCard boardcard = (BoardCard)iterator.next();
            // Cards without data or a name are skipped, not matched.
            if(boardcard.cardData == null || boardcard.cardData.cardName == null || !boardcard.cardData.cardName.equals(as[1]))
                continue;
            boardcard.actionProvider.perform(as[2]);
            // Only the first matching graveyard card performs the action.
            break;
        }

    }

    final SocketEventHandler handler;
    final String text;
}
