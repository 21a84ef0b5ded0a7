/*
 * Deck list payload: each deck entry carries an identifier, a display name and an integer active
 * marker.
 */
package com.dalderel.valorarena2.Util.JsonSerializedClasses;

import com.badlogic.gdx.utils.Array;

public class DeckInfoJson {
    public Array<SingleDeckInfo> decks;

    public static class SingleDeckInfo {
        public String uniqid;
        public String name;
        public int active;
    }
}
