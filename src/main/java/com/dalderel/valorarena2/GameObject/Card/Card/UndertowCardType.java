/*
 * Defines a Freljord action card aimed at an enemy minion. Once it has attacked, it destroys
 * itself and shows its mana cost as a negative indicator.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;

public class UndertowCardType extends CardType {

    @Override
    public void setup(String widgetSet) {
        super.setup(widgetSet);
        setupActionCard("Undertow", 2, 4, 0, "freljord/Olaf_Q.png", "Deal [RED]4 damage[] to any enemy minion.", MinionType.NONE, true, false, false, false, false, false, false, false, false, true, false);
        affiliation = Affiliation.FRELJORD;
    }

    @Override
    public void thisCardAttackedOtherCard(BoardCard target) {
        super.thisCardAttackedOtherCard(target);
        // Destruction follows the superclass attack handling, so the attack is processed before
        // the card is removed.
        gameCard.destroy(false, false);
        gameCard.game.addIndicator(-mana, gameCard.friendly);
    }

}
