/*
 * Shows a large crack decal on the board. The constructor builds one textured, additively blended
 * plane. Each onEvent call waits 0.4 s, places that plane on the side of the board that was hit,
 * fades it and removes it from the effect list once the fade completes. The blending attribute is
 * kept as a field so the scheduled task works on the same instance the material holds.
 */
package com.dalderel.valorarena2.GameObject.Card.action.galio;

import a.a.a_2;
import a.a.d;
import a.a.f;
import a.a.h;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.dalderel.valorarena2.GameObject.SceneModel;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class GalioUltiPlane extends SpellEffect {

    final SceneModel plane;
    final BlendingAttribute blend;

    public GalioUltiPlane(BattleStage2 game, BoardCard card) {
        super(game, card);
        game.game.modelAssets.load("card_action/galio_ulti/Galio_Base_R_Cracks_V04.png", Texture.class);
        // finishLoading blocks until the queued texture is ready, so the get for it below
        // succeeds; the plane model is fetched without loading and must already be loaded.
        game.game.modelAssets.finishLoading();
        // Source alpha with GL_ONE adds the texture onto what lies behind it, starting at 1.0.
        blend = new BlendingAttribute(true, GL20.GL_SRC_ALPHA, GL20.GL_ONE, 1.0f);

        plane = new SceneModel(game.game.modelAssets.get("model/1x1Plane.g3db", Model.class), 8);
        plane.applyMaterialFlags(false, true, false, 0);
        plane.materials.get(0).set(TextureAttribute.createDiffuse(game.game.modelAssets.get("card_action/galio_ulti/Galio_Base_R_Cracks_V04.png", Texture.class)));

        plane.materials.get(0).set(FloatAttribute.createAlphaTest(0.1f));
        plane.materials.get(0).set(blend);
        plane.setScale(40, 1, 40);
    }

    @Override
    public final void onEvent(final BoardLanes board, boolean isplayerAction) {
        PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
            @Override
            public final void run() {
                // Identity check: the player's own board puts the cracks at z 19, and any other
                // board puts them at z -14.
                if (game.playerBoard == board) {
                    plane.setPosition(-3, 2, 19);
                } else {
                    plane.setPosition(-3, 2, -14);
                }
                // fade the cracks out over two seconds
                d fade = d.a(blend, 1, 2.0f).e(0);
                fade.k_3 = h.a_5;
                fade.g = new f() {
                    @Override
                    public final void a(int actionType, a_2<?> action) {
                        // 8: the tween has completed
                        if (actionType == 8) {
                            // Removal by identity, so only this plane instance leaves the list.
                            game.effectEntities.removeValue(plane, true);
                        }
                    }
                };
                fade.a(game.game.musicPlayer);
                game.effectEntities.add(plane);
            }
        }, 0.4f);
    }
}
