/*
 * Defines a minion card whose placement adds 1 health to every card on its own side's board and
 * plays a particle over each. The side is picked from gameCard.friendly, not from the board
 * argument.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.effects.DragonDestroy;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class OceanDrakeCardType extends CardType {

    @Override
    public void setup(String widgetSet) {
        super.setup(widgetSet);
        setupMinion("Ocean Drake", 6, 4, 4, "oceandrake.png", "[RED]SUMMON:[] Adds [GREEN]1 health[] to all allies on board when placed.", MinionType.TANK);
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game2, BoardCard gameCard) {
        return new DragonDestroy(game2, gameCard);
    }

    @Override
    public void cardPlacedOnBoard(BoardLanes board) {
        super.cardPlacedOnBoard(board);
        gameCard.game.hudStage.showMessage(this.cardName + ": " + this.description);

        // There is no isTotem check here, so totems gain health too. Each card gets its own
        // particle from pool 8, which is passed to release after 2f.
        for (BoardCard c : (gameCard.friendly ? gameCard.game.playerBoard : gameCard.game.enemyBoard).getAllCards()) {

            c.addHealth(1, false, true);
            ParticleObject particleO = gameCard.game.effectPools.get(8).obtain();
            particleO.setPosition(c.position.x, c.position.y, c.position.z);
            gameCard.game.particles.add(particleO);

            particleO.start();

            gameCard.game.particles.release(particleO, 2f, gameCard.game.effectPools.get(8));

        }
    }
}
