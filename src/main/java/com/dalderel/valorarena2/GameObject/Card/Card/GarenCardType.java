/*
 * Defines a fighter minion that, when placed, spawns a companion instant card on its own side. The
 * instant destruction named in its text comes from that spawned card. The class also supplies
 * CardSoundEffect with attack, place and death sounds.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class GarenCardType extends CardType{
    @Override
    public void setup(final String assets) {
        super.setup(assets);
        setupMinion("Garen", 6, 4, 4, "demacia/champions/Garen_Square.png", "[RED]SUMMON:[] [RED]Destroys[] selected minion instantly when placed.", MinionType.FIGHTER);
        affiliation = Affiliation.DEMACIA;
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
        return new CardSoundEffect(game, gameCard, "sound/card/Garen_Base_VO_audio.wpk/attack.ogg", null, "sound/card/Garen_Base_VO_audio.wpk/place.ogg", null, "sound/card/Garen_Base_VO_audio.wpk/die.ogg");
    }

    @Override
    public void cardPlacedOnBoard(final BoardLanes enemy) {
        super.cardPlacedOnBoard(enemy);
        // Spawns the card registered under the name "Garen Ulti" for the same side as this minion.
        gameCard.game.spawnCard("Garen Ulti", gameCard.friendly);
    }
}
