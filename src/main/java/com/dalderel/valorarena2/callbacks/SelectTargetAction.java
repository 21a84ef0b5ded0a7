/*
 * Queued step that moves the front card of opponentHand into playerHand after giving it a target.
 * The constructor removes the card and updates playerNexusCard's count immediately. With a known
 * target uid, execute assigns it directly; otherwise the TurnCallbacks chooser supplies a uid, and
 * a null uid means a nexus attack instead. finish adds the card to playerHand, restarts the turn
 * timer and advances the queue.
 */
package com.dalderel.valorarena2.callbacks;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.enemy.TextCallback;
import com.dalderel.valorarena2.enemy.TurnCallbacks;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class SelectTargetAction extends Action2 {
    BoardCard card;
    private String name;
    private TurnCallbacks chooser;

    public SelectTargetAction(BattleStage2 board, TurnCallbacks chooser) {
        super(board);
        this.chooser = chooser;
        if (board.opponentHand.size > 0) {
            this.card = board.opponentHand.removeIndex(0);
        }

        board.playerNexusCard.updateCount(board.opponentHand.size);
    }

    public SelectTargetAction(BattleStage2 board, String targetUId, String sourceUId) {
        super(board);
        this.name = targetUId;
        if (board.opponentHand.size > 0) {
            this.card = board.opponentHand.removeIndex(0);
            // The given source uid replaces the card's own uid before execute runs.
            this.card.uid = sourceUId;
        }

        board.playerNexusCard.updateCount(board.opponentHand.size);
    }

    @Override
    public final void execute() {
        // The first constructor leaves name null and the second leaves chooser null. With a card
        // present, each constructor therefore reaches exactly one of the first two branches.
        if (this.name != null && this.card != null) {
            this.card.assignTarget(this, this.name);
        } else if (this.card != null) {
            this.chooser.onTextEvent(new TextCallback() {
                @Override
                public final void handleText(String uid) {
                    if (uid == null) {
                        SelectTargetAction.this.board.playNexusAttack(SelectTargetAction.this, true);
                    } else {
                        SelectTargetAction.this.card.assignTarget(SelectTargetAction.this, uid);
                        // In the two VSAI modes the uid is rewritten after the target is assigned,
                        // to the current time in milliseconds, a dash and the chosen uid. Example:
                        // abc chosen at 5000 ms gives 5000-abc.
                        if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.FAKE_VSAI || ValorArenaGame.gameMode == ValorArenaGame.GameMode.VSAI) {
                            SelectTargetAction.this.card.uid = System.currentTimeMillis() + "-" + uid;
                        }
                    }

                }
            });
        } else {
            this.board.playNexusAttack(this, true);
        }

    }

    @Override
    public final void finish() {
        if (this.card != null) {
            this.board.playerHand.add(this.card);
            // The state is refreshed only on the player's turn. The card joins playerHand either
            // way.
            if (this.board.playerTurn) {
                this.card.setPlayable(false, true);
            }
        }

        // The turn timer restarts on every finish, even when no card was taken.
        this.board.turnManager.startTimer();
        super.finish();
    }
}
