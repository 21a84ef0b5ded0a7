/*
 * Defines a totem that lets each card placed on its board afterwards attack at once. It sets
 * attackReady, one attack left and the targeted flag, and shows a heal glow.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;

public class SiegeBannerCardType extends CardType {

    @Override
    public void setup(String widgetSet) {
        super.setup(widgetSet);
        setupTotem("Siege Banner", 3, 0, 2, "siegebanner.png", "[RED]SUMMON:[] Minions placed on Board while Siege Banner is on it can attack after placing.", MinionType.NONE);
    }

    @Override
    public void beginTurn(boolean mine) {
        super.beginTurn(mine);
        // At each turn start the banner clears its own targeted flag.
        gameCard.setTargeted(false);
    }

    @Override
    public void otherCardWasPlacedOnThisBoard(BoardCard card) {
        super.otherCardWasPlacedOnThisBoard(card);

        card.attackReady = true;
        card.attacksLeft = 1;

        card.setTargeted(true);
        card.showHealGlow();
    }
}
