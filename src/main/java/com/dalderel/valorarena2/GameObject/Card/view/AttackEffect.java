/*
 * A final SpellEffect that adds nothing, so it uses every inherited animation and empty hook
 * unchanged.
 */
package com.dalderel.valorarena2.GameObject.Card.view;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class AttackEffect extends SpellEffect {

	public AttackEffect(BattleStage2 game, BoardCard card) {
		super(game, card);
	}
}
