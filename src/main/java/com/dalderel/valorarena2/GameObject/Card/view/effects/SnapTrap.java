/*
 * Spell effect that drops a trap model under the target card, snaps it on a schedule and later
 * clears it. The model and the two task objects are built once per instance and reused. Each cast
 * rewrites the tasks' fields, then schedules the strike at 1 and the cleanup at 2 through
 * PauseMonitor. The strike tweens nodes snap1 and snap2, fires the hit callback and removes the
 * casting card.
 */
package com.dalderel.valorarena2.GameObject.Card.view.effects;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g3d.Model;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.SceneModel;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class SnapTrap extends SpellEffect {
    final SceneModel trapModel;

    private final SnapTrapStrike strike;
    private final SnapTrapCleanup cleanup;

    public SnapTrap(BattleStage2 screen, BoardCard card) {
        super(screen, card);

        screen.game.modelAssets.load("card_action/snaptrap/snaptrap.g3db", Model.class, screen.modelParams);
        // finishLoading blocks until the queued model is loaded, so the get on the next line can
        // return it.
        screen.game.modelAssets.finishLoading();

        this.trapModel = new SceneModel(screen.game.modelAssets.get("card_action/snaptrap/snaptrap.g3db", Model.class), 8);
        this.trapModel.applyMaterialFlags(true, false, false, 0);
        this.trapModel.setScale(18, 18, 18);

        strike = new SnapTrapStrike();
        cleanup = new SnapTrapCleanup();
    }

    private void spawnTrap(BoardCard target, final BattleStage2 screen, TweenCallback onDone) {
        // Spawn the trap under the unit
        trapModel.setPosition(target.position.x, target.position.y + 2, target.position.z - 3);
        screen.effectEntities.add(trapModel);

        // Snap the trap shut after a second
        this.strike.screen = screen;
        // All three strike fields are written before scheduling because run reads them. run nulls
        // screen and target afterwards, so every cast must set them again.
        this.strike.target = target;
        this.strike.callback = onDone;
        PauseMonitor.schedule(this.strike, 1);

        // Schedule cleanup
        this.cleanup.screen = screen;
        // Cleanup keeps its own screen field, so it still reaches effectEntities after the strike
        // has cleared its copy.
        PauseMonitor.schedule(this.cleanup, 2);
    }

    @Override
    public void playSpellAnimation(BoardCard target, TweenCallback hitEvent, TweenCallback callbackEvent) {
        spawnTrap(target, this.game, hitEvent);
    }

    @Override
    public void playTargetAnimation(BoardCard caster, BoardCard target, TweenCallback hitEvent, TweenCallback callbackEvent) {
        spawnTrap(target, this.game, hitEvent);
    }

    final class SnapTrapCleanup extends PauseMonitor.ScheduledTask {
        BattleStage2 screen;

        @Override
        public void run() {
            this.screen.effectEntities.removeValue(trapModel, true);
        }
    }

    final class SnapTrapStrike extends PauseMonitor.ScheduledTask {
        BattleStage2 screen;
        BoardCard target;
        TweenCallback callback;

        @Override
        public void run() {
            Tween.to(SnapTrap.this.trapModel.getNode("snap1"), 1, 1f).target(0, 0, 0).start(this.screen.game.musicPlayer);
            Tween.to(SnapTrap.this.trapModel.getNode("snap2"), 1, 1f).target(0, 0, 0).start(this.screen.game.musicPlayer);

            // Fire the completion event (8) on the callback
            this.callback.onEvent(TweenCallback.COMPLETE, null);

            this.screen = null;
            this.target = null;

            // The casting card is removed only after the hit callback has fired.
            SnapTrap.this.card.remove(true, false);
        }
    }
}
