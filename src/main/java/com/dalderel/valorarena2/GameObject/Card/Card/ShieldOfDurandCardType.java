/*
 * Defines a Demacia action card that, placed on an ally, doubles that ally's current health and
 * plays a sound and a particle. It then removes itself and shows its mana cost as a negative
 * indicator.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;

public class ShieldOfDurandCardType extends CardType {

    @Override
    public void setup(String widgetSet) {
        super.setup(widgetSet);
        setupActionCard("Shield of Durand", 6, 0, 0, "demacia/Galio_W.png", "[GREEN]Doubles[] selected ally minion's [GREEN]current health[].", MinionType.NONE, true, false, false, false, false, false, false, false, false, false, true);
        affiliation = Affiliation.DEMACIA;
    }

    @Override
    public void cardPlacedOnAlly(BoardCard other) {
        super.cardPlacedOnAlly(other);

        gameCard.game.hudStage.showMessage(this.cardName + ": " + this.description);

        gameCard.game.game.analytics.playMusic("music/spell-heal.ogg");

        // The amount passed is the ally's own health at this moment, so an ally at 3 health is
        // passed 3.
        other.addHealth(other.health, false, true);
        gameCard.destroy(true, false);

        gameCard.game.addIndicator(-gameCard.cardData.mana, gameCard.friendly);

        // The particle uses the ally's position, so it still appears after this spell card has
        // been destroyed.
        ParticleObject particleO = gameCard.game.effectPools.get(8).obtain();
        particleO.setPosition(other.position.x, other.position.y, other.position.z);
        gameCard.game.particles.add(particleO);

        particleO.start();

        gameCard.game.particles.release(particleO, 2f, gameCard.game.effectPools.get(8));
    }
}
