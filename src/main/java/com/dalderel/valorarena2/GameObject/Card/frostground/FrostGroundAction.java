/*
 * Shows a frost texture on a flat plane over one lane row as a spell effect. The constructor loads
 * the texture and builds one reusable plane with additive blending. onEvent waits 0.3, then places
 * the plane by lane and row. It then starts a growth tween and a delayed blend tween on the shared
 * tween manager, and keeps the plane in game.effectEntities until the blend sequence completes.
 */
package com.dalderel.valorarena2.GameObject.Card.frostground;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.SceneModel;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class FrostGroundAction extends SpellEffect {
    final SceneModel plane;
    final BlendingAttribute blending;

    public FrostGroundAction(BattleStage2 game, BoardCard card) {
        super(game, card);
        game.game.modelAssets.load("card_action/lissandra_ulti/Lissandra_R_frostGround.png", Texture.class);
        // finishLoading blocks until the queued texture is loaded, so the get calls below can
        // return it inside this constructor.
        game.game.modelAssets.finishLoading();

        // GL_SRC_ALPHA, GL_ONE: additive blending
        blending = new BlendingAttribute(true, 770, 1, 1f);

        // One plane and one blending attribute exist per effect instance, and every onEvent call
        // tweens these same objects.
        plane = new SceneModel(game.game.modelAssets.get("model/1x1Plane.g3db", Model.class), 8);
        plane.applyMaterialFlags(false, true, false, 0);
        plane.materials.get(0).set(TextureAttribute.createDiffuse(game.game.modelAssets.get("card_action/lissandra_ulti/Lissandra_R_frostGround.png", Texture.class)));
        plane.materials.get(0).set(blending);
        plane.setScale(35f, 1f, 25f);
    }

    @Override
    public void onEvent(final BoardLanes lane, final boolean frontLine) {
        PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
            @Override
            public void run() {
                // The row comes from an identity check against the player's board. The player's
                // lane uses z 13 for the front line and 25 for the back; any other lane uses -7 or
                // -21. x and y stay at -3 and 4.
                if (game.playerBoard == lane) {
                    plane.setPosition(-3f, 4, frontLine ? 13 : 25);
                } else {
                    plane.setPosition(-3f, 4, frontLine ? -7 : -21);
                }

                Tween scaleUp = Tween.to(plane, 4, 0.6f).target(45, 1f, 30);
                scaleUp.ease(TweenEquations.easeOutQuad);
                scaleUp.start(game.game.musicPlayer);
                // The 0.2 pause plus the 1.5 blend tween makes a 1.7 second sequence, longer than
                // the 0.6 growth tween, so removal waits for the blend to finish.
                Timeline sequence = Timeline.createSequence().pushPause(0.2f);
                Tween fadeOut = Tween.to(blending, 1, 1.5f).target(0f);
                fadeOut.ease(TweenEquations.easeOutQuad);
                sequence.push(fadeOut);
                sequence.setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int code, BaseTween<?> node) {
                        // Code 8 is the tween library's COMPLETE event; removeValue with true
                        // matches the plane by identity rather than equals.
                        if (code == 8) {
                            game.effectEntities.removeValue(plane, true);
                        }
                    }
                });
                sequence.start(game.game.musicPlayer);
                game.effectEntities.add(plane);
            }
        }, 0.3f);
    }
}
