/*
 * Defines the LeBlanc minion card, a Noxus marksman set up with the values 6, 4 and 3. When
 * placed, it spawns a "LeBlanc Ulti" card on its own side after the base placement logic has run.
 * When destroyed, it removes every LEBLANC_ULTI card from its own side's board and then runs the
 * base destruction. LeBlancUltiCardType does the mirror step for LeBlanc herself.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import java.util.Iterator;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class LeBlancCardType extends CardType {

    // Methods
    @Override
    public void setup(String word) {
        super.setup(word);

        setupMinion("LeBlanc", 6, 4, 3, "noxus/champions/Leblanc_Square_0.png", "[RED]SUMMON:[] Creates a copy " +
                "of herself when placed. They both die when one is destroyed.", MinionType.MARKSMAN);

        affiliation = Affiliation.NOXUS;
    }
    @Override
    public boolean testCanPlaceOnBoardNow() {
        // The clone needs a second free place on the same side
        if ((gameCard.friendly && gameStage.playerBoard.getAllCards().size <= 6) ||
                (!gameCard.friendly && gameStage.enemyBoard.getAllCards().size <= 6)) {
            return true;
        }
        return false;
    }
    @Override
    public SoundEffectBase createSoundProvider(CardId word, BattleStage2 battleStage2, BoardCard boardCard) {
        return new CardSoundEffect(battleStage2, boardCard, "sound/card/leblanc/attack.ogg", null,
                "sound/card/leblanc/place.ogg", null, "sound/card/leblanc/die.ogg");
    }
    @Override
    public void cardPlacedOnBoard(BoardLanes boardLanes) {
        super.cardPlacedOnBoard(boardLanes);

        // The clone gets the same friendly flag, so it joins the side of the player who placed
        // LeBlanc.
        gameCard.game.spawnCard("LeBlanc Ulti", gameCard.friendly);
    }
    @Override
    public boolean onCardDestroyed() {
        gameCard.game.hudStage.showMessage(cardName + ": Removes LeBlanc's clone when destroyed.");
        BoardCard card;
        // Matching is by card type, so every clone on this side is removed, including clones from
        // another LeBlanc; with no match, nothing is removed.
        if (gameCard.friendly) {
            for (Iterator<BoardCard> iter = gameStage.playerBoard.getAllCards().iterator(); iter.hasNext();) {
                card = iter.next();
                if (card.cardData.cardType == CardId.LEBLANC_ULTI) {
                    card.remove(false, false);
                }
            }
        } else {
            for (Iterator<BoardCard> iter = gameStage.enemyBoard.getAllCards().iterator(); iter.hasNext();) {
                card = iter.next();
                if (card.cardData.cardType == CardId.LEBLANC_ULTI) {
                    card.remove(false, false);
                }
            }
        }

        // Base destruction runs only after the clones are gone, and its result is returned as is.
        return super.onCardDestroyed();
    }
    @Override
    public String getTestCanPlaceOnBoardNowFailedText() {
        return "Need at least 2 free places on board to place.";
    }
}
