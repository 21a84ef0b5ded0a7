/*
 * Queued step that advances the battle turn and always finishes at once. Built without a turn
 * number, it calls board.nextTurn. Built with one, it writes turnCount and playerTurn to the board
 * and posts a NextTurnRunnable to the libGDX application thread.
 */
package com.dalderel.valorarena2.callbacks;

import com.badlogic.gdx.Gdx;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.BattleStage2;
import com.dalderel.valorarena2.lobby.NextTurnRunnable;

public final class TurnAction extends Action2 {
    private int turn;
    private boolean playerFirst;

    public TurnAction(BattleStage2 board) {
        super(board);
        this.turn = -1;
    }

    public TurnAction(BattleStage2 board, int turnCount, boolean playerTurn) {
        super(board);
        this.turn = -1;
        this.turn = turnCount;
        this.playerFirst = playerTurn;
    }

    @Override
    public final void execute() {
        // A turn of -1 marks the no-argument form.
        if (this.turn == -1) {
            ++this.turn;
            this.board.nextTurn();
        } else {
            BattleStage2 stage = this.board;
            int turnCount = this.turn;
            boolean playerTurn = this.playerFirst;
            stage.turnCount = turnCount;
            stage.playerTurn = playerTurn;
            // postRunnable defers the runnable to the application's next frame, so this action
            // finishes and the queue may advance before it runs.
            Gdx.app.postRunnable(new NextTurnRunnable(stage));
            if (this.playerFirst) {
                // Short vibration when the new turn belongs to the player.
                ValorArenaGame.vibrate(new long[]{0L, 100L});
            }
        }

        this.finish();
    }
}
