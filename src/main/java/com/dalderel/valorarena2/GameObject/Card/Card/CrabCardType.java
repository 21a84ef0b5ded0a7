/*
 * Defines the Rift Scuttler, a minion that cannot target the nexus and is spent on its first
 * attack. After the base attack handling, it stuns the target with a CannotMoveEffect, flashes an
 * alert glow on it, and removes itself from the board.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.effect.CannotMoveEffect;

public class CrabCardType extends CardType {

    @Override
    public void setup(String suffix) {
        super.setup(suffix);

        setupMinion("Rift Scuttler", 3, 0, 4, "crab.png", "Stuns enemy for 1 turn upon attack and dies.", MinionType.NONE);
        this.cannotTargetNexus = true;
    }

    @Override
    public void thisCardAttackedOtherCard(BoardCard target) {
        super.thisCardAttackedOtherCard(target);

        this.gameCard.game.hudStage.showMessage(cardName + ": " + description);
        target.addEffect(new CannotMoveEffect(target, this.gameCard.game.game.modelAssets));
        target.showAlertGlow();
        this.gameCard.remove(true, false);
    }
}
