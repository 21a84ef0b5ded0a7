/*
 * Defines a Noxus totem that deals 1 damage to each card on the opposing board at the start of its
 * owner's turn. Both turn hooks route to processDamage.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;

public class BloodOfNoxusCardType extends CardType {

    @Override
    public void setup(String suffix) {
        super.setup(suffix);

        setupTotem("Blood Of Noxus", 5, 0, 3, "noxus/blood_of_noxus.png", "Deals [RED]1 damage[] to all enemy minions when your turn starts.", MinionType.NONE);
        this.affiliation = Affiliation.NOXUS;
    }

    @Override
    public void beginTurnOnEnemyBoard(boolean friendly) {
        super.beginTurnOnEnemyBoard(friendly);

        // The flag from the hook is ignored and false is passed, so this path fires only for a
        // totem owned by the enemy.
        processDamage(false);
    }

    @Override
    public void beginTurn(boolean friendly) {
        super.beginTurn(friendly);

        processDamage(friendly);
    }

    private void processDamage(boolean friendly) {
        int count = 0;

        if ((this.gameCard.friendly && friendly) || (!this.gameCard.friendly && !friendly)) {
            if (friendly && this.gameCard.friendly) {
                for (BoardCard card : this.gameCard.game.enemyBoard.getAllCards()) {
                    card.takeDamage(this.gameCard, false, 1, true);
                    count++;
                }
            } else if (!friendly && !this.gameCard.friendly) {
                for (BoardCard card : this.gameCard.game.playerBoard.getAllCards()) {
                    card.takeDamage(this.gameCard, false, 1, true);
                    count++;
                }
            }
        }

        // The message appears only if some card was hit. A friendly totem facing an empty enemy
        // board counts 0 and stays silent, while three enemy cards give count 3 and a single
        // message.
        if (count > 0) {
            this.gameCard.game.hudStage.showMessage(cardName + ": " + description);
        }
    }
}
