/*
 * Defines a minion that, when placed, spawns a companion instant card on its own side. It also
 * provides the minion's attack, place and death sounds and a WhirlingDeathCard animation. The line
 * damage promised in its text is not dealt here; it comes from the spawned card.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.Card.view.action.draven.WhirlingDeathCard;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class DravenCardType extends CardType{
    @Override
    public void setup(final String assets) {
        super.setup(assets);
        setupMinion("Draven", 5, 5, 2, "noxus/champions/Draven_Square.png", "[RED]SUMMON:[] Deal [RED]1 damage[] to all minions on selected enemy line when placed.", MinionType.MARKSMAN);

        affiliation = Affiliation.NOXUS;
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
        return new CardSoundEffect(game, gameCard, "sound/card/draven/attack.ogg", null, "sound/card/draven/place.ogg", null, "sound/card/draven/die.ogg");
    }

    @Override
    public SpellEffect createActionAnimationProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
        // A new animation provider is built for each board card of this type.
        return new WhirlingDeathCard(game, gameCard);
    }

    @Override
    public void cardPlacedOnBoard(final BoardLanes enemy) {
        super.cardPlacedOnBoard(enemy);
        // Spawns the card registered under the name "Draven Ulti" for the same side as this
        // minion.
        gameCard.game.spawnCard("Draven Ulti", gameCard.friendly);
    }
}
