/*
 * Defines a Freljord minion that survives its first destruction. Placement attaches an
 * UndyingRageEffect before the superclass placement logic runs. The first onCardDestroyed call
 * removes one buff, plays the registered ulti sound, resets health and returns false. Later calls
 * defer to the superclass.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.badlogic.gdx.Gdx;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.effect.UndyingRageEffect;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class TryndamereCardType extends CardType {

    /**
     * Held per card-type instance. Once it is true, onCardDestroyed no longer intercepts
     * destruction.
     */
    private boolean ultiProcessed = false;

    @Override
    public void setup(String widgetSet) {
        super.setup(widgetSet);
        setupMinion("Tryndamere", 6, 5, 4, "freljord/champions/Tryndamere_Square.png", "Undying Rage: When about to be [RED]destroyed[] sets his [GREEN]health[] to 2.", MinionType.FIGHTER);
        affiliation = Affiliation.FRELJORD;
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game2, BoardCard gameCard) {
        CardSoundEffect snd = new CardSoundEffect(game2, gameCard, "sound/card/tryndamere/attack.ogg", null, "sound/card/tryndamere/place.ogg", null, "sound/card/tryndamere/die.ogg");
        // The key "tyndamereUlti" must match the playSound call in onCardDestroyed exactly,
        // spelling included.
        snd.registerSound("tyndamereUlti", "sound/card/tryndamere/ulti.ogg");

        return snd;
    }

    @Override
    public void cardPlacedOnBoard(BoardLanes board) {

        gameCard.addEffect(new UndyingRageEffect(this.gameCard, gameStage.game.modelAssets));

        super.cardPlacedOnBoard(board);
    }

    @Override
    public boolean onCardDestroyed() {

        if (!ultiProcessed) {

            // Remove the last effect of type 7 from the card and refresh its effects
            BoardCard card = this.gameCard;
            // Scanning from the end and breaking after one match removes only the newest matching
            // buff, even when several exist.
            for (int i = card.buffs.size - 1; i >= 0; i--) {
                if (card.buffs.get(i).effectType == 7) {
                    card.buffs.removeIndex(i);
                    Gdx.app.postRunnable(card.renderBuffTexts);
                    break;
                }
            }

            gameCard.soundProvider.playSound("tyndamereUlti");

            // Health is set to 2 first, then addHealth(2, false, false) is called. After that the
            // description text and the summon face are refreshed to show the rage is spent.
            gameCard.health = 2;
            gameCard.addHealth(2, false, false);
            description = "Undying Rage: Already used.";
            Gdx.app.postRunnable(gameCard.renderSummonFace);

            ultiProcessed = true;
            return false;
        }

        return super.onCardDestroyed();
    }
}
