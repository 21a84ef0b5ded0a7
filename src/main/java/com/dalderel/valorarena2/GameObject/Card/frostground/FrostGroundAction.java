package com.dalderel.valorarena2.GameObject.Card.frostground;

import a.a.a_2;
import a.a.c;
import a.a.d;
import a.a.f;
import a.a.h;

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
        // Loading is finished before the plane is built, because the material below fetches this
        // same texture by its path.
        game.game.batch.load("card_action/lissandra_ulti/Lissandra_R_frostGround.png", Texture.class);
        game.game.batch.finishLoading();

        // GL_SRC_ALPHA, GL_ONE: additive blending
        blending = new BlendingAttribute(true, 770, 1, 1f);

        plane = new SceneModel(game.game.batch.get("model/1x1Plane.g3db", Model.class), 8);
        plane.applyMaterialFlags(false, true, false, 0);
        plane.materials.get(0).set(TextureAttribute.createDiffuse(game.game.batch.get("card_action/lissandra_ulti/Lissandra_R_frostGround.png", Texture.class)));
        plane.materials.get(0).set(blending);
        // The base scale is 35, 1, 25. onEvent animates it toward 45, 1, 30.
        plane.setScale(35f, 1f, 25f);
    }

    @Override
    public void onEvent(final BoardLanes lane, final boolean frontLine) {
        // Placement and animation both run inside the deferred task, so lane and frontLine are
        // read from the captured finals when it fires.
        PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
            @Override
            public void run() {
                // The lane test compares references. Any lane other than playerBoard, null
                // included, gets the enemy-side depths: the player side uses z 13 front and 25
                // back, the other side -7 and -21, and x and y are the same for both.
                if (game.playerBoard == lane) {
                    plane.setPosition(-3f, 4, frontLine ? 13 : 25);
                } else {
                    plane.setPosition(-3f, 4, frontLine ? -7 : -21);
                }

                d scaleUp = d.a(plane, 4, 0.6f).a(45, 1f, 30);
                scaleUp.k_3 = h.c_3;
                scaleUp.a(game.game.actionStage);
                c sequence = c.j().e(0.2f);
                d fadeOut = d.a(blending, 1, 1.5f).e(0f);
                fadeOut.k_3 = h.c_3;
                a_2 timeline = sequence.a(fadeOut);
                // Only code 8 takes the plane out of effectEntities. Other codes are ignored.
                timeline.g = new f() {
                    @Override
                    public void a(int code, a_2<?> node) {
                        if (code == 8) {
                            game.effectEntities.remove(plane, true);
                        }
                    }
                };
                ((c) timeline).a(game.game.actionStage);
                // One plane belongs to each action, so a repeat onEvent before code 8 moves and
                // re-adds the instance already shown.
                game.effectEntities.add(plane);
            }
        }, 0.3f);
    }
}
