/*
 * Animates a sword dropping onto a target card, then a ring spreading from the impact. The
 * constructor loads both textures and builds two additively blended planes once, and every
 * animation reuses them. animateUlti drops the sword over 0.6 s. On completion it calls the first
 * listener, damages the target and swaps the sword for the ring in the effect list. The ring then
 * fades and grows over 1.5 s before the second listener is called and the ring is removed. Both
 * public entry points route to animateUlti, so callers get the same timing.
 */
package com.dalderel.valorarena2.GameObject.Card.action.garen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.dalderel.valorarena2.GameObject.SceneModel;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class GarenUltiSword extends SpellEffect {

    final BlendingAttribute ringBlend;
    private final BlendingAttribute swordBlend;
    final SceneModel ring;
    final SceneModel swordPlane;

    public GarenUltiSword(BattleStage2 game, BoardCard card) {
        super(game, card);

        game.game.modelAssets.load("card_action/garen_ulti/Garen_Base_R_Sword_Plane.png", Texture.class);
        game.game.modelAssets.load("card_action/garen_ulti/Garen_Base_R_MegaUlt_Ring.png", Texture.class);
        // Blocks until both textures are loaded so the get calls below succeed; the plane model is
        // fetched without loading and must already be in the asset manager.
        game.game.modelAssets.finishLoading();

        swordBlend = new BlendingAttribute(true, GL20.GL_SRC_ALPHA, GL20.GL_ONE, 1.0f);
        swordPlane = new SceneModel(game.game.modelAssets.get("model/1x1Plane.g3db", Model.class), 8);
        swordPlane.applyMaterialFlags(false, true, false, 0);
        swordPlane.materials.get(0).set(TextureAttribute.createDiffuse(game.game.modelAssets.get("card_action/garen_ulti/Garen_Base_R_Sword_Plane.png", Texture.class)));
        swordPlane.materials.get(0).set(FloatAttribute.createAlphaTest(0.1f));
        swordPlane.materials.get(0).set(swordBlend);
        swordPlane.setScale(20, 1f, 40);
        swordPlane.setRotation(-90, 0, 0);

        ringBlend = new BlendingAttribute(true, GL20.GL_SRC_ALPHA, GL20.GL_ONE, 1.0f);
        ring = new SceneModel(game.game.modelAssets.get("model/1x1Plane.g3db", Model.class), 8);
        ring.applyMaterialFlags(false, true, false, 0);
        ring.materials.get(0).set(TextureAttribute.createDiffuse(game.game.modelAssets.get("card_action/garen_ulti/Garen_Base_R_MegaUlt_Ring.png", Texture.class)));

        ring.materials.get(0).set(FloatAttribute.createAlphaTest(0.1f));
        ring.materials.get(0).set(ringBlend);
        ring.setScale(30, 1, 30);
    }

    @Override
    public final void playSpellAnimation(BoardCard target, final TweenCallback firstListener, final TweenCallback secondListener) {
        animateUlti(target, firstListener, secondListener);
    }

    private void animateUlti(final BoardCard target, final TweenCallback firstListener, final TweenCallback secondListener) {
        // The sword starts 50 units above the target and tweens 55 units down to 5 below it;
        // easeInQuad makes it speed up as it falls.
        swordPlane.setPosition(target.position.x, target.position.y + 50, target.position.z);
        Tween swordDrop = Tween.to(swordPlane, 1, 0.6f).target(target.position.x, target.position.y - 5, target.position.z);
        swordDrop.ease(TweenEquations.easeInQuad);
        swordDrop.setCallback(new TweenCallback() {
            @Override
            public final void onEvent(int actionType, BaseTween<?> action) {
                // 8: the sword has landed
                if (actionType == 8) {
                    firstListener.onEvent(actionType, action);
                    // The damage source is this effect's own card, not the card argument of
                    // playTargetAnimation.
                    target.takeDamage(card, false, 0, false);
                    ring.setPosition(target.position.x, target.position.y + 1, target.position.z);
                    // The ring's blending value drops to 0 over the same 1.5 s as the growth
                    // below, so it has faded out by the time the growth callback removes it.
                    Tween.to(ringBlend, 1, 1.5f).target(0).start(game.game.musicPlayer);
                    Tween ringGrow = Tween.to(ring, 4, 1.5f).target(40, 1f, 40);
                    ringGrow.setCallback(new TweenCallback() {
                        // No type check here: without setCallbackTriggers the tween engine fires
                        // this only on completion, when the ring reaches 40, 1, 40 from its
                        // starting 30, 1, 30.
                        @Override
                        public final void onEvent(int actionType, BaseTween<?> action) {
                            secondListener.onEvent(actionType, action);
                            game.effectEntities.removeValue(ring, true);
                        }
                    });
                    ringGrow.start(game.game.musicPlayer);
                    // The sword leaves the list in the same callback that adds the ring, so the
                    // two are never listed together.
                    game.effectEntities.removeValue(swordPlane, true);
                    game.effectEntities.add(ring);
                }
            }
        });
        swordDrop.start(game.game.musicPlayer);
        game.effectEntities.add(swordPlane);
    }

    @Override
    public final void playTargetAnimation(BoardCard card, BoardCard target, final TweenCallback initialAction, final TweenCallback finalListener) {
        animateUlti(target, initialAction, finalListener);
    }
}
