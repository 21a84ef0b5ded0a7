package com.dalderel.valorarena2.GameObject.Card.lineskill;

import a.a.a_2;
import a.a.d;
import a.a.f;
import a.a.h;

import com.badlogic.gdx.g;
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
        game.game.batch.load("card_action/lux_ulti/malicecannon-beam.png", Texture.class);
        game.game.batch.finishLoading();

        // GL_SRC_ALPHA, GL_ONE: additive blending
        blending = new BlendingAttribute(true, 770, 1, 1f);

        plane = new SceneModel(game.game.batch.get("model/1x1Plane.g3db", Model.class), 8);
        plane.applyMaterialFlags(false, true, false, 0);
        plane.materials.get(0).set(TextureAttribute.createDiffuse(game.game.batch.get("card_action/lux_ulti/malicecannon-beam.png", Texture.class)));
        plane.materials.get(0).set(blending);
        // The starting scale is 200, 1, 10. onEvent animates toward 200, 1, 15, so only the third
        // value changes.
        plane.setScale(200, 1, 10);
        // This rotation is set once and never reset between shots.
        plane.setRotation(0, 4, 0);
    }

    @Override
    public void onEvent(final BoardLanes lane, final boolean frontLine) {
        g.a.a("LUX ULTI", "frontLine: " + frontLine);
        PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
            @Override
            public void run() {
                // The lane depths match FrostGroundAction: 13 and 25 on playerBoard, -7 and -21
                // for any other lane, tested by reference.
                if (game.playerBoard == lane) {
                    plane.setPosition(-3f, 4, frontLine ? 13 : 25);
                } else {
                    plane.setPosition(-3f, 4, frontLine ? -7 : -21);
                }
                // The fade and the stretch both last 0.6, so they end together. Removal hangs on
                // the stretch node's code 8, not on the fade.
                d fadeOut = d.a(blending, 1, 0.6f).e(0f);
                fadeOut.k_3 = h.a_5;
                fadeOut.a(game.game.actionStage);
                a_2 stretch = d.a(plane, 4, 0.6f).a(200, 1, 15);
                stretch.g = new f() {
                    @Override
                    public void a(int code, a_2<?> node) {
                        if (code == 8) {
                            game.effectEntities.remove(plane, true);
                        }
                    }
                };
                ((d) stretch).a(game.game.actionStage);
                // The same plane instance is re-added on every event, after both nodes have
                // started.
                game.effectEntities.add(plane);
            }
        }, 1.1f);
    }
}
