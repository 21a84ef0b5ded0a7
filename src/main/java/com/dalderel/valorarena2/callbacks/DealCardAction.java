/*
 * Queued step that moves the front card of enemySlots into playerSlots. The constructor takes the
 * card and updates enemyNexusCard's count immediately, so the count changes when the action is
 * built, not when it runs. execute registers the card as an entity and either deals it through
 * cancelPlayAction or, with a full row, tweens it away and schedules a CardDealTask 1.5 seconds
 * later. With no card, playNexusAttack runs instead.
 */
package com.dalderel.valorarena2.callbacks;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardDealTask;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class DealCardAction extends Action2 {
    public BoardCard card;

    public DealCardAction(BattleStage2 board) {
        super(board);
        if (board.enemySlots.size > 0) {
            this.card = board.enemySlots.removeIndex(0);
        }

        board.enemyNexusCard.updateCount(board.enemySlots.size);
    }

    @Override
    public final void execute() {
        if (this.card != null) {
            if (!this.card.cardHidden) {
                this.card.renderCardTexture();
            }

            // Identity comparison (true) keeps the same object from being added twice to entities.
            if (!this.card.game.entities.contains(this.card, true)) {
                this.card.game.entities.add(this.card);
            }

            // Example: with 6 cards in playerSlots the new card is dealt with a sound; with 7 or
            // more it takes the tween branch.
            if (this.card.game.playerSlots.size < 7) {
                this.card.game.game.analytics.playSound("sound/common/cards/card_deal_1.ogg");
                this.card.cancelPlayAction(true, this);
            } else {
                // No room left: the card is animated away instead of being dealt.
                Tween action = Tween.to(this.card, 3, 0.4F).target(0.0F, 34.0F, 4.0F, 4.0F, 0.0F, 180.0F);
                action.ease(TweenEquations.easeInOutQuad);
                // The tween is driven by musicPlayer as its tween manager; CardDealTask, scheduled
                // alongside it, receives this action.
                action.start(this.card.game.game.musicPlayer);
                PauseMonitor.schedule(new CardDealTask(this.card, this), 1.5F);
            }
        } else {
            this.board.playNexusAttack(this, false);
        }

    }

    @Override
    public final void finish() {
        if (this.card != null) {
            // The card joins playerSlots on finish, whichever branch ran.
            this.board.playerSlots.add(this.card);
        }

        super.finish();
    }
}
