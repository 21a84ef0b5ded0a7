/*
 * Defines the Darius champion minion, with its own attack, placement and death sounds. As with
 * Ashe, its summon effect runs through a separate card: placement spawns Darius Ulti, whose attack
 * destroys the chosen minion.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class DariusCardType extends CardType {

    @Override
    public void setup(String suffix) {
        super.setup(suffix);

        setupMinion("Darius", 6, 5, 3, "noxus/champions/Darius_Square_0.png", "[RED]SUMMON:[] [RED]Destroys[] selected minion instantly.", MinionType.TANK);
        this.affiliation = Affiliation.NOXUS;
    }

    @Override
    public void cardPlacedOnBoard(BoardLanes boardLanes) {
        super.cardPlacedOnBoard(boardLanes);

        // The spawned card is created on the owner's side, so it belongs to the same side as
        // Darius.
        this.gameCard.game.spawnCard("Darius Ulti", this.gameCard.friendly);
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId id, BattleStage2 game, BoardCard gameCard) {
        return new CardSoundEffect(game, gameCard, "sound/card/darius/attack.ogg", null, "sound/card/darius/place.ogg", null, "sound/card/darius/die.ogg");
    }
}
