package com.dalderel.valorarena2;

/** Posted once an opponent is found: shows the ready check in the lobby. */
public final class ValorArenaGame$1 implements Runnable {

    final ValorArenaGame game;

    public ValorArenaGame$1(ValorArenaGame game) {
        this.game = game;
    }

    @Override
    public void run() {
        game.lobbyScreen.showReadyCheck();
    }
}
