package com.dalderel.valorarena2.enemy;

import com.badlogic.gdx.Gdx;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.ValorArenaGame$1;

public final class SocketEventHandler$3 implements Runnable
{

    public SocketEventHandler$3(SocketEventHandler sockeneventhandler)
    {
        this.handler = sockeneventhandler;
    }

    public final void run()
    {
        ValorArenaGame.vibrate(new long[] {
            0L, 100L, 300L, 500L, 700L
        });
        ValorArenaGame game = handler.game;
        // searchTask may be null, so it is cancelled only when set.
        if(game.searchTask != null)
            game.searchTask.cancel();
        // ValorArenaGame$1 is posted rather than called inline, so it runs in a later runnable
        // pass.
        Gdx.app.postRunnable(new ValorArenaGame$1(game));
    }

    final SocketEventHandler handler;
}
