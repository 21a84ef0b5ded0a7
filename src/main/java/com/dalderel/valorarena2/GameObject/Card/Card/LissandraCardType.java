/*
 * Defines the Lissandra minion card for Freljord. When placed, it runs the base placement and then
 * spawns a "Lissandra Ulti" card on the same side. The line stun described in its text is carried
 * out by LissandraUltiCardType.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class LissandraCardType extends CardType {

    // Methods
    @Override
    public void setup(String word) {
        super.setup(word);

        setupMinion("Lissandra", 5, 4, 4, "freljord/champions/Lissandra_Square.png",
                "[RED]SUMMON:[] Stuns all minions on selected enemy line for 1 turn.", MinionType.NONE);

        affiliation = Affiliation.FRELJORD;
    }
    @Override
    public SoundEffectBase createSoundProvider(CardId word, BattleStage2 battleStage2, BoardCard boardCard) {
        return new CardSoundEffect(battleStage2, boardCard, "sound/card/lissandra/attack.ogg", null,
                "sound/card/lissandra/place.ogg", null, "sound/card/lissandra/die.ogg");
    }
    @Override
    public void cardPlacedOnBoard(BoardLanes boardLanes) {
        super.cardPlacedOnBoard(boardLanes);

        // The spawned card takes Lissandra's friendly flag, so it belongs to the same player.
        gameCard.game.spawnCard("Lissandra Ulti", gameCard.friendly);
    }
}
