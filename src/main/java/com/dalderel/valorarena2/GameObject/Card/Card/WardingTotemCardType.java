/*
 * Defines a tank totem card with an empty description and no behaviour beyond the shared
 * setupTotem call.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.CardType;

public class WardingTotemCardType extends CardType {

    @Override
    public void setup(String widgetSet) {
        super.setup(widgetSet);
        setupTotem("Warding Totem", 0, 0, 2, "wardingtotem.png", "", MinionType.TANK);
    }
}
