/*
 * Defines the Murk Wolf minion with fixed stats, image and empty text, and gives it its own wolf
 * sounds.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class WolfCardType extends CardType {
	@Override
	public void setup(String data) {
		super.setup(data);

		setupMinion("Murk Wolf", 4, 5, 3, "wolf.png", "", MinionType.NONE);
	}
	
	@Override
	public SoundEffectBase createSoundProvider(CardId cardName, BattleStage2 game, BoardCard caster) {
		// Fills only the first, third and fifth of the five sound slots, with the attack,
		// placement and destroy clips; the rest are null.
		return new CardSoundEffect(game, caster, "sound/card/attack_wolves.ogg", null, "sound/card/put_on_board_wolves.ogg", null, "sound/card/destroy_wolves.ogg");
	}
}
