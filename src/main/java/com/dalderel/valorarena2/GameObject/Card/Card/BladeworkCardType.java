/*
 * Defines a Demacia buff card that, placed on an ally, attaches an ExtraAttackEffect to it and
 * then leaves the board. Its sound provider holds only the bladework clip, in the fourth slot.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.effect.ExtraAttackEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class BladeworkCardType extends CardType {

    @Override
    public void setup(String suffix) {
        super.setup(suffix);

        setupActionCard("Bladework", 2, 0, 0, "demacia/Fiora_E.png", "Gives selected ally second basic attack next turn.", MinionType.BUFF, false, false, false, false, false, false, false, false, false, false, true);
        this.affiliation = Affiliation.DEMACIA;
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId id, BattleStage2 game, BoardCard gameCard) {
        return new CardSoundEffect(game, gameCard, null, null, null, "sound/card/bladework.ogg", null);
    }

    @Override
    public void cardPlacedOnAlly(BoardCard target) {
        super.cardPlacedOnAlly(target);
        this.gameCard.game.hudStage.showMessage(cardName + ": " + description);

        target.addEffect(new ExtraAttackEffect(target, this.gameCard.game.game.modelAssets));
        // The sound hook fires while the card is still on the board, before remove. After that the
        // card discards itself and shows its mana cost as a negative indicator for its owner.
        gameCard.soundProvider.onDeath();
        this.gameCard.remove(true, false);
        this.gameCard.game.addIndicator(-this.mana, this.gameCard.friendly);
    }

}
