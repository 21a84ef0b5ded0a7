/*
 * Shows a beam texture on a stretched, additive-blended plane over one lane row as a spell effect.
 * The constructor loads the texture and prepares a single plane that every call reuses. onEvent
 * waits 1.1, places the plane by lane and row, and runs a 0.6 second linear blend tween and a 0.6
 * second plane tween together. The plane stays in game.effectEntities until the plane tween
 * completes.
 */
package com.dalderel.valorarena2.GameObject.Card.lineskill;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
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

public final class BeamUltiAction extends SpellEffect {
    final SceneModel plane;
    final BlendingAttribute blending;

    public BeamUltiAction(BattleStage2 game, BoardCard card) {
        super(game, card);
        game.game.modelAssets.load("card_action/lux_ulti/malicecannon-beam.png", Texture.class);
        // finishLoading blocks, so the get call below finds the texture already loaded.
        game.game.modelAssets.finishLoading();

        // GL_SRC_ALPHA, GL_ONE: additive blending
        blending = new BlendingAttribute(true, 770, 1, 1f);

        plane = new SceneModel(game.game.modelAssets.get("model/1x1Plane.g3db", Model.class), 8);
        plane.applyMaterialFlags(false, true, false, 0);
        plane.materials.get(0).set(TextureAttribute.createDiffuse(game.game.modelAssets.get("card_action/lux_ulti/malicecannon-beam.png", Texture.class)));
        plane.materials.get(0).set(blending);
        plane.setScale(200, 1, 10);
        plane.setRotation(0, 4, 0);
    }

    @Override
    public void onEvent(final BoardLanes lane, final boolean frontLine) {
        Gdx.app.log("LUX ULTI", "frontLine: " + frontLine);
        PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
            @Override
            public void run() {
                // For the player's lane, z is 13 on the front line and 25 on the back; for any
                // other lane, z is -7 or -21.
                if (game.playerBoard == lane) {
                    plane.setPosition(-3f, 4, frontLine ? 13 : 25);
                } else {
                    plane.setPosition(-3f, 4, frontLine ? -7 : -21);
                }
                Tween fadeOut = Tween.to(blending, 1, 0.6f).target(0f);
                fadeOut.ease(TweenEquations.easeNone);
                fadeOut.start(game.game.musicPlayer);
                // Both tweens last 0.6, so removing the plane when this one completes coincides
                // with the linear blend tween reaching 0.
                BaseTween stretch = Tween.to(plane, 4, 0.6f).target(200, 1, 15);
                stretch.setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int code, BaseTween<?> node) {
                        // Code 8 is the library's COMPLETE event. The plane is removed by
                        // identity, so the next onEvent can add the same instance again.
                        if (code == 8) {
                            game.effectEntities.removeValue(plane, true);
                        }
                    }
                });
                stretch.start(game.game.musicPlayer);
                game.effectEntities.add(plane);
            }
        }, 1.1f);
    }
}
