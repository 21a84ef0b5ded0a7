/*
 * Defines the Golden Aegis action card of the Demacia affiliation. Setup registers its name,
 * numbers, art, text and flags. When the card is dropped on an allied card, cardPlacedOnAlly shows
 * the card text, attaches an InvulnerableEffect to that target, plays the placement sound for the
 * target, removes this card and posts its mana as a negative indicator for its side.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.CardType.Affiliation;
import com.dalderel.valorarena2.GameObject.Card.CardType.CardId;
import com.dalderel.valorarena2.GameObject.Card.CardType.MinionType;
import com.dalderel.valorarena2.GameObject.Card.effect.InvulnerableEffect;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class GoldenAegisCardType extends CardType {
	@Override
	public void setup(String fileName) {
		super.setup(fileName);
		
		setupActionCard("Golden Aegis", 2, 0, 0, "demacia/JarvanIV_GoldenAegis.png", "Makes one allied minion invulnerable to damage for a turn.", MinionType.BUFF, true, false, false, false, false, false, false, false, false, false, true);
		affiliation = Affiliation.DEMACIA;
	}
	
	@Override
	public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
		return new CardSoundEffect(game, gameCard, null, null, "sound/card/golden_aegis.ogg", null, null);
	}
	
	@Override
	public void thisCardAttackedOtherCard (BoardCard target) {
		super.thisCardAttackedOtherCard(target);
	}
	
	@Override
	public void cardPlacedOnAlly (BoardCard target) {
		super.cardPlacedOnAlly(target);
		gameCard.game.hudStage.showMessage(cardName + ": " + description);
		// The effect is built for the target with the game's shared model assets, so the target
		// keeps it after this card is gone.
		target.addEffect(new InvulnerableEffect(target, gameCard.game.game.modelAssets));
		gameCard.soundProvider.playPutOnBoard(target);
		// The card removes itself right after use, so each copy works once.
		gameCard.remove(false, false);
		// Reads this type's own mana field and negates it, so a mana value of 2 is shown as -2 for
		// the side in gameCard.friendly.
		gameCard.game.addIndicator(-mana, gameCard.friendly);
	}
}
