/*
 * Defines the Mountain Drake minion card. After the base placement, it shows its description and
 * gives every non-totem card on its own side 1 attack. Each buffed card also gets a particle
 * effect taken from effect pool 9. Sound is handled by a DragonDestroy provider instead of a
 * CardSoundEffect.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import java.util.Iterator;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.effects.DragonDestroy;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class MountainDrakeCardType extends CardType {

    // Methods
    @Override
    public void setup(String word) {
        super.setup(word);

        setupMinion("Mountain Drake", 7, 5, 5, "mountaindrake.png",
                "[RED]SUMMON:[] Adds [BROWN]1 attack[] to all allies on board when placed.", MinionType.FIGHTER);
    }
    @Override
    public SoundEffectBase createSoundProvider(CardId word, BattleStage2 battleStage2, BoardCard boardCard) {
        return new DragonDestroy(battleStage2, boardCard);
    }
    @Override
    public void cardPlacedOnBoard(BoardLanes boardLanes) {
        super.cardPlacedOnBoard(boardLanes);

        BoardCard boardCard;
        ParticleObject particleObject;
        gameCard.game.hudStage.showMessage(cardName + ": " + description);
        // The board is chosen by the drake's friendly flag. Because the drake is already placed
        // when this runs, it is included in the loop and buffs itself too.
        for (Iterator<BoardCard> iter = (gameCard.friendly ? gameCard.game.playerBoard : gameCard.game.enemyBoard).
                getAllCards().iterator(); iter.hasNext();) {
            boardCard = iter.next();
            // Totem cards are skipped, so they get neither the attack nor the particle effect.
            if (!boardCard.cardData.isTotem) {
                boardCard.addAttack(1, true);
                // Each particle is taken from pool 9, positioned on the buffed card, added and
                // started. It is then handed to release with the value 2 and the same pool it came
                // from.
                particleObject = gameCard.game.effectPools.get(9).obtain();
                particleObject.setPosition(boardCard.position.x, boardCard.position.y, boardCard.position.z);
                gameCard.game.particles.add(particleObject);
                particleObject.start();
                gameCard.game.particles.release(particleObject, 2, gameCard.game.effectPools.get(9));
            }
        }
    }
}
