/*
 * Decides from lane occupancy alone whether a card may be cast.
 */
package com.dalderel.valorarena2.GameObject.Card.view;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType.CardId;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;

public final class UltiChecker {
	
	private static final CardId[] ULTIMATE_TYPES = {
		CardId.FIORA_ULTI, CardId.GAREN_ULTI, CardId.LUX_ULTI, CardId.GALIO_ULTI, CardId.ASHE_ULTI,
		CardId.DRAVEN_ULTI, CardId.DARIUS_ULTI, CardId.KATARINA_ULTI, CardId.LISSANDRA_ULTI
	};
	
	public static boolean canCastUlti(BoardCard card, boolean isPlayerNexus, BoardLanes playerLane, BoardLanes enemyLane) {
		
		// card and its cardData must be non-null. Each listed id needs at least one card on the
		// opposing side: enemyLane when isPlayerNexus is true, playerLane otherwise.
		for(CardId id : ULTIMATE_TYPES) {
			if(id == card.cardData.cardType && ( (isPlayerNexus && enemyLane.getAllCards().size == 0) ||
					(!isPlayerNexus && playerLane.getAllCards().size == 0) ) ) {
				return false;
			}
		}
		
		// This id is refused when its own side holds exactly 8 cards. Any other count, and any
		// card not checked here, gives true.
		if(card.cardData.cardType == CardId.LEBLANC_ULTI) {
			if( (isPlayerNexus && playerLane.getAllCards().size == 8)
					|| (!isPlayerNexus && enemyLane.getAllCards().size == 8)) {
				return false;
			}
		}
		return true;
	}
}
