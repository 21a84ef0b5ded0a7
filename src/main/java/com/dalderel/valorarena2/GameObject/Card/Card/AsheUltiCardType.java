/*
 * Resolves Ashe's summon effect as an instant action played on a chosen enemy line.
 * instantPlayedOnBoard finds an Ashe on the player's side, removes this card, and builds a tween
 * chain that places a crystal arrow at that Ashe and flies it toward the line. The listener
 * attached to the arrow's hit then lowers the health and attack of each minion in the chosen line.
 * Values used after removal are copied into final locals first, so the callbacks can capture them.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import a.a.a_2;
import a.a.c;
import a.a.d;
import a.a.f;
import a.a.h;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.projectile.ArrowRelease;
import com.dalderel.valorarena2.GameObject.Card.projectile.CrystalArrow;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.GameObject.lanes.CardSlot;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class AsheUltiCardType extends CardType {

    @Override
    public void setup(String suffix) {
        super.setup(suffix);

        setupInstantAction("Crystal Arrow", "freljord/champions/Ashe_ulti.png", "Reduces all selected enemy lane minions' [RED]health[] and [BROWN]attack[] to 1.", MinionType.NONE, true, false, false, false, false, false, false, true, true);
        this.affiliation = Affiliation.FRELJORD;
    }

    @Override
    public void instantPlayedOnBoard(BoardCard gameCard, BoardLanes boardLanes, boolean friendly, boolean front) {
        super.instantPlayedOnBoard(gameCard, boardLanes, friendly, front);
        gameCard.game.hudStage.showMessage(cardName + ": " + description);

        // If several Ashes are on the board, the last one in getAllCards order wins. With none,
        // the card is removed and the effect is skipped.
        BoardCard target = null;
        for (BoardCard card : (friendly ? gameCard.game.playerBoard : gameCard.game.enemyBoard).getAllCards()) {
            if (card.cardData.cardType == CardId.ASHE) {
                target = card;
            }
        }
        if (target == null) {
            gameCard.remove(false, false);
            return;
        }

        final BoardCard finalTarget = target;
        final BoardLanes finalBoardLanes = boardLanes;
        final boolean finalFront = front;

        CrystalArrow.rayDistance(gameCard.game);
        final CrystalArrow arrow = new CrystalArrow(gameCard.game);
        gameCard.remove(false, false);
        final BattleStage2 stage = gameCard.game;
        // The listener acts only when its callback receives type 8; for any other type it does
        // nothing. In the chosen line each occupied slot is checked, and health and attack are
        // each passed 1 only when above 1. So a minion at 3 health and 1 attack gets only the
        // health change.
        f listener = new f() {
            @Override
            public final void a(int type, a_2<?> action) {
                if (type == 8) {
                    for (CardSlot slot : finalFront ? finalBoardLanes.frontLine : finalBoardLanes.backLine) {
                        if (slot.card != null) {
                            if (slot.card.health > 1) {
                                slot.card.changeHealth(gameCard, false, 1, false);
                            }
                            if (slot.card.attack > 1) {
                                slot.card.changeAttack(1, false);
                            }
                        }
                    }
                }
            }
        };

        // where the arrow flies depends on the targeted line and the side of the board
        float offsetX = finalTarget.friendly ? -7 : 13f;
        float offsetY = finalTarget.friendly ? -21 : 25f;
        // On the front line the vertical offset is replaced by the horizontal one. A friendly Ashe
        // then gives -7 and an enemy Ashe 13, instead of -21 and 25.
        if (front) {
            offsetY = offsetX;
        }

        c sequence = ((c) null)
                .j()
                .a(((d) null)
                        .a(finalTarget, 1, 0.3f)
                        .a(finalTarget.position.x, finalTarget.position.y + 15, finalTarget.position.z)
                );
        a_2 arrowPlacement = ((d) null)
                .a(arrow, 3)
                .a(finalTarget.position.x, finalTarget.position.y + 17, finalTarget.position.z - 3, 0, finalTarget.friendly ? 90 : -90, 0);
        arrowPlacement.g = new ArrowRelease(arrow, stage);
        c withPlacement = sequence.a((d) arrowPlacement);
        d arrowFlight = ((d) null)
                .a(arrow, 1, 0.6f)
                .a(-3, 1, offsetY);
        arrowFlight.k_3 = h.a_5;
        a_2 action = withPlacement.a(arrowFlight);
        action.g = arrow.new ArrowHit(stage, listener);
        ((c) action).a(stage.game.tweenManager);
    }
}
