/*
 * Defines an action card that, when played on an enemy line, destroys every card on that line and
 * then itself. cardPlayedOnEnemyLine stores the target board and line in fields. A task built in
 * loadGameAssets reads them later, so loadGameAssets must run before any play. Friendly plays run
 * the task at once. Other plays draw the card and schedule the task with PauseMonitor after 2f.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.Card.view.effects.Obliterator;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class ObliteratorCardType extends CardType {

    /**
     * Written on every play and read only when playCardTask runs, which may happen after the play
     * has returned.
     */
    private BoardLanes _board;
    private boolean _frontLine;
    private PauseMonitor.ScheduledTask playCardTask;

    @Override
    public void setup(String widgetSet) {
        super.setup(widgetSet);
        setupActionCard("Obliterator", 5, 0, 0, "obliterator.png", "[RED]Kills[] all minions on selected enemy line instantly.",  MinionType.NONE, true, false, false, false, true, true, false, false, false, false, false);
    }

    @Override
    public void loadGameAssets() {
        playCardTask = new PauseMonitor.ScheduledTask() {
            @Override
            public final void run() {
                gameCard.actionProvider.onEvent(_board, _frontLine);

                gameCard.soundProvider.onDeath();

                for (final BoardCard enemyGameCard : _board.getAllCards())
                    if (_frontLine && enemyGameCard.laneIndex || !_frontLine && !enemyGameCard.laneIndex) {
                        enemyGameCard.destroy(true, false);
                    }

                // The spell card itself is removed last, after the action animation, the death
                // sound and the line kills.
                gameCard.destroy(true, false);
            }
        };
    }

    @Override
    public void cardPlayedOnEnemyLine(final BoardLanes board, final boolean frontLine) {
        super.cardPlayedOnEnemyLine(board, frontLine);

        _board = board;
        _frontLine = frontLine;

        if (!gameCard.friendly) {
            gameCard.drawCard();
            PauseMonitor.schedule(playCardTask, 2f);
        }
        else
            playCardTask.run();

        // The message and the negative mana indicator appear at once, even while a scheduled task
        // is still waiting to run.
        gameCard.game.hudStage.showMessage(this.cardName + ": " + this.description);
        gameCard.game.addIndicator(-mana, gameCard.friendly);
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 game2, BoardCard gameCard) {
        return new CardSoundEffect(game2, gameCard, null, null, null, "sound/card/obliterator/obliterator_01.ogg", null);
    }

    @Override
    public SpellEffect createActionAnimationProvider(CardId cardId, BattleStage2 game2, BoardCard gameCard) {
        return new Obliterator(game2, gameCard);
    }

    @Override
    public void beforeCardAttackingOtherCard(BoardCard card) {
        super.beforeCardAttackingOtherCard(card);
    }
}
