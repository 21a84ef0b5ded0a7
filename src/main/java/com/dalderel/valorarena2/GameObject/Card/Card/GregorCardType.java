/*
 * Defines the Gregor fighter minion of the Freljord affiliation. It has no card text. Its sound
 * provider is given only the third sound argument, which is the slot where Gragas and Katarina
 * pass their place sound. The other four sound arguments are left null, and all other behavior
 * comes from CardType.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.CardType.Affiliation;
import com.dalderel.valorarena2.GameObject.Card.CardType.CardId;
import com.dalderel.valorarena2.GameObject.Card.CardType.MinionType;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class GregorCardType extends CardType {
	@Override
	public void setup(String fileName) {
		super.setup(fileName);
		
		setupMinion("Gregor", 3, 3, 2, "freljord/gregor.png", "", MinionType.FIGHTER);
		affiliation = Affiliation.FRELJORD;
	}
	
	@Override
	public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
		return new CardSoundEffect(game, gameCard, null, null, "sound/card/gregor.ogg", null, null);
	}
}
