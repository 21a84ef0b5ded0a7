/*
 * Defines a marksman minion card with an empty description and no hooks beyond setupMinion in
 * setup.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.CardType;

public class PlundercrabCardType extends CardType {

    @Override
    public void setup(String widgetSet) {
        super.setup(widgetSet);
        setupMinion("Plundercrab", 5, 5, 4, "plundercrab.png", "", MinionType.MARKSMAN);
    }
}
