package com.dalderel.valorarena2.lobby;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;

/**
 * Creates a card for one side of the battle and adds it to the battle's card lists.
 */
public final class CardSpawner {
    /**
     * Every card goes into playerDeck. playerSide picks which two further lists also receive it.
     */
    public static BoardCard spawnCard(boolean playerSide, BattleStage2 battle, int sortOrder) {
        BoardCard card = new BoardCard(battle);
        card.setPlayerSide(playerSide);
        // sortOrder sets the card's hand placement before any list holds it.
        card.placeInHand(sortOrder);
        battle.playerDeck.add(card);
        if (playerSide) {
            battle.opponentHand.add(card);
            battle.playerPlayed.add(card);
        } else {
            battle.enemySlots.add(card);
            battle.playerGraveyard.add(card);
        }
        return card;
    }
}
