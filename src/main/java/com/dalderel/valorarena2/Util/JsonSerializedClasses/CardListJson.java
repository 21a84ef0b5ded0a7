package com.dalderel.valorarena2.Util.JsonSerializedClasses;

import com.badlogic.gdx.utils.Array;

/**
 * Field names act as the JSON keys, so renaming one breaks existing data.
 */
public class CardListJson {
    public Array<SingleCardInfo> cardsOwned; // holds a list of all the cards in this user account
    public Array<SingleCardInfo> cardsInDeck;
}
