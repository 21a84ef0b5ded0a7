/*
 * Attack effect that moves the camera and then sends a textured arrow plane from the attacker to a
 * card or a nexus. The four play methods differ in camera index, camera point, start point and
 * destination. Each one builds a camera move and waits for its code 8 event. It then places and
 * rotates the plane, adds it to effectEntities and starts a movement wrapped in a sequence that
 * carries the two caller callbacks. onStart takes the plane back off effectEntities.
 */
package com.dalderel.valorarena2.GameObject.Card.view.effects.attack;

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

public final class AsheBasic extends SpellEffect {
    private final SceneModel plane;

    public AsheBasic(BattleStage2 screen, BoardCard card) {
        super(screen, card);

        // Only the arrow texture is loaded here; the 1x1 plane model fetched below must already be
        // in the asset manager.
        screen.game.assets.load("card_action/ashe_basic.png", Texture.class);

        screen.game.assets.finishLoading();

        // Plane
        this.plane = new SceneModel(screen.game.assets.get("model/1x1Plane.g3db", Model.class), 8);
        this.plane.applyMaterialFlags(false, true, true, 0);
        this.plane.materials.a(0).set(TextureAttribute
                .createDiffuse(screen.game.assets.get("card_action/ashe_basic.png", Texture.class)));
        this.plane.setScale(1, 1, 5.12f);
    }

    /**
     * The camera move gets index 0 and a point 5 above and 5 further along z than the target; the
     * arrow is only placed once that move reports code 8.
     */
    @Override
    public void playSpellAnimation(BoardCard target, f hitEvent, f callbackEvent) {
        // Move camera
        a_2 action = buildCameraMove(0, target.position.x, target.position.y + 5, target.position.z + 5);

        // Spawn and move arrow after camera pan
        action.g = new f() {
            @Override
            public void a(int what, a_2<?> who) {
                // 8: animation finished
                if (what == 8) {

                    // Spawn plane under current player
                    AsheBasic.this.plane.setPosition(AsheBasic.this.card.position.x, AsheBasic.this.card.position.y + 2, AsheBasic.this.card.position.z);
                    // The rotation is 0 degrees about y for a friendly card and 180 otherwise.
                    AsheBasic.this.plane.setRotation(0, AsheBasic.this.card.friendly ? 0 : 180, 0);
                    AsheBasic.this.game.effectEntities.add(AsheBasic.this.plane);

                    // Move forward
                    c sequence = c.j();
                    // The end point is 2 units above the target, matching the start height above
                    // the attacker; for a target at (4, 0, 10) it is (4, 2, 10).
                    a_2 action = d.a(AsheBasic.this.plane, 1, 0.3f)
                            .a(target.position.x, target.position.y + 2, target.position.z);
                    // hitEvent goes on the movement itself and callbackEvent on the sequence that
                    // wraps it. g is set on the value returned by sequence.a, which is then cast
                    // to c and started.
                    action.g = hitEvent;
                    action = sequence.a((d) action);
                    action.g = callbackEvent;

                    ((c) action).a(AsheBasic.this.game.game.animations);
                }
            }
        };
        ((d) action).a(this.game.game.animations);
    }

    /**
     * Uses camera index 1 at 5 above and 17 back on z from the target. The arrow starts at the obj
     * argument but takes its rotation from this.card.
     */
    @Override
    public void playTargetAnimation(BoardCard obj, BoardCard target, f hitEvent, f callbackEvent) {
        // Move camera
        a_2 action = buildCameraMove(1, target.position.x, target.position.y + 5, target.position.z - 17);

        // Spawn and move arrow after camera pan
        action.g = new f() {
            @Override
            public void a(int what, a_2<?> who) {
                if (what == 8) {
                    // Spawn plane under current player
                    AsheBasic.this.plane.setPosition(obj.position.x, obj.position.y + 2, obj.position.z);
                    AsheBasic.this.plane.setRotation(0, AsheBasic.this.card.friendly ? 0 : 180, 0);
                    AsheBasic.this.game.effectEntities.add(AsheBasic.this.plane);

                    // Move forward
                    c sequence = c.j();
                    a_2 action = d.a(AsheBasic.this.plane, 1, 0.3f)
                            .a(target.position.x, target.position.y + 2, target.position.z);
                    action.g = hitEvent;
                    action = sequence.a((d) action);
                    action.g = callbackEvent;

                    ((c) action).a(AsheBasic.this.game.game.animations);
                }
            }
        };
        ((d) action).a(this.game.game.animations);
    }

