/*
 * Defines a one-shot Freljord action card that gives a chosen ally +2 attack. It then posts its
 * mana as a negative indicator and removes itself. Totems are refused as targets, and a fixed
 * message explains why.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.CardType.Affiliation;
import com.dalderel.valorarena2.GameObject.Card.CardType.MinionType;

public class IcebornGauntletCardType extends CardType {
	@Override
	public void setup(String fileName) {
		super.setup(fileName);
		
		setupActionCard("Iceborn Gauntlet", 
			1, 0, 0, 
			"freljord/3025_Frozen_Fist.png", 
			"Add [BROWN]2 attack[] to a single ally minion.", 
			MinionType.NONE, 
			true, false, false, false, false, false, false,
			false, false, false, true);
		affiliation = Affiliation.FRELJORD;
	}
	
	@Override
	public void cardPlacedOnAlly(BoardCard target) {
		super.cardPlacedOnAlly(target);
		gameCard.game.hudStage.showMessage(cardName + ": " + description);
		target.addAttack(2, true);
		// Mana is read from cardData here, not from the type's own mana field.
		gameCard.game.addIndicator(-gameCard.cardData.mana, gameCard.friendly);
		gameCard.remove(false, false);
	}
	
	@Override
	public boolean testCanPlaceOnAllyNow(BoardCard target) {
		// Returns false only for totems, and getTestCanPlaceOnAllyNowFailedText supplies the text
		// for that refusal.
		return target.cardData.isTotem == false;
	}
	
	@Override
	public String getTestCanPlaceOnAllyNowFailedText (BoardCard target) {
		return "Iceborn Gauntlet cannot be given to Totems!";
	}
}
