/*
 * Defines the clone card. It is first set up as the instant action "Shadow of the Rose" and then
 * turned into a minion with 4 attack and 3 health when it lands on the board. When destroyed, it
 * destroys every LEBLANC card on its own side before the base destruction runs. This pairs with
 * LeBlancCardType, which spawns this card and removes it when LeBlanc dies.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import java.util.Iterator;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class LeBlancUltiCardType extends CardType {

    // Methods
    @Override
    public void setup(String word) {
        super.setup(word);

        setupInstantAction("Shadow of the Rose", "noxus/champions/LeBlancR.png", "Creates a copy of LeBlanc when placed."
                + " They both die when one is destroyed.", MinionType.MARKSMAN, true, false, true,
                false, false, false, false, false, false);
        // These flags override what setupInstantAction configured, so the instant can take a slot
        // in either line the way a minion does.
        isMinion = true;
        canBePlacedOnBackLine = true;
        canBePlacedOnFrontLine = true;

        affiliation = Affiliation.NOXUS;
    }
    @Override
    public SoundEffectBase createSoundProvider(CardId word, BattleStage2 battleStage2, BoardCard boardCard) {
        return new CardSoundEffect(battleStage2, boardCard, "sound/card/leblanc/attack.ogg", null,
                "sound/card/leblanc/ulti.ogg", null, "sound/card/leblanc/die.ogg");
    }
    @Override
    public void cardPlacedOnBoard(BoardLanes boardLanes) {
        // super.cardPlacedOnBoard is not called. Instead, the instant-play flags are cleared and
        // the card is revealed before it is reconfigured as a minion.
        forcedPlayNow = false;
        cannotTargetNexus = false;
        gameCard.cardHidden = false;

        // This reruns setup as a 0/4/3 minion with an empty description. The placed card's own
        // attack and health are then set to the same 4 and 3, and its texture is rendered again so
        // it shows the new stats.
        setupMinion("Shadow of the Rose", 0, 4, 3, "noxus/champions/LeBlancR.png", "", MinionType.MARKSMAN);

        gameCard.attack = 4;
        gameCard.health = 3;
        gameCard.renderCardTexture();
    }
    @Override
    public boolean onCardDestroyed() {
        gameCard.game.hudStage.showMessage(cardName + ": Removes LeBlanc when destroyed.");
        BoardCard card;
        // Only this card's own side is searched, so an opposing LeBlanc is never touched.
        if (gameCard.friendly) {
            for (Iterator<BoardCard> iter = gameStage.playerBoard.getAllCards().iterator(); iter.hasNext();) {
                card = iter.next();
                if (card.cardData.cardType == CardId.LEBLANC) {
                    card.destroy(false, false);
                }
            }
        } else {
            for (Iterator<BoardCard> iter = gameStage.enemyBoard.getAllCards().iterator(); iter.hasNext();) {
                card = iter.next();
                if (card.cardData.cardType == CardId.LEBLANC) {
                    card.destroy(false, false);
                }
            }
        }

        return super.onCardDestroyed();
    }
}
