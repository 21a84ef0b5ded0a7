/*
 * Queued step that asks a TurnCallbacks for the turn order and sets up the match start when the
 * answer arrives. handlePoint stores the first and second player, animates the first-turn banner
 * on the HUD, sets both mana maxima to 2, starts the PVP turn timer and spawns the opening cards.
 * Only then does it finish, so the queue waits until the chooser responds.
 */
package com.dalderel.valorarena2.callbacks;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.enemy.PointCallback;
import com.dalderel.valorarena2.enemy.TurnCallbacks;
import com.dalderel.valorarena2.lobby.BattleStage2;
import com.dalderel.valorarena2.lobby.CardSpawner;
import com.dalderel.valorarena2.hud.FirstTurnBanner;

public final class FirstTurnAction extends Action2 {
    private final TurnCallbacks chooser;

    public FirstTurnAction(BattleStage2 board, TurnCallbacks chooser) {
        super(board);
        this.chooser = chooser;
    }

    @Override
    public final void execute() {
        this.chooser.onAction(new PointCallback() {
            @Override
            public final void handlePoint(int myTurn, int enemyTurn) {
                BattleStage2 board = FirstTurnAction.this.board;
                board.firstPlayer = myTurn;
                board.secondPlayer = enemyTurn;
                FirstTurnBanner firstTurnBanner = board.hudStage.firstTurnBanner;
                // A firstPlayer of 1 means the local player begins. The banner text and the final
                // rotation of 0 or 180 degrees both follow from it.
                boolean youStart = board.firstPlayer == 1;
                firstTurnBanner.setPosition(firstTurnBanner.screen.hudStage.getWidth() / 2.0F, firstTurnBanner.screen.hudStage.getHeight() / 2.0F);
                // The banner starts heavily rotated, larger and fully transparent, so the first
                // parallel step spins it to its final angle while scaling to 1 and fading in.
                firstTurnBanner.banner.setRotation(-2000.0F);
                firstTurnBanner.banner.setScale(1.3F, 1.3F);
                firstTurnBanner.banner.setColor(1.0F, 1.0F, 1.0F, 0.0F);
                firstTurnBanner.screen.hudStage.addActor(firstTurnBanner);
                firstTurnBanner.label.setText(youStart ? "You start" : "Enemy starts");
                firstTurnBanner.label.setPosition(-firstTurnBanner.label.getWidth() / 2.0F, -firstTurnBanner.label.getHeight() / 2.0F);
                firstTurnBanner.screen.game.analytics.playSound("sound/game/first_turn.ogg");
                // Sequence timing: the intro lasts 1.5 s (its longest parallel part), then
                // showAction, a 1.5 s hold, 0.3 s of scaling to 1.2 while fading out, and finally
                // hideAction.
                firstTurnBanner.banner.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1.0F, 1.0F, 0.5F, Interpolation.circleIn), Actions.fadeIn(0.7F), Actions.rotateTo(youStart ? 0.0F : 180.0F, 1.5F, Interpolation.circleOut)), firstTurnBanner.showAction, Actions.delay(1.5F), Actions.parallel(Actions.scaleTo(1.2F, 1.2F, 0.3F, Interpolation.circleIn), Actions.fadeOut(0.3F)), firstTurnBanner.hideAction));
                board.playerManaMax = 2;
                board.enemyManaMax = 2;
                board.setIndicator(2, false);
                board.setIndicator(2, true);
                // While ValorArenaGame.isPaused is set, the player's maximum is raised from 2 to
                // 12 and its indicator follows.
                if (ValorArenaGame.isPaused) {
                    board.playerManaMax = 12;
                    board.setIndicator(12, true);
                }

                if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.PVP) {
                    // In PVP the player moves first only when this is turn 0 and firstPlayer is 1.
                    board.playerTurn = board.turnCount == 0 && board.firstPlayer == 1;
                    board.turnManager.startTimer();
                }

                CardSpawner.spawnCard(myTurn == 2, board, 20);
                // finish is called synchronously while the banner animation is still running, so
                // the next queued action can start alongside it.
                FirstTurnAction.this.finish();

            }
        });
    }
}
