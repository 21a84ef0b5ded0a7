/*
 * Defines the Charge Bot tank minion. isTotem is set after setupMinion, so the card is a totem
 * whatever that call assigns.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.CardType;

public class ChargeBotCardType extends CardType {

    @Override
    public void setup(String suffix) {
        super.setup(suffix);

        setupMinion("Charge Bot", 4, 0, 7, "chargebot.png", "", MinionType.TANK);
        this.isTotem = true;
    }
}
