/*
 * Defines the Infernal Drake fighter minion, whose sound provider is a DragonDestroy. On placement
 * it shows its text and walks every card on the opposing board. It lowers each card's attack by
 * one where that attack is above zero, and plays pooled particle effect 9 on each card.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.CardType.MinionType;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.effects.DragonDestroy;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class InfernalDrakeCardType extends CardType {
	@Override
	public void setup(String fileName) {
		super.setup(fileName);
		
		setupMinion("Infernal Drake", 5, 4, 3, "infernaldrake.png", "[RED]SUMMON:[] Subtracts [BROWN]1 attack[] from all enemies on board when placed.", MinionType.FIGHTER);
	}
	
	@Override
	public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
		return new DragonDestroy(game, gameCard);
	}
	
	@Override
	public void cardPlacedOnBoard(BoardLanes lanes) {
		super.cardPlacedOnBoard(lanes);
		gameCard.game.hudStage.showMessage(cardName + ": " + description);
		
		ParticleObject p;
		// The opposing board comes from gameCard.friendly: a friendly drake hits enemyBoard, and
		// an enemy drake hits playerBoard.
		for (BoardCard each : (gameCard.friendly ? gameCard.game.enemyBoard : gameCard.game.playerBoard).getAllCards()) {
			// Attack is lowered only when it is above zero, so 3 becomes 2 and 0 stays 0. Totems
			// are not skipped.
			if (each.attack > 0) each.addAttack(-1, true);
			p = gameCard.game.effectPools.get(9).obtain();
			p.setPosition(each.position.x, each.position.y, each.position.z);
			gameCard.game.particles.add(p);
			p.start();
			gameCard.game.particles.release(p, 2, gameCard.game.effectPools.get(9));
		}
	}
}
