/*
 * Defines the "Frozen Tomb" instant that stuns one line. When it is played on a chosen line, it
 * starts the frost-ground animation, calls the sound provider's onDeath, shows its description and
 * destroys itself. It then adds a CannotMoveEffect to every occupied slot in that line. The two
 * factory methods create the animation and sound providers that instantPlayedOnBoard reaches
 * through boardCard.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.effect.CannotMoveEffect;
import com.dalderel.valorarena2.GameObject.Card.frostground.FrostGroundAction;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.GameObject.lanes.CardSlot;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class LissandraUltiCardType extends CardType {

    // Methods
    @Override
    public void setup(String word) {
        super.setup(word);

        setupInstantAction("Frozen Tomb", "freljord/champions/Lissandra_R.png", "Stun all minions on "
                        + "selected enemy line for 1 turn.", MinionType.NONE, true, false, false,
                false, false, false, false, true, true);
        affiliation = Affiliation.FRELJORD;
    }
    @Override
    public SpellEffect createActionAnimationProvider(CardId word, BattleStage2 battleStage2, BoardCard boardCard) {
        return new FrostGroundAction(battleStage2, boardCard);
    }
    @Override
    public SoundEffectBase createSoundProvider(CardId word, BattleStage2 battleStage2, BoardCard boardCard) {
        return new CardSoundEffect(battleStage2, boardCard, null, null,
                null, "sound/card/lissandra/ulti.ogg", null);
    }
    @Override
    public void instantPlayedOnBoard(BoardCard boardCard, BoardLanes boardLanes, boolean playerBoard, boolean targetFrontLine) {
        super.instantPlayedOnBoard(boardCard, boardLanes, playerBoard, targetFrontLine);

        // The animation gets the same lanes and line choice that the stun loop below uses.
        boardCard.actionProvider.onEvent(boardLanes, targetFrontLine);
        boardCard.soundProvider.onDeath();
        boardCard.game.hudStage.showMessage(cardName + ": " + description);
        // The instant destroys itself before the stuns are applied. The loop reads only boardLanes
        // and gameStage, not this card.
        boardCard.destroy(false, false);
        CardSlot slot;
        // targetFrontLine selects frontLine or backLine, and that line is walked from its last
        // slot to its first. Empty slots are skipped, so on an empty line only the animation,
        // sound and message happen.
        for (int i = (targetFrontLine ? boardLanes.frontLine : boardLanes.backLine).size - 1; i >= 0; i--) {
            slot = (targetFrontLine ? boardLanes.frontLine : boardLanes.backLine).get(i);
            if (slot.card != null) {
                // Each occupied slot gets its own new effect instance, bound to the card in that
                // slot.
                slot.card.addEffect(new CannotMoveEffect(slot.card, gameStage.game.modelAssets));
            }
        }
    }
}
