/*
 * Defines a tank minion that, when placed, spawns a companion instant card on its own side. The
 * damage to all enemy minions named in its text comes from that spawned card. The class also
 * supplies the GalioSoundCard sound provider.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.action.galio.GalioSoundCard;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class GalioCardType extends CardType{
    @Override
    public void setup(final String assets) {
        super.setup(assets);
        setupMinion("Galio", 6, 3, 5, "demacia/champions/Galio_Square.png", "[RED]SUMMON:[] Deals [RED]1 damage[] to all enemy minions.", MinionType.TANK);

        affiliation = Affiliation.DEMACIA;
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
        return new GalioSoundCard(game, gameCard);
    }

    @Override
    public void cardPlacedOnBoard(final BoardLanes enemy) {
        super.cardPlacedOnBoard(enemy);
        // Spawns the card registered under the name "Galio Ulti" for the same side as this minion.
        gameCard.game.spawnCard("Galio Ulti", gameCard.friendly);
    }
}
