/*
 * Defines the Baron Nashor minion. Its summon gives every non-totem card on its owner's board 2
 * extra attack when placed, each with a short particle effect.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;

public class BaronCardType extends CardType {

    @Override
    public void setup(String suffix) {
        super.setup(suffix);

        setupMinion("Baron Nashor", 9, 5, 7, "baron.png", "[RED]SUMMON:[] Adds [BROWN]2 attack[] to all allies on board when placed.", MinionType.NONE);
    }

    @Override
    public void cardPlacedOnBoard(BoardLanes boardLanes) {
        super.cardPlacedOnBoard(boardLanes);

        this.gameCard.game.hudStage.showMessage(cardName + ": " + description);

        BoardLanes board = this.gameCard.friendly ? this.gameCard.game.playerBoard : this.gameCard.game.enemyBoard;

        for (BoardCard card : board.getAllCards()) {
            // Totems are skipped entirely, so they get no attack gain and no particle.
            if (!card.cardData.isTotem) {
                card.addAttack(2, true);
                // Each particle comes from effect pool 9 and is handed back to that same pool
                // after 2f, so obtain and release must use the same index.
                ParticleObject particle = this.gameCard.game.effectPools.get(9).obtain();
                particle.setPosition(card.position.x, card.position.y, card.position.z);
                this.gameCard.game.particles.add(particle);
                particle.start();
                this.gameCard.game.particles.release(particle, 2f, this.gameCard.game.effectPools.get(9));
            }
        }
    }
}
