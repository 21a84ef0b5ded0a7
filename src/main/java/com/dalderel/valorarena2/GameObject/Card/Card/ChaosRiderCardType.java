/*
 * Defines the Chaos Rider, a plain minion of type NONE with an empty description and no added
 * behaviour.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.CardType;

public class ChaosRiderCardType extends CardType {

    @Override
    public void setup(final String suffix) {
        super.setup(suffix);
        setupMinion("Chaos Rider", 2, 1, 3, "chaosrider.png", "", MinionType.NONE);
    }
}
