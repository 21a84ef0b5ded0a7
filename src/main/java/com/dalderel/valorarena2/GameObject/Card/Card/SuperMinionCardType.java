/*
 * Defines a fighter minion card with an empty description and no behaviour beyond setupMinion in
 * setup.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.CardType;

public class SuperMinionCardType extends CardType {

    @Override
    public void setup(String widgetSet) {
        super.setup(widgetSet);
        setupMinion("Super Minion", 3, 3, 2, "superminion.png", "", MinionType.FIGHTER);
    }
}
