/*
 * Defines an action card that, when it attacks a minion, stuns that minion and then leaves the
 * board. setup fixes its name, costs, art, text and affiliation. thisCardAttackedOtherCard then
 * shows the card text, attaches a CannotMoveEffect to the target, plays the death sound, removes
 * the card and reports its cost.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.effect.CannotMoveEffect;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class DecisiveStrikeCardType extends CardType{
    @Override
    public void setup(final String assets) {
        super.setup(assets);
        setupActionCard("Decisive Strike", 2, 2, 0, "demacia/Garen_Q.png", "Instantly stuns enemy minion for a turn.", MinionType.BUFF, true, false, false, false, false, false, false, false, false, true, false);
        affiliation = Affiliation.DEMACIA;
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
        return new CardSoundEffect(game, gameCard, "sound/card/decisive_strike.ogg", null, null, null, null);
    }

    @Override
    public void thisCardAttackedOtherCard(BoardCard other) {
        super.thisCardAttackedOtherCard(other);
        gameCard.game.hudStage.showMessage(cardName+": "+description);
        // The stun goes onto the minion that was attacked, before this card removes itself.
        other.addEffect(new CannotMoveEffect(other, gameCard.game.game.modelAssets));
        gameCard.soundProvider.onDeath();
        gameCard.remove(false, false);
        // Passes the negated mana value for this card's side once the card is gone.
        gameCard.game.addIndicator(-mana, gameCard.friendly);
    }
}
