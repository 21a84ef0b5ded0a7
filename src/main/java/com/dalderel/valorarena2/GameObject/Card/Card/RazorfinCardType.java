/*
 * Defines a minion card of MinionType.NONE with an empty description and no extra behaviour.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.CardType;

public class RazorfinCardType extends CardType {

    @Override
    public void setup(String widgetSet) {
        super.setup(widgetSet);
        setupMinion("Razorfin", 4, 3, 5, "razorfin.png", "", MinionType.NONE);
    }
}
