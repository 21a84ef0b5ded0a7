/*
 * Defines a Noxus action card that, placed on an ally, attaches a BarrierEffect built with the
 * game's model assets. It then destroys itself and shows its mana cost as a negative indicator.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.effect.BarrierEffect;

public class SoulFurnaceCardType extends CardType {

    @Override
    public void setup(String widgetSet) {
        super.setup(widgetSet);
        setupActionCard("Soul Furnace", 1, 0, 0, "noxus/Sion_W2.png", "Gives selected ally a shield that blocks damage from 1 targetted attack.", MinionType.BUFF, true, false, false, false, false, false, false, false, false, false, true);
        affiliation = Affiliation.NOXUS;
    }

    @Override
    public void cardPlacedOnAlly(BoardCard premium) {
        super.cardPlacedOnAlly(premium);
        gameCard.game.hudStage.showMessage(this.cardName + ": " + this.description);

        premium.addEffect(new BarrierEffect(premium, gameCard.game.game.modelAssets));
        // The effect is attached before the spell card is destroyed. The indicator reads this
        // card's cardData.mana.
        gameCard.destroy(true, false);

        gameCard.game.addIndicator(-gameCard.cardData.mana, gameCard.friendly);
    }
}
