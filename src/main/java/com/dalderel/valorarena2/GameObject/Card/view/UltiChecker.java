package com.dalderel.valorarena2.GameObject.Card.view;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.data.CardType;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;

public final class UltiChecker {
	
	private static final CardType[] ULTIMATE_TYPES = {
		CardType.FIORA_ULTI, CardType.GAREN_ULTI, CardType.LUX_ULTI, CardType.GALIO_ULTI, CardType.ASHE_ULTI,
		CardType.DRAVEN_ULTI, CardType.DARIUS_ULTI, CardType.KATARINA_ULTI, CardType.LISSANDRA_ULTI
	};
	
	/**
	 * A listed ultimate needs at least one card on the opposing lane. isPlayerNexus decides which
	 * lane counts as opposing. LEBLANC_ULTI is refused when the caster's own lane holds exactly 8
	 * cards. Any other card returns true.
	 */
	public static boolean canCastUlti(BoardCard card, boolean isPlayerNexus, BoardLanes playerLane, BoardLanes enemyLane) {
		
		for(CardType id : ULTIMATE_TYPES) {
			if(id == card.cardData.cardType && ( (isPlayerNexus && enemyLane.getAllCards().size == 0) ||
					(!isPlayerNexus && playerLane.getAllCards().size == 0) ) ) {
				return false;
			}
		}
		
		if(card.cardData.cardType == CardType.LEBLANC_ULTI) {
			if( (isPlayerNexus && playerLane.getAllCards().size == 8)
					|| (!isPlayerNexus && enemyLane.getAllCards().size == 8)) {
				return false;
			}
		}
		return true;
	}
}
