/*
 * Defines the instant card that deals 1 damage to every minion on one chosen line.
 * instantPlayedOnBoard starts the animation and the sound, shows the text and triggers effects. It
 * then schedules one delayed hit per occupied slot, so the damage lands after the animation.
 * loadGameAssets preloads the sound that createSoundProvider later hands to CardSoundEffect.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.Card.view.action.draven.WhirlingDeathZones;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.GameObject.lanes.CardSlot;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class DravenUltiCardType extends CardType{
    @Override
    public void setup(final String assets) {
        super.setup(assets);
        setupInstantAction("Whirling Death", "noxus/champions/Draven_WhirlingDeath.png", "Deals [RED]1 damage[] to all minions on selected enemy line.", MinionType.MARKSMAN, true, false, false, false, false, false, false, true, true);
        affiliation = Affiliation.NOXUS;
    }

    @Override
    public void loadGameAssets() {
        // Preloads the same sound path that is passed to CardSoundEffect below.
        gameStage.game.soundCache.load("sound/card/draven/ulti.ogg");
        gameStage.game.batch.load();
    }

    @Override
    public SpellEffect createActionAnimationProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
        return new WhirlingDeathZones(game, gameCard);
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game, BoardCard gameCard) {
        return new CardSoundEffect(game, gameCard, null, null, null, "sound/card/draven/ulti.ogg", null);
    }

    @Override
    public void instantPlayedOnBoard(final BoardCard card, final BoardLanes board, final boolean friendly, final boolean frontLine) {
        super.instantPlayedOnBoard(card, board, friendly, frontLine);

        // The animation starts on the chosen board and line before any damage is scheduled.
        card.actionProvider.onEvent(board, frontLine);
        card.soundProvider.onDeath();

        card.game.hudStage.showMessage(cardName+": "+description);
        card.triggerEffects(false, false);

        int index = 0;
        // Walks the chosen line from its last slot to its first. Each occupied slot gets its own
        // task, so a line with three minions schedules three hits.
        for(int i = (frontLine?board.frontLine:board.backLine).size-1; i>=index; i--)
        {
            final CardSlot slot = (frontLine?board.frontLine:board.backLine).get(i);
            if(slot.card != null)
            {
                //Damage them after the animation
                PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
                    @Override
                    public void run() {
                        // The slot is read again when the task runs, 1.1 seconds later. If its
                        // minion has gone by then, the task does nothing; if a different minion
                        // now sits there, that minion takes the hit.
                        if(slot.card == null) return;
                        slot.card.takeDamage(card, false,1,true);
                    }
                },1.1F);
            }
        }
    }
}
