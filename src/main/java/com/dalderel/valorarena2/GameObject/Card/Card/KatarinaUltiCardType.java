/*
 * Defines the Death Lotus instant of the Noxus affiliation, using a KatarinaUlti animation
 * provider and an ulti sound. When the instant is played, its work is posted with
 * Gdx.app.postRunnable, so it runs later on the libGDX application thread and not inside the play
 * call. The posted task picks up to three random cards from the given lanes as targets. It finds a
 * KATARINA card on the caster's board and tweens that card, then fires the animation provider,
 * plays the death sound, shows the text and removes itself.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.CardType.Affiliation;
import com.dalderel.valorarena2.GameObject.Card.CardType.CardId;
import com.dalderel.valorarena2.GameObject.Card.CardType.MinionType;
import com.dalderel.valorarena2.GameObject.Card.action.katarina.KatarinaUlti;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class KatarinaUltiCardType extends CardType {
	@Override
	public void setup(String fileName) {
		super.setup(fileName);
		
		setupInstantAction("Death Lotus", "noxus/champions/Katarina_R.png", "Deals [RED]2 damage[] to up to 3 random enemy minions when placed.", 
						MinionType.NONE, true, false, false, false, false, false, true, false, false);
		affiliation = Affiliation.NOXUS;
	}
	
	@Override
	public SpellEffect createActionAnimationProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
		return new KatarinaUlti(game, gameCard);
	}
	@Override
	public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
		// Only the fourth sound argument gets a file. The other four are empty strings, not null.
		return new CardSoundEffect(game, gameCard, "", "", "", "sound/card/katarina/ulti.ogg", "");
	}
	
	@Override
	public void instantPlayedOnBoard(final BoardCard card, final BoardLanes lanes, final boolean friendly, final boolean fromHand) {
		super.instantPlayedOnBoard(card, lanes, friendly, fromHand);
		
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public final void run () {
				Gdx.app.log("katarinaUlti", "post runnable");
				Array<BoardCard> tmpCardTargets = new Array<BoardCard>();
				// Only the new Array is shuffled, so the order of the lanes' cards is not changed.
				tmpCardTargets.addAll(lanes.getAllCards());
				tmpCardTargets.shuffle();
				
				Gdx.app.log("katarinaUlti", "board is mine: " + lanes.ownBoard);
				// At most three targets are taken, and indices past the shuffled size are skipped.
				// For example, two cards on the board give two targets.
				for (int i=0; i<3; ++i) {
					if (i < tmpCardTargets.size) {
						Gdx.app.log("katarinaUlti", "add card to attacked cards: " + tmpCardTargets.get(i).cardData.cardOriginalName);
						((KatarinaUlti)card.actionProvider).targets.add(tmpCardTargets.get(i));
					}
				}
				
				BoardCard katarina = null;
				// Searches playerBoard when friendly and enemyBoard otherwise. If more than one
				// KATARINA card is there, the last one found is used.
				for (BoardCard targetCard : (friendly ? card.game.playerBoard : card.game.enemyBoard).getAllCards()) {
					if (targetCard.cardData.cardType == CardId.KATARINA) {
						Gdx.app.log("katarinaUlti", "found katarina on board");
						katarina = targetCard;
					}
				}
				
				// If no Katarina is found, no tween runs and the provider's target is left null.
				if (katarina != null) {
					// Tween type 1 moves toward -3, 8 and the card's own z over 0.4, eased in
					// quadratically. It starts after a delay of 1 on musicPlayer.
					Tween modAct = Tween.to(katarina, 1, 0.4f).target(-3, 8, katarina.position.z);
					modAct.ease(TweenEquations.easeInQuad);
					modAct.delay(1).start(card.game.game.musicPlayer);
				}
				
				((KatarinaUlti)card.actionProvider).target = katarina;
				
				Gdx.app.log("katarinaUlti", "playing placeOnBoardAsTarget");
				// targets and target must be set before onEvent, because the provider reads them
				// from its fields.
				card.actionProvider.onEvent(lanes, fromHand);
				card.soundProvider.onDeath();
				card.game.hudStage.showMessage(cardName + ": " + description);
				// The instant removes itself at the end of the posted task, after its effects are
				// triggered.
				card.remove(false, false);
			}
		});
	}
}
