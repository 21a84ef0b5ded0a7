/*
 * Defines the Yordle Snap Trap action card: setup fixes its name, numbers, image and text, the
 * factories supply the snap-trap animation and a single sound, and the attack hook stuns the
 * chosen target and then removes the spell card.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.view.effects.SnapTrap;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.Card.effect.CannotMoveEffect;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class YordleSnapTrapCardType extends CardType {

	@Override
	public void setup(String data) {
		super.setup(data);

		setupActionCard("Yordle Snap Trap", 1, 0, 0, "Caitlyn_YordleSnapTrap.png",
				"Stuns selected Enemy Minion for 1 turn.",
				MinionType.BUFF, true, false, false, false, false, false, false, false, false, true, false);
	}
	
	@Override
	public SpellEffect createActionAnimationProvider(CardId id, BattleStage2 game, BoardCard caster) {
		return new SnapTrap(game, caster);
	}

	@Override
	public SoundEffectBase createSoundProvider(CardId cardName, BattleStage2 game, BoardCard caster) {
		// Only the second of the five sound slots is set.
		return new CardSoundEffect(game, caster, null, "card_action/snaptrap/125035083.ogg", null, null, null);
	}

	@Override
	public void thisCardAttackedOtherCard(BoardCard card) {
		super.thisCardAttackedOtherCard(card);
		
		gameCard.game.hudStage.showMessage(cardName + ": " + description);
		
		// The CannotMoveEffect is built for the target card, so the stun belongs to that card and
		// not to this spell, which is destroyed right after.
		card.addEffect(new CannotMoveEffect(card, gameCard.game.game.modelAssets));
		// Uses this type's own mana field for the negative indicator.
		gameCard.game.addIndicator(-mana, gameCard.friendly);
		gameCard.destroy(true, false);
	}
	
}
