/*
 * Defines a totem with no attack that adds attacks to minions in its own line. Each time beginTurn
 * runs, it picks a board from the friendly argument and a line from the totem's laneIndex. It then
 * raises attacksLeft by one for every occupied slot in that line. Nothing else in the class holds
 * state.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.GameObject.lanes.CardSlot;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class DemacianStandardCardType extends CardType{
    @Override
    public void setup(final String assets) {
        super.setup(assets);
        setupTotem("Demacian Standard", 4, 0, 6, "demacia/JarvanIV_DemacianStandard.png", "Gives additional attack to all minions in the same line on turn start.", MinionType.NONE);
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
        return new CardSoundEffect(game, gameCard, null, null, "sound/card/demacian_standard.ogg", null, null);
    }

    //Triggers anytime on beginning turn
    //This card provides additional attack for all minions on it's lane at the start of every turn
    @Override
    public void beginTurn(boolean friendly) {
        super.beginTurn(friendly);

        // The board comes from the friendly argument passed in, not from the totem's own side.
        BoardLanes cards;
        if(friendly)
        {
            cards = gameCard.game.playerBoard;
        }
        else
        {
            cards = gameCard.game.enemyBoard;
        }

        Array<CardSlot> lane;

        // A true laneIndex selects the front line, a false one the back line.
        if(gameCard.laneIndex)
        {
            lane = cards.frontLine;
        }
        else
        {
            lane = cards.backLine;
        }

        for(final CardSlot card: lane)
        {
            // Empty slots are skipped. With two occupied slots, each card gains one extra attack
            // per call, so two calls give each of them two.
            if(card.card != null)
            {
                card.card.attacksLeft+=1;
            }
        }
    }
}
