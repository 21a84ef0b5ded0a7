/*
 * Defines a Freljord minion with no card text, no special behaviour and no sound override.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.CardType;

public class GeevesCardType extends CardType{
    @Override
    public void setup(final String assets) {
        super.setup(assets);
        setupMinion("Geeves", 2, 1, 3, "freljord/geeves.png", "", MinionType.NONE);
        affiliation = Affiliation.FRELJORD;
    }
}
