/*
 * Defines the Noxious Blast action card. When it hits a card, it runs the base hit logic and shows
 * its description. It then attaches a NoxiousBlastEffect that carries the recurring damage and
 * calls its sound provider's onDeath. Finally it destroys itself and shows the negated-mana
 * indicator on its own side.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.effect.NoxiousBlastEffect;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class NoxiousBlastCardType extends CardType {

    // Methods
    @Override
    public void setup(String word) {
        super.setup(word);
        setupActionCard("Noxious Blast", 2, 0, 0, "noxus/Cassiopeia_Q.png",
                "Deals [RED]1 damage[] at the beginning of enemy turn until minion is destroyed.",
                MinionType.BUFF, true, false,false, false, false, false, false, false, false, true, false);
        affiliation = Affiliation.DEMACIA;
    }
    @Override
    public SoundEffectBase createSoundProvider(CardId word, BattleStage2 battleStage2, BoardCard boardCard) {
        // The sound effect is built for gameCard rather than the boardCard argument, and every
        // sound path is null.
        return new CardSoundEffect(battleStage2, gameCard, null,
                null, null, null, null);
    }
    @Override
    public void thisCardAttackedOtherCard(BoardCard boardCard) {
        super.thisCardAttackedOtherCard(boardCard);

        gameCard.game.hudStage.showMessage(cardName + ": " + description);
        // The recurring damage is kept in the NoxiousBlastEffect attached to the target, so this
        // card can destroy itself right after attaching it.
        boardCard.addEffect(new NoxiousBlastEffect(boardCard, gameCard.game.game.modelAssets));
        gameCard.soundProvider.onDeath();

        gameCard.destroy(false, false);
        // The indicator value is the negated mana field.
        gameCard.game.addIndicator(-mana, gameCard.friendly);
    }
}
