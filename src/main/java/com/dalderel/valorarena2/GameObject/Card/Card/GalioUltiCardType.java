/*
 * Defines the instant card that deals 1 damage to every card on the targeted board, as long as a
 * GALIO card stands on the caster's own side. instantPlayedOnBoard posts all of its work as a
 * Runnable. That Runnable plays the animation and sound, shows the text and searches the caster's
 * board for the GALIO card. Only when one is found does it trigger effects, run a call chain on
 * that card and damage the targeted board. When none is found, the animation, sound and message
 * still happen, but nothing is damaged.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import a.a.d;
import a.a.h;
import a.a.k;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.Card.view.action.galio.GalioUltiPlane;
import com.dalderel.valorarena2.GameObject.Card.view.action.galio.GalioUltiSound;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class GalioUltiCardType extends CardType{
    @Override
    public void setup(final String assets) {
        super.setup(assets);
        setupInstantAction("Hero's Entrance", "demacia/champions/Galio_R.png", "Deals [RED]1 damage[] to all enemy minions.", MinionType.NONE, true, false, false, false, false, false, true, false, false);
        affiliation = Affiliation.DEMACIA;
    }

    @Override
    public SpellEffect createActionAnimationProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
        return new GalioUltiPlane(game, gameCard);
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
        return new GalioUltiSound(game, gameCard);
    }

    @Override
    public void instantPlayedOnBoard(final BoardCard card, final BoardLanes board, final boolean friendly, final boolean frontLine) {
        super.instantPlayedOnBoard(card, board, friendly, frontLine);

        // Gdx.app.postRunnable runs this on the application's render thread before the next frame,
        // not inside this call.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                card.actionProvider.onEvent(board, frontLine);
                card.soundProvider.onDeath();

                card.game.hudStage.showMessage(cardName+": "+description);

                BoardCard target = null;

                BoardLanes lane;
                // The search uses the caster's own board, picked by friendly, and not the board
                // that will be damaged.
                if(friendly)
                {
                    lane = card.game.playerBoard;
                }
                else
                {
                    lane = card.game.enemyBoard;
                }

                for(BoardCard swipe: lane.getAllCards())
                {
                    // If several cards match, the last one in getAllCards order is kept.
                    if(swipe.cardData.cardType == CardId.GALIO)
                    {
                        target = swipe;
                    }
                }

                if(target != null)
                {
                    card.triggerEffects(false, false);

                    // The final value is 19 when the damaged board is the player's board and -14
                    // otherwise.
                    d galio = d.a(target, 1, 0.4F).b(0.0F, 20.0F, 0.0F).a(-3.0F, 3.0F, card.game.playerBoard == board?19.0F:-14.0F);
                    galio.k_3 = h.b;
                    galio.l = k.b;
                    ((d) galio.b(0.0F)).a(card.game.game.handY);

                    // Every card on the targeted board takes 1 damage with a null source, totems
                    // included, since nothing is filtered.
                    final Array<BoardCard> cards = board.getAllCards();

                    int index = 0;
                    for (int i = cards.size-1; i>=index; i--) {
                        cards.get(i).takeDamage(null, false, 1, true);
                    }
                }
            }
        });
    }
}
