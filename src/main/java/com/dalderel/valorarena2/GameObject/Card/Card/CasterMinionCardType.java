/*
 * Defines the Caster Minion, a plain marksman minion with an empty description and no behaviour
 * beyond setupMinion.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.CardType;

public class CasterMinionCardType extends CardType {

    @Override
    public void setup(String suffix) {
        super.setup(suffix);

        setupMinion("Caster Minion", 2, 1, 2, "ranged.png", "", MinionType.MARKSMAN);
    }
}
