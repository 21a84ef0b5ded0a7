/*
 * Defines an action card that stealths every non-totem ally on one chosen line.
 * cardPlayedOnEnemyLine stores the board and line, then runs the shared task: at once for a
 * friendly play, or after a draw and a 2-second delay otherwise. The task plays the animation and
 * sound, stealths the matching cards and removes this card. loadGameAssets must run first, because
 * that is where the task is created.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.Util.PauseMonitor;

public class FogOfWarCardType extends CardType{
    /**
     * Set by cardPlayedOnEnemyLine before the task reads it, whether the task runs at once or
     * later.
     */
    private BoardLanes board;
    private boolean frontLine;
    /**
     * Null until loadGameAssets has run.
     */
    private PauseMonitor.ScheduledTask playCardTask;

    @Override
    public void setup(final String assets) {
        super.setup(assets);
        setupActionCard("Fog Of War", 3, 0, 0, "fog_of_war.png", "Makes all ally minions on selected line stealthed.", MinionType.NONE, true, false, false, false, false, false, false, true, true, false, false);
    }

    @Override
    public void loadGameAssets() {
        playCardTask = new PauseMonitor.ScheduledTask() {
            @Override
            public void run() {
                gameCard.actionProvider.onEvent(board, frontLine);
                gameCard.soundProvider.onDeath();

                //Go through allied line and make cards stealthy
                for(BoardCard card: board.getAllCards())
                {
                    // A true laneIndex means front line, so only cards on the chosen line pass
                    // this test. Totems are never stealthed.
                    if(((frontLine && card.laneIndex) || (!frontLine && !card.laneIndex)) && !card.cardData.isTotem)
                    {
                        card.setStealthed(true);
                    }
                }

                // The card removes itself only after the stealth has been applied.
                gameCard.remove(true, false);
            }
        };
    }

    @Override
    public void cardPlayedOnEnemyLine(BoardLanes board, boolean frontLine) {
        super.cardPlayedOnEnemyLine(board, frontLine);
        this.board = board;
        this.frontLine = frontLine;

        // A non-friendly play first draws the card and runs the task 2 seconds later. A friendly
        // play runs the task at once, on this call. Either way, the message and indicator below
        // are issued straight away.
        if(!gameCard.friendly)
        {
            gameCard.drawCard();
            PauseMonitor.schedule(playCardTask, 2F);
        }
        else
        {
            playCardTask.run();
        }

        gameCard.game.hudStage.showMessage(cardName+": "+description);
        gameCard.game.addIndicator(-mana, gameCard.friendly);
    }
}
