/*
 * Defines a marksman minion card with an empty description and no behaviour beyond its setupMinion
 * values.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.CardType;

public class OcklepodCardType extends CardType {

    @Override
    public void setup(String widgetSet) {
        super.setup(widgetSet);
        setupMinion("Ocklepod", 4, 5, 2, "ocklepod.png", "", MinionType.MARKSMAN);
    }
}