    /**
     * Aims camera index 2 at the player nexus and sends the arrow there. Unlike the card cases,
     * callbackEvent goes on the movement and hitEvent on the wrapping sequence.
     */
    @Override
    public void playFrontAnimation(f hitEvent, f callbackEvent) {
        // Move camera
        a_2 action = buildCameraMove(2, this.game.playerNexus.position.x, this.game.playerNexus.position.y, this.game.playerNexus.position.z);

        // Spawn and move arrow after camera pan
        action.g = new f() {
            @Override
            public void a(int what, a_2<?> who) {
                if (what == 8) {
                    // Spawn plane under current player
                    AsheBasic.this.plane.setPosition(AsheBasic.this.card.position.x, AsheBasic.this.card.position.y + 2, AsheBasic.this.card.position.z);
                    AsheBasic.this.plane.setRotation(0, AsheBasic.this.card.friendly ? 0 : 180, 0);
                    AsheBasic.this.game.effectEntities.add(AsheBasic.this.plane);

                    // Move forward
                    c sequence = c.j();
                    a_2 action = d.a(AsheBasic.this.plane, 1, 0.3f)
                            .a(AsheBasic.this.game.playerNexus.position.x, AsheBasic.this.game.playerNexus.position.y + 2, AsheBasic.this.game.playerNexus.position.z);
                    action.g = callbackEvent;
                    action = sequence.a((d) action);
                    action.g = hitEvent;

                    ((c) action).a(AsheBasic.this.game.game.animations);
                }
            }
        };
        ((d) action).a(this.game.game.animations);
    }

    /**
     * Same flow as playFrontAnimation but for the enemy nexus with camera index 3, and with the
     * same swapped callback placement.
     */
    @Override
    public void playBackAnimation(f hitEvent, f callbackEvent) {
        // Move camera
        a_2 action = buildCameraMove(3, this.game.enemyNexus.position.x, this.game.enemyNexus.position.y, this.game.enemyNexus.position.z);

        // Spawn and move arrow after camera pan
        action.g = new f() {
            @Override
            public void a(int what, a_2<?> who) {
                if (what == 8) {
                    // Spawn plane under current player
                    AsheBasic.this.plane.setPosition(AsheBasic.this.card.position.x, AsheBasic.this.card.position.y + 2, AsheBasic.this.card.position.z);
                    AsheBasic.this.plane.setRotation(0, AsheBasic.this.card.friendly ? 0 : 180, 0);
                    AsheBasic.this.game.effectEntities.add(AsheBasic.this.plane);

                    // Move forward
                    c sequence = c.j();
                    a_2 action = d.a(AsheBasic.this.plane, 1, 0.3f)
                            .a(AsheBasic.this.game.enemyNexus.position.x, AsheBasic.this.game.enemyNexus.position.y + 2, AsheBasic.this.game.enemyNexus.position.z);
                    action.g = callbackEvent;
                    action = sequence.a((d) action);
                    action.g = hitEvent;

                    ((c) action).a(AsheBasic.this.game.game.animations);
                }
            }
        };
        ((d) action).a(this.game.game.animations);
    }

    /**
     * None of the flight callbacks remove the plane from effectEntities; it is only removed here,
     * after the base class's onStart has run.
     */
    @Override
    public void onStart() {
        super.onStart();

        this.game.effectEntities.removeValue(this.plane, true);
    }
}
