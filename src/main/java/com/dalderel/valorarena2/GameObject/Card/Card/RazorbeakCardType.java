/*
 * Defines a minion card named Crimson Raptor with its own sound provider and no other behaviour.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class RazorbeakCardType extends CardType {

    @Override
    public void setup(String widgetSet) {
        super.setup(widgetSet);
        setupMinion("Crimson Raptor", 3, 4, 2, "razorbeak.png", "", MinionType.NONE);
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game2, BoardCard gameCard) {
        return new CardSoundEffect(game2, gameCard, null, null, "sound/card/put_on_board_razorbeak.ogg", null, null);
    }
}
