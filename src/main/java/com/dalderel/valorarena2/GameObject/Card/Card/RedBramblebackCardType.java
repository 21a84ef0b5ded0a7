/*
 * Defines a minion card whose placement adds 1 attack to each non-totem card in the same line of
 * the board it was placed on. The buff runs inside Gdx.app.postRunnable, so it happens on the
 * libGDX render thread after cardPlacedOnBoard has returned.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.GameObject.lanes.CardSlot;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;

public class RedBramblebackCardType extends CardType {

    @Override
    public void setup(String widgetSet) {
        super.setup(widgetSet);
        setupMinion("Red Brambleback", 4, 2, 2, "redbuff.png", "[RED]SUMMON:[] Adds [BROWN]1 attack[] to every ally on the same line when placed.", MinionType.NONE);
    }

    @Override
    public void cardPlacedOnBoard(final BoardLanes board) {
        super.cardPlacedOnBoard(board);

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                gameCard.game.hudStage.showMessage(RedBramblebackCardType.this.cardName + ": " + RedBramblebackCardType.this.description);

                // laneIndex picks the line: true means frontLine and false means backLine. The
                // other line is never touched.
                final Array<CardSlot> slots = gameCard.laneIndex ? board.frontLine : board.backLine;

                for (CardSlot lane : slots) {
                    final BoardCard c = lane.card;
                    // Empty slots hold a null card, and totems are skipped. A line with two
                    // minions and one totem therefore gets exactly two buffs and two particles.
                    if (c != null) {
                        if (c.cardData.isTotem)
                            continue;

                        c.addAttack(1, true);

                        ParticleObject particleO = gameCard.game.effectPools.get(9).obtain();
                        particleO.setPosition(c.position.x, c.position.y, c.position.z);
                        gameCard.game.particles.add(particleO);

                        particleO.start();

                        gameCard.game.particles.release(particleO, 2f, gameCard.game.effectPools.get(9));
                    }
                }
            }
        });
    }
}
