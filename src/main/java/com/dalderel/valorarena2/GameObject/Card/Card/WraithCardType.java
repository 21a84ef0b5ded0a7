/*
 * Defines the Wraith minion with fixed stats, image and empty text, and overrides no sound or
 * animation.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.CardType;

public class WraithCardType extends CardType {
	@Override
	public void setup(String data) {
		super.setup(data);

		setupMinion("Wraith", 2, 3, 1, "wraith.png", "", MinionType.NONE);
	}
}
