/*
 * Defines a totem card of MinionType.NONE with an empty description and no behaviour beyond
 * setupTotem.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.CardType;

public class PracticeDummyCardType extends CardType {

    @Override
    public void setup(String widgetSet) {
        super.setup(widgetSet);
        setupTotem("Practice Dummy", 1, 0, 2, "practicedummy.png", "", MinionType.NONE);
    }
}
