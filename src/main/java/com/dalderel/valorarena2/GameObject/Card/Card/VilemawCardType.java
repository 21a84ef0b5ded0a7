/*
 * Defines a minion card whose placement adds 1 attack to each non-totem card on its own side's
 * board, with a particle from pool 9 over each. The side is picked from gameCard.friendly, not
 * from the board argument.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;

public class VilemawCardType extends CardType {

    @Override
    public void setup(String widgetSet) {
        super.setup(widgetSet);
        setupMinion("Vilemaw", 8, 7, 6, "vilemaw.png", "[RED]SUMMON:[] Adds [BROWN]1 attack[] to all allies on board when placed.", MinionType.NONE);
    }

    @Override
    public void cardPlacedOnBoard(BoardLanes board) {
        super.cardPlacedOnBoard(board);

        gameCard.game.hudStage.showMessage(this.cardName + ": " + this.description);

        for (BoardCard c : (gameCard.friendly ? gameCard.game.playerBoard : gameCard.game.enemyBoard).getAllCards()) {

            // Totems are skipped, so a board with three minions and one totem gets three buffs and
            // three particles.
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
