/*
 * Defines the plain Melee Minion card with the values 1, 1, 1 and no description or affiliation.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.CardType;

public class MeleeMinionCardType extends CardType {

    // Methods
    @Override
    public void setup(String word) {
        super.setup(word);

        setupMinion("Melee Minion", 1, 1, 1, "melee.png",
                "", MinionType.NONE);
    }
}
