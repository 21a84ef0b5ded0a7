/*
 * Defines the Rift Herald as a tank minion with no card text and no affiliation set.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.CardType.MinionType;

public class HeraldCardType extends CardType {
	@Override
	public void setup(String fileName) {
		super.setup(fileName);
		
		setupMinion("Rift Herald", 5, 3, 6, "riftherald.png", "", MinionType.TANK);
	}
}
