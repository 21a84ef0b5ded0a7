/*
 * Defines the Cloud Drake fighter minion. Its sound provider is a DragonDestroy instead of a
 * CardSoundEffect built from clip paths; otherwise it has no special behaviour.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.effects.DragonDestroy;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class CloudDrakeCardType extends CardType {

    @Override
    public void setup(String suffix) {
        super.setup(suffix);

        setupMinion("Cloud Drake", 4, 3, 4, "clouddrake.png", "", MinionType.FIGHTER);
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId id, BattleStage2 game, BoardCard gameCard) {
        return new DragonDestroy(game, gameCard);
    }
}
