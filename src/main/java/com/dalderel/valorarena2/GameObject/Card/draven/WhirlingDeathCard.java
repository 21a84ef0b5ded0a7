/*
 * Shows a spell that sends a textured circle from a card to a target. Each of the four play
 * methods builds a camera move with buildCameraMove toward its destination and registers a
 * listener. When that move reports event 8, the listener calls launchCircle, and the move itself
 * is started on the shared game.game.actions. launchCircle places the single circlePlane at the
 * source, adds it to effectEntities and attaches the caller's onHit and onFinish to the nodes it
 * starts. Every call reuses the same circlePlane, so overlapping plays move one shared model.
 */
package com.dalderel.valorarena2.GameObject.Card.draven;

import a.a.a_2;
import a.a.c;
import a.a.d;
import a.a.f;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.SceneModel;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class WhirlingDeathCard extends SpellEffect {
    /**
     * Built once in the constructor and only repositioned afterwards. Each launchCircle call moves
     * this same instance, and the final field is never replaced.
     */
    private final SceneModel circlePlane;

    public WhirlingDeathCard(BattleStage2 game, BoardCard card) {
        super(game, card);

        // finishLoading blocks until the queued texture is loaded, so the texture lookup below can
        // read it. The plane model is read with get and never loaded here, so it must already be
        // in the asset manager.
        game.game.assets.load("card_action/Draven_WhirlingDeath_Circle.png", Texture.class);
        game.game.assets.finishLoading();
        circlePlane = new SceneModel(game.game.assets.get("model/1x1Plane.g3db", Model.class), 8);
        circlePlane.applyMaterialFlags(false, true, true, 0);
        circlePlane.materials.get(0).set(TextureAttribute.createDiffuse(game.game.assets.get("card_action/Draven_WhirlingDeath_Circle.png", Texture.class)));
        circlePlane.setScale(15, 1, 15);
        circlePlane.setRotation(0, 0, -70);
    }

    @Override
    public void playSpellAnimation(final BoardCard target, final f onHit, final f onFinish) {
        // The camera destination is the target offset by +5 on y and +5 on z, so a target at (0,
        // 0, 10) gives (0, 5, 15). The first argument differs in each play method, taking the
        // values 0 to 3.
        a_2 camMove = buildCameraMove(0, target.position.x, target.position.y + 5, target.position.z + 5);

        camMove.g = new f() {
            @Override
            public void a(int eventId, a_2<?> source) {
                // 8: the camera move has completed
                if (eventId == 8) {
                    // Here card is the field inherited from SpellEffect, so the circle starts at
                    // this effect's own card.
                    launchCircle(card.position.x, card.position.y, card.position.z, target.position.x, target.position.y, target.position.z, onHit, onFinish);
                }
            }
        };
        ((d) camMove).a(game.game.actions);
    }

    @Override
    public void playTargetAnimation(final BoardCard card, final BoardCard target, final f onHit, final f onFinish) {
        // The camera goes 17 lower in z instead of 5 higher. The launch starts from the card
        // parameter, which shadows the inherited field.
        a_2 camMove = buildCameraMove(1, target.position.x, target.position.y + 5, target.position.z - 17);
        camMove.g = new f() {
            @Override
            public void a(int eventId, a_2<?> source) {
                if (eventId == 8) {
                    launchCircle(card.position.x, card.position.y, card.position.z, target.position.x, target.position.y, target.position.z, onHit, onFinish);
                }
            }
        };
        ((d) camMove).a(game.game.actions);
    }

    @Override
    public void playBackAnimation(final f onFinish, final f onHit) {
        // The camera and the circle both aim at the enemy nexus position itself, with no offset.
        // The parameters arrive as onFinish then onHit and are handed to launchCircle by name, in
        // hit then finish order.
        a_2 camMove = buildCameraMove(2, game.enemyNexus.position.x, game.enemyNexus.position.y, game.enemyNexus.position.z);

        camMove.g = new f() {
            @Override
            public void a(int eventId, a_2<?> source) {
                if (eventId == 8) {
                    launchCircle(card.position.x, card.position.y, card.position.z, game.enemyNexus.position.x, game.enemyNexus.position.y, game.enemyNexus.position.z, onHit, onFinish);
                }
            }
        };
        ((d) camMove).a(game.game.actions);
    }

    @Override
    public void playFrontAnimation(final f onFinish, final f onHit) {
        // Same flow as the back path, but aimed at the player's nexus.
        a_2 camMove = buildCameraMove(3, game.playerNexus.position.x, game.playerNexus.position.y, game.playerNexus.position.z);

        camMove.g = new f() {
            @Override
            public void a(int eventId, a_2<?> source) {
                if (eventId == 8) {
                    launchCircle(card.position.x, card.position.y, card.position.z, game.playerNexus.position.x, game.playerNexus.position.y, game.playerNexus.position.z, onHit, onFinish);
                }
            }
        };

        ((d) camMove).a(game.game.actions);
    }

    @Override
    public void onStart() {
        super.onStart();
        // After the base start runs, the shared circle is marked visible in effectEntities.
        // launchCircle only adds it and never changes its visibility.
        game.effectEntities.setVisible(circlePlane, true);
    }

    // Moves the circle from one point to another; onHit fires when it arrives, onFinish when the sequence ends.
    private void launchCircle(float fromX, float fromY, float fromZ, float toX, float toY, float toZ, f onHit, f onFinish) {
        // Both ends are raised by 2 on y, so the circle keeps the same lift along its whole path.
        // From a card at y 0 to a target at y 0, it travels at y 2.
        circlePlane.setPosition(fromX, fromY + 2, fromZ);
        game.effectEntities.addEntity(circlePlane);
        c sequence = c.j();
        a_2 attackNode = d.a(circlePlane, 1, 0.5f).a(toX, toY + 2, toZ);
        // onHit goes on the inner node and onFinish on the node the sequence returns. Each
        // callback therefore keeps its own listener, and neither overwrites the other.
        attackNode.g = onHit;
        a_2 sequenceNode = sequence.a((d) attackNode);
        sequenceNode.g = onFinish;
        ((c) sequenceNode).a(game.game.actions);
    }
}
