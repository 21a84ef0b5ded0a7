/*
 * Defines a Noxus fighter minion card. setup assigns the affiliation after setupMinion, and no
 * other behaviour is added.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.CardType;

public class SkaarlCardType extends CardType {

    @Override
    public void setup(String widgetSet) {
        super.setup(widgetSet);
        setupMinion("Skaarl", 4, 3, 2, "noxus/Kled_P_Cooldown.png", "", MinionType.FIGHTER);
        affiliation = Affiliation.NOXUS;
    }
}
