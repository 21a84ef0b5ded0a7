/*
 * Defines a minion card of MinionType.NONE with an empty description and no extra behaviour.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.CardType;

public class PoroKingCardType extends CardType {

    @Override
    public void setup(String widgetSet) {
        super.setup(widgetSet);
        setupMinion("Poro King", 6, 4, 8, "poroking.png", "", MinionType.NONE);
    }
}
