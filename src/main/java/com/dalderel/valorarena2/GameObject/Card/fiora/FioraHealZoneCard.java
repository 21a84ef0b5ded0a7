/*
 * Shows a heal-zone plane at a card when a spell or target animation plays, then hands control to
 * the base SpellEffect. Both play methods place the shared healZone and start one node on
 * healBlending and one on healZone. Each makes the plane visible in effectEntities once the
 * healZone node reports event 8, adds the plane, and calls the matching super method with the
 * caller's onHit and onFinish unchanged.
 */
package com.dalderel.valorarena2.GameObject.Card.fiora;

import a.a.a_2;
import a.a.d;
import a.a.f;
import a.a.h;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.SceneModel;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class FioraHealZoneCard extends SpellEffect {
    final SceneModel healZone;
    /**
     * Additive blending with GL_SRC_ALPHA and GL_ONE: the source is scaled by its alpha and added
     * to what is already drawn, starting at opacity 1. This one instance is set on the material
     * and also passed to a node in both play methods.
     */
    private final BlendingAttribute healBlending;

    public FioraHealZoneCard(BattleStage2 game, final BoardCard card) {
        super(game, card);
        game.game.assets.load("card_action/fiora_ulti/Fiora_Base_R_Healzone.png", Texture.class);
        game.game.assets.finishLoading();

        healBlending = new BlendingAttribute(true, GL20.GL_SRC_ALPHA, GL20.GL_ONE, 1f);
        healZone = new SceneModel(game.game.assets.get("model/1x1Plane.g3db", Model.class), 8);
        healZone.applyMaterialFlags(false, true, false, 0);
        healZone.materials.get(0).set(TextureAttribute.createDiffuse(game.game.assets.get("card_action/fiora_ulti/Fiora_Base_R_Healzone.png", Texture.class)));
        healZone.materials.get(0).set(healBlending);
        healZone.setScale(12, 1, 12);
    }

    @Override
    public void playSpellAnimation(BoardCard card, f onHit, f onFinish) {
        // The zone sits 2 above the card and 2 lower in z, so a card at (4, 0, 10) puts it at (4,
        // 2, 8).
        healZone.setPosition(card.position.x, card.position.y + 2, card.position.z - 2);
        d fade = d.a(healBlending, 1, 1.5f).e(0f);
        fade.k_3 = h.a_5;
        fade.a(game.game.actions);

        ((d) d.a(healZone, 4, 1.5f).a(15, 1, 15).a(game.game.actions)).g = new f() {
            @Override
            public void a(int eventId, a_2<?> source) {
                // 8: the scale tween has completed
                if (eventId == 8) {
                    // The plane is added to effectEntities at once but marked visible only after
                    // the healZone node has finished.
                    game.effectEntities.setVisible(healZone, true);
                }
            }
        };

        game.effectEntities.addEntity(healZone);
        // This class does not use onHit or onFinish itself; the base method receives them as
        // given.
        super.playSpellAnimation(card, onHit, onFinish);
    }

    @Override
    public void playTargetAnimation(BoardCard card, BoardCard target, f onHit, f onFinish) {
        // This path places the zone at the target, not at the casting card.
        healZone.setPosition(target.position.x, target.position.y + 2, target.position.z - 2);
        d fade = d.a(healBlending, 1, 1.5f).e(0f);
        fade.k_3 = h.a_5;
        fade.a(game.game.actions);

        ((d) d.a(healZone, 4, 1.5f).a(15, 1, 15).a(game.game.actions)).g = new f() {
            @Override
            public void a(int eventId, a_2<?> source) {
                if (eventId == 8) {
                    game.effectEntities.setVisible(healZone, true);
                }
            }
        };

        game.effectEntities.addEntity(healZone);

        super.playTargetAnimation(card, target, onHit, onFinish);
    }
}
