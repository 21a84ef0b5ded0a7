/*
 * Defines a Noxus totem card that adds 1 health to cards on a board: once to each card already on
 * the board when it is placed, then to each card placed on that board later. Both paths share one
 * helper that applies the health and plays a particle over the card.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;

public class NoxtoraaCardType extends CardType {

    @Override
    public void setup(String widgetSet) {
        super.setup(widgetSet);
        setupTotem("Noxtoraa", 5, 0, 7, "noxus/noxtoraa.png", "All existing and newly placed minions receive [GREEN]1 health[].", MinionType.TANK);

        affiliation = Affiliation.NOXUS;
    }

    @Override
    public void cardPlacedOnBoard(BoardLanes board) {
        super.cardPlacedOnBoard(board);

        for (BoardCard c : board.getAllCards())
            addHealthToGameCard(c);
    }

    @Override
    public void otherCardWasPlacedOnThisBoard(BoardCard card) {
        super.otherCardWasPlacedOnThisBoard(card);

        addHealthToGameCard(card);
    }

    /**
     * Takes a particle from effect pool 8 and places it one unit above the card. It is started,
     * then passed to release with that same pool and 2f.
     */
    private void addHealthToGameCard(BoardCard card) {
        card.addHealth(1, false, true);
        ParticleObject particleO = card.game.effectPools.get(8).obtain();
        particleO.setPosition(card.position.x, card.position.y + 1, card.position.z);
        card.game.particles.add(particleO);
        particleO.start();
        card.game.particles.release(particleO, 2f, card.game.effectPools.get(8));
    }
}
