/*
 * Animates a textured plane sliding from a card to a destination, either another card or a nexus,
 * as a spell effect. The constructor prepares one plane whose blending starts fully transparent.
 * Each of the four play methods follows the same path: start a camera move from buildCameraMove,
 * and only when it completes place the plane at the source and turn it by side. The method then
 * fades the blending up to 0.7 over 0.3 while a 0.6 sequence moves the plane to the destination,
 * firing hitListener and doneListener at the end. The plane stays among game.effectEntities until
 * onStart removes it.
 */
package com.dalderel.valorarena2.GameObject.Card.lineskill;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.SceneModel;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class LineSkillAction extends SpellEffect {
    private final SceneModel plane;
    private final BlendingAttribute blending;

    public LineSkillAction(BattleStage2 game, BoardCard card) {
        super(game, card);
        game.game.modelAssets.load("card_action/lux_basic.png", Texture.class);
        game.game.modelAssets.finishLoading();

        // GL_SRC_ALPHA, GL_ONE: additive blending, starting fully transparent
        blending = new BlendingAttribute(true, 770, 1, 0f);

        plane = new SceneModel(game.game.modelAssets.get("model/1x1Plane.g3db", Model.class), 8);
        plane.applyMaterialFlags(false, true, false, 0);
        plane.materials.get(0).set(TextureAttribute.createDiffuse(game.game.modelAssets.get("card_action/lux_basic.png", Texture.class)));
        plane.materials.get(0).set(blending);
        plane.setScale(8, 1, 2);
        // Each play method replaces this rotation with 90 or -90, depending on card.friendly.
        plane.setRotation(0, 90, 0);
    }

    @Override
    public void playSpellAnimation(final BoardCard target, final TweenCallback hitListener,
                                   final TweenCallback doneListener) {
        // The camera end point is 5 above the target and 5 further along z. The plane work waits
        // for the camera tween to complete, so it starts only once the view has arrived.
        final BaseTween camera = buildCameraMove(
                0, target.position.x, target.position.y + 5, target.position.z + 5);
        camera.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int code, BaseTween<?> camera) {
                // Code 8 is the tween library's COMPLETE event, so none of this runs if the camera
                // tween never completes.
                if (code == 8) {
                    plane.setPosition(card.position.x, card.position.y + 2, card.position.z);
                    // Facing follows the owning card's side: 90 when friendly, -90 otherwise.
                    plane.setRotation(0, card.friendly ? 90 : -90, 0);
                    game.effectEntities.add(plane);

                    // This tween runs alongside the sequence rather than inside it, so the plane
                    // brightens over the first 0.3 of its 0.6 move.
                    Tween.to(blending, 1, 0.3f).target(0.7f).start(game.game.musicPlayer);
                    Timeline sequence = Timeline.createSequence();
                    // The destination is the target's coordinates raised by 2, the same y offset
                    // used when placing the plane at its source.
                    Tween planeMove = Tween.to(plane, 1, 0.6f)
                            .target(target.position.x, target.position.y + 2, target.position.z);
                    // With the library's default trigger, hitListener fires when the move
                    // completes. The sequence holds only this tween, so doneListener follows at
                    // the same 0.6 mark.
                    planeMove.setCallback(hitListener);
                    sequence.push(planeMove);
                    sequence.setCallback(doneListener);
                    sequence.start(game.game.musicPlayer);
                }
            }
        });
        camera.start(game.game.musicPlayer);
    }

    @Override
    public void playTargetAnimation(final BoardCard caster, final BoardCard target, final TweenCallback hitListener,
                                    final TweenCallback doneListener) {
        // Same flow as playSpellAnimation, except the plane starts at caster rather than the
        // owning card. Here the camera end point sits 17 lower on z than the target instead of 5
        // higher.
        final BaseTween camera = buildCameraMove(
                1, target.position.x, target.position.y + 5, target.position.z - 17);
        camera.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int code, BaseTween<?> camera) {
                if (code == 8) {
                    plane.setPosition(caster.position.x, caster.position.y + 2, caster.position.z);
                    // Facing still comes from the owning card's side, not from caster.
                    plane.setRotation(0, card.friendly ? 90 : -90, 0);

                    game.effectEntities.add(plane);

                    Tween.to(blending, 1, 0.3f).target(0.7f).start(game.game.musicPlayer);
                    Timeline sequence = Timeline.createSequence();
                    Tween planeMove = Tween.to(plane, 1, 0.6f)
                            .target(target.position.x, target.position.y + 2, target.position.z);
                    planeMove.setCallback(hitListener);
                    sequence.push(planeMove);
                    sequence.setCallback(doneListener);
                    sequence.start(game.game.musicPlayer);
                }
            }
        });
        camera.start(game.game.musicPlayer);
    }

    @Override
    public void playFrontAnimation(final TweenCallback hitListener, final TweenCallback doneListener) {
        // Flies the plane from the owning card to the player's nexus. The camera aims straight at
        // the nexus position, without the offsets the card-targeted methods add.
        final BaseTween camera = buildCameraMove(
                2, game.playerNexus.position.x,
                game.playerNexus.position.y, game.playerNexus.position.z);
        camera.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int code, BaseTween<?> camera) {
                if (code == 8) {
                    plane.setPosition(card.position.x, card.position.y + 2, card.position.z);
                    plane.setRotation(0, card.friendly ? 90 : -90, 0);

                    game.effectEntities.add(plane);

                    Tween.to(blending, 1, 0.3f).target(0.7f).start(game.game.musicPlayer);
                    Timeline sequence = Timeline.createSequence();
                    Tween planeMove = Tween.to(plane, 1, 0.6f)
                            .target(game.playerNexus.position.x,
                                    game.playerNexus.position.y + 2,
                                    game.playerNexus.position.z);
                    planeMove.setCallback(hitListener);
                    sequence.push(planeMove);
                    sequence.setCallback(doneListener);
                    sequence.start(game.game.musicPlayer);
                }
            }
        });
        camera.start(game.game.musicPlayer);
    }

    @Override
    public void playBackAnimation(final TweenCallback hitListener, final TweenCallback doneListener) {
        // Mirror of playFrontAnimation aimed at the enemy nexus, passing 3 as buildCameraMove's
        // first argument.
        final BaseTween camera = buildCameraMove(
                3, game.enemyNexus.position.x,
                game.enemyNexus.position.y, game.enemyNexus.position.z);
        camera.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int code, BaseTween<?> camera) {
                if (code == 8) {
                    plane.setPosition(card.position.x, card.position.y + 2, card.position.z);
                    plane.setRotation(0, card.friendly ? 90 : -90, 0);

                    game.effectEntities.add(plane);

                    Tween.to(blending, 1, 0.3f).target(0.7f).start(game.game.musicPlayer);
                    Timeline sequence = Timeline.createSequence();
                    Tween planeMove = Tween.to(plane, 1, 0.6f)
                            .target(game.enemyNexus.position.x,
                                    game.enemyNexus.position.y + 2,
                                    game.enemyNexus.position.z);
                    planeMove.setCallback(hitListener);
                    sequence.push(planeMove);
                    sequence.setCallback(doneListener);
                    sequence.start(game.game.musicPlayer);
                }
            }
        });
        camera.start(game.game.musicPlayer);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The play methods add the plane but never remove it, so a plane left from the previous
        // animation is taken out here, after the superclass's start work.
        game.effectEntities.removeValue(plane, true);
    }
}
