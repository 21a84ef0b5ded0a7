package com.dalderel.valorarena2.Util.JsonSerializedClasses;

import com.badlogic.gdx.utils.Array;

public class DeckContentsJson {
    public Array<SingleCardInfo> cardsOwned; // holds a list of all the cards in this user account
	/**
	 * Unlike cardsOwned, these entries carry only card_type and no deck name.
	 */
	public Array<CardInDeckInfo> cardsInDeck;
	
	public static class CardInDeckInfo {
		public String card_type;
	}
}
