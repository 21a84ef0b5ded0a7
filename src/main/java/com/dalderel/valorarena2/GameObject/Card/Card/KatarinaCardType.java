/*
 * Defines the Katarina fighter minion of the Noxus affiliation, with attack, place and death
 * sounds. This class holds no damage logic. On placement it only spawns a card by the name
 * "Katarina Ulti" through spawnCard.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.CardType.Affiliation;
import com.dalderel.valorarena2.GameObject.Card.CardType.CardId;
import com.dalderel.valorarena2.GameObject.Card.CardType.MinionType;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class KatarinaCardType extends CardType {
	@Override
	public void setup(String fileName) {
		super.setup(fileName);
		
		setupMinion("Katarina", 5, 4, 2, "noxus/champions/Katarina_Square.png", "[RED]SUMMON:[] Deal [RED]2 damage[] to up to 3 random enemy minions when placed.", MinionType.FIGHTER);
		affiliation = Affiliation.NOXUS;
	}
	
	@Override
	public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
		return new CardSoundEffect(game, gameCard, "sound/card/katarina/attack.ogg", null, "sound/card/katarina/place.ogg", null, "sound/card/katarina/die.ogg");
	}
	
	@Override
	public void cardPlacedOnBoard (BoardLanes lanes) {
		super.cardPlacedOnBoard(lanes);
		// Passes gameCard.friendly, so the spawned card is on the same side as Katarina.
		gameCard.game.spawnCard("Katarina Ulti", gameCard.friendly);
	}
}
