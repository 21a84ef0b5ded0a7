/*
 * Defines an action card that stealths one ally minion. Placement is gated by
 * testCanPlaceOnAllyNow, and on success it stealths the target, shows the mana cost read from
 * cardData as a negative indicator, and removes itself.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;

public class BrushCardType extends CardType {

    @Override
    public void setup(String suffix) {
        super.setup(suffix);

        setupActionCard("Brush", 1, 0, 0, "brush.png", "Make a single ally minion untargettable until it attacks.", MinionType.NONE, true, false, false, false, false, false, false, false, false, false, true);
    }

    @Override
    public void cardPlacedOnAlly(BoardCard target) {
        super.cardPlacedOnAlly(target);

        this.gameCard.game.hudStage.showMessage(cardName + ": " + description);

        target.setStealthed(true);
        this.gameCard.game.addIndicator(-this.gameCard.cardData.mana, this.gameCard.friendly);
        this.gameCard.remove(false, false);
    }

    @Override
    public boolean testCanPlaceOnAllyNow(BoardCard target) {
        return !target.cardData.isTotem && !target.stealthed;
    }

    @Override
    public String getTestCanPlaceOnAllyNowFailedText(BoardCard target) {
        // The totem check runs first, so a target that is both a totem and stealthed gets the
        // totem message.
        if (target.cardData.isTotem) {
            return "Brush cannot be applied to Totems!";
        }
        return "Brush cannot be applied to already stealthed units!";
    }
}
