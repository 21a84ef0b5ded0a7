/*
 * Defines a minion whose attacks splash 1 extra damage across the whole line being attacked.
 * thisCardAttackedOtherCard works out which board to hit from this card's side, and which line
 * from the target's laneIndex. It then damages every other occupied slot in that line, with this
 * card as the source.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.effects.DragonDestroy;
import com.dalderel.valorarena2.GameObject.lanes.CardSlot;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class ElderDragonCardType extends CardType{
    @Override
    public void setup(final String assets) {
        super.setup(assets);
        setupMinion("Elder Dragon", 7, 6, 4, "elderdragon.png", "When attacking deals additional [RED]1 damage[] to whole line.", MinionType.MARKSMAN);
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
        return new DragonDestroy(game, gameCard);
    }

    @Override
    public void thisCardAttackedOtherCard(final BoardCard other) {
        super.thisCardAttackedOtherCard(other);

        gameCard.game.hudStage.showMessage(cardName+": "+description);

        // All four branches below replace this empty array, since friendly and laneIndex together
        // cover every case.
        Array<CardSlot> list = new Array<>();

        //We need to know what lane we are attacking on
        if(gameCard.friendly && other.laneIndex)
        {
            //Attacking enemy front line
            list = gameCard.game.enemyBoard.frontLine;
        }
        else if(gameCard.friendly && !other.laneIndex)
        {
            //Attacking enemy back line
            list = gameCard.game.enemyBoard.backLine;
        }
        else if(!gameCard.friendly && other.laneIndex)
        {
            //Attacking player front line
            list = gameCard.game.playerBoard.frontLine;
        }
        else if(!gameCard.friendly && !other.laneIndex)
        {
            //Attacking player back line
            list = gameCard.game.playerBoard.backLine;
        }

        //Go through whole list and damage card, but don't damage the lane enemy
        int index = 0;
        // Runs from the last slot to the first. It skips empty slots and the card that was
        // attacked, which takes only the normal hit. For a line of three minions where the middle
        // one is attacked, the two outer ones take 1 damage each.
        for(int i = list.size-1; i>=index; i--)
        {
            if(list.get(i).card != null && list.get(i).card != other)
            {
                list.get(i).card.takeDamage(gameCard, false, 1, true);
            }
        }
    }
}
