/*
 * Defines the Winds of War action card: setup fixes its name, numbers, image, text and Demacia
 * affiliation, the two factories give each cast its animation and sound, and the attack hook
 * finishes the card after it is used on a target.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.view.animation.WindsOfWrath;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class WindsOfWarCardType extends CardType {

	@Override
	public void setup(String data) {
		// Runs the base setup first, so any fields it fills from data can be overwritten by the
		// fixed values below.
		super.setup(data);

		setupActionCard("Winds of War", 2, 2, 0, "demacia/Galio_Q.png", "Deals [RED]2 damage[] to selected minion.", MinionType.NONE,
				true, false, false, false, false, false, false, false, false, true, false);
		
		affiliation = Affiliation.DEMACIA;
	}
	
	@Override
	public SpellEffect createActionAnimationProvider(CardId id, BattleStage2 game, BoardCard caster) {
		return new WindsOfWrath(game, caster);
	}

	@Override
	public SoundEffectBase createSoundProvider(CardId cardName, BattleStage2 game, BoardCard caster) {
		return new CardSoundEffect(game, caster, "sound/card/windsofwar.ogg", "sound/card/windsofwar2.ogg", null, null, null);
	}

	@Override
	public void thisCardAttackedOtherCard(BoardCard card) {
		super.thisCardAttackedOtherCard(card);
		
		// After the base handling, shows the card's text on the HUD and pushes a negative
		// indicator the size of its card-data mana for the owning side.
		gameCard.game.hudStage.showMessage(cardName + ": " + description);
		gameCard.game.addIndicator(-gameCard.cardData.mana, gameCard.friendly);
		// Destroys the spell card itself, not the target, so it leaves play after this one use.
		gameCard.destroy(true, false);
	}
}
