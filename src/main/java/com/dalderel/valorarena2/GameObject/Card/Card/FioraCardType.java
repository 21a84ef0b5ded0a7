/*
 * Defines a minion that, when placed, spawns a companion instant card on its own side. That
 * spawned card is meant to carry the double-damage effect named in the text. The class also
 * supplies the FioraSoundCard sound provider.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.action.fiora.FioraSoundCard;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class FioraCardType extends CardType{
    @Override
    public void setup(final String assets) {
        super.setup(assets);
        setupMinion("Fiora", 6, 6, 3, "demacia/champions/Fiora_Square.png", "[RED]SUMMON:[] Makes 1 selected enemy minion take [RED]double damage[].", MinionType.FIGHTER);
        affiliation = Affiliation.DEMACIA;
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
        return new FioraSoundCard(game, gameCard);
    }

    @Override
    public void cardPlacedOnBoard(final BoardLanes enemy) {
        super.cardPlacedOnBoard(enemy);
        // Spawns the card registered under the name "Fiora Ulti" for the same side as this minion.
        gameCard.game.spawnCard("Fiora Ulti", gameCard.friendly);
    }
}
