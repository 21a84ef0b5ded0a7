/*
 * A concrete SoundEffectBase with no overrides, so it uses the base class's default sounds,
 * aliases and music as they are.
 */
package com.dalderel.valorarena2.GameObject.Card.view;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.lobby.BattleStage2;

/**
 * default implementation for card
 */
public class BasicSoundEffect extends SoundEffectBase {

	public BasicSoundEffect(BattleStage2 game, BoardCard card) {
		super(game, card);
	}

}
