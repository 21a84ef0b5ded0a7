package com.dalderel.valorarena2.GameObject.lanes;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;

// Holds the card placed in one board slot
public final class CardSlot
{
    /**
     * A null card marks the slot as free for placement.
     */
    public BoardCard card;
}
