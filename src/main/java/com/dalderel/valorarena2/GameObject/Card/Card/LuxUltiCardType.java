/*
 * Defines the "Final Spark" instant, which deals 2 damage to each minion in a chosen line. When
 * played, it starts the beam animation, calls the sound provider's onDeath, shows its description
 * and destroys itself. It then schedules the damage for each occupied slot in that line. The
 * animation and sound providers come from the two factory methods and are reached through
 * boardCard.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.lineskill.BeamUltiAction;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.GameObject.lanes.CardSlot;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class LuxUltiCardType extends CardType {

    // Methods
    @Override
    public void setup(String word) {
        super.setup(word);

        setupInstantAction("Final Spark", "demacia/champions/LuxFinaleFunkeln.png",
                "Deals [RED]2 damage[] to all minions on selected enemy line.", MinionType.NONE,
                true, false, false, false, false, false, false, true, true);
        affiliation = Affiliation.DEMACIA;
    }
    @Override
    public SpellEffect createActionAnimationProvider(CardId word, BattleStage2 battleStage2, BoardCard boardCard) {
        return new BeamUltiAction(battleStage2, boardCard);
    }
    @Override
    public SoundEffectBase createSoundProvider(CardId word, BattleStage2 battleStage2, BoardCard boardCard) {
        return new CardSoundEffect(battleStage2, boardCard, null, null,
                null, "sound/card/Lux_Base_SFX_audio/ulti.ogg", null);
    }
    @Override
    public void instantPlayedOnBoard(BoardCard boardCard, BoardLanes boardLanes, boolean playerBoard, boolean targetFrontLine) {
        super.instantPlayedOnBoard(boardCard, boardLanes, playerBoard, targetFrontLine);

        // The animation gets the same lanes and line choice that the damage loop uses.
        boardCard.actionProvider.onEvent(boardLanes, targetFrontLine);
        boardCard.soundProvider.onDeath();
        boardCard.game.hudStage.showMessage(cardName + ": " + description);
        boardCard.destroy(false, false);
        // targetFrontLine selects frontLine or backLine, and that line is walked from its last
        // slot to its first. Empty slots schedule nothing.
        for (int i = (targetFrontLine ? boardLanes.frontLine : boardLanes.backLine).size - 1; i >= 0; i--) {
            // slot is declared inside the loop, so each anonymous task captures its own
            // effectively final variable.
            CardSlot slot = (targetFrontLine ? boardLanes.frontLine : boardLanes.backLine).get(i);
            if (slot.card != null) {
                PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
                    @Override
                    public final void run() {
                        // The task reads slot.card when it runs, 1.1 seconds after scheduling, so
                        // the damage goes to whatever card is in the slot at that moment.
                        slot.card.takeDamage(null, false, 2, true);
                    }
                }, 1.1f);
            }
        }
    }
}
