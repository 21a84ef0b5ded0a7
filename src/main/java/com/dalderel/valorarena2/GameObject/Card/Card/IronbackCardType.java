/*
 * Defines Ironback as a minion with no type, no card text and no affiliation set.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.CardType.MinionType;

public class IronbackCardType extends CardType {
	@Override
	public void setup(String fileName) {
		super.setup(fileName);
		
		setupMinion("Ironback", 4, 3, 5, "ironback.png", "", MinionType.NONE);
	}
}
