/*
 * Defines a minion card of MinionType.NONE with an empty description and no behaviour beyond
 * setupMinion.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.CardType;

public class SiegeMinionCardType extends CardType {

    @Override
    public void setup(String widgetSet) {
        super.setup(widgetSet);
        setupMinion("Siege Minion", 2, 2, 2, "siege.png", "", MinionType.NONE);
    }
}
