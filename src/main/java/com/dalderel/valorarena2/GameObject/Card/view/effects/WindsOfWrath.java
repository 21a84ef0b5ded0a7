/*
 * Spell effect that sends two flame planes from the casting card toward the target along mirrored
 * paths. The constructor loads the flame texture and builds both planes on the 1x1 plane model,
 * each with its own blending attribute. Both play methods call spawnFlames, which starts one
 * action per plane, adds both planes to effectEntities and lets each remove itself on code 8. They
 * then discard the card.
 */
package com.dalderel.valorarena2.GameObject.Card.view.effects;

import a.a.a_2;
import a.a.d;
import a.a.f;
import a.a.h;
import a.a.k;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.i;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.SceneModel;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class WindsOfWrath extends SpellEffect {
    final SceneModel flameLeft;
    private final BlendingAttribute blendLeft;
    final SceneModel flameRight;
    private final BlendingAttribute blendRight;

    public WindsOfWrath(BattleStage2 screen, BoardCard card) {
        super(screen, card);

        // Only the texture is loaded and finished synchronously here; the 1x1 plane model fetched
        // below is never loaded in this class, so it must already be in the asset manager.
        screen.game.assets.load("card_action/windsofwr/Galio_Base_Q_FireLine.png", Texture.class);

        screen.game.assets.finishLoading();


        // Left side flame
        this.blendLeft = new BlendingAttribute(true, 770, 1, 1f);
        this.flameLeft = new SceneModel(screen.game.assets.get("model/1x1Plane.g3db", Model.class), 8);

        this.flameLeft.applyMaterialFlags(false, true, false, 0);
        this.flameLeft.materials.a(0)
                .set(TextureAttribute.createDiffuse(screen.game.assets.get("card_action/windsofwr/Galio_Base_Q_FireLine.png", Texture.class)));
        this.flameLeft.materials.a(0).set(FloatAttribute.createAlphaTest(0.1f));
        this.flameLeft.materials.a(0).set(this.blendLeft);

        this.flameLeft.setScale(10, 1, 20);

        // Right side flame
        this.blendRight = new BlendingAttribute(true, 770, 1, 1f);
        this.flameRight = new SceneModel(screen.game.assets.get("model/1x1Plane.g3db", Model.class), 8);

        this.flameRight.applyMaterialFlags(false, true, false, 0);
        this.flameRight.materials.a(0)
                .set(TextureAttribute
                        .createDiffuse(screen.game.assets.get("card_action/windsofwr/Galio_Base_Q_FireLine.png", Texture.class)));
        this.flameRight.materials.a(0).set(FloatAttribute.createAlphaTest(0.1f));
        this.flameRight.materials.a(0).set(this.blendRight);

        this.flameRight.setScale(10, 1, 20);
    }

    @Override
    public void playSpellAnimation(final BoardCard target, f hitEvent, f callbackEvent) {
        spawnFlames(target, hitEvent);

        // The discard comes right after spawnFlames returns, by which point the flames' positions
        // have already been read from this.card.
        this.card.discard(true, false);
    }

    private void spawnFlames(final BoardCard card2, final f onDone) {
        // Flip if card is enemy
        if (!card2.friendly) {
            flameLeft.setRotation(0, 180, 0);
            flameRight.setRotation(0, 180, 0);
        }

        // Left side
        flameLeft.setPosition(card.position.x, card.position.y, card.position.z);
        // The left path uses a point made from i.c of each caster and target coordinate pair, with
        // +10 added on x; the right path uses -10 instead, mirroring it. Both chains finish with
        // card2's position.
        d action = d.a(this.flameLeft, 1, 0.6f)
                .b(i.c(this.card.position.x, card2.position.x) + 10, i.c(this.card.position.y, card2.position.y),
                        i.c(this.card.position.z, card2.position.z))
                .a(card2.position.x, card2.position.y, card2.position.z);
        action.k_3 = h.r;
        action.l = k.b;
        action.g = new f() {
            @Override
            public void a(int what, a_2<?> who) {
                // 8: animation finished
                if (what == 8) {
                    // Only the left flame's callback forwards to onDone, so the hit callback fires
                    // once per cast even though two actions run.
                    onDone.a(what, who);

                    WindsOfWrath.this.game.effectEntities.removeValue(WindsOfWrath.this.flameLeft, true);
                }
            }
        };
        action.a(this.game.game.animations);

        // Right side
        flameRight.setPosition(card.position.x, card.position.y, card.position.z);
        action = d.a(this.flameRight, 1, 0.6f)
                .b(i.c(this.card.position.x, card2.position.x) - 10, i.c(this.card.position.y, card2.position.y),
                        i.c(this.card.position.z, card2.position.z))
                .a(card2.position.x, card2.position.y, card2.position.z);
        action.k_3 = h.r;
        action.l = k.b;
        action.g = new f() {
            @Override
            public void a(int what, a_2<?> who) {
                if (what == 8) {
                    WindsOfWrath.this.game.effectEntities.removeValue(WindsOfWrath.this.flameRight, true);
                }
            }
        };
        action.a(this.game.game.animations);

        // The planes join effectEntities after both actions are started; each plane is removed
        // again by its own callback on code 8.
        game.effectEntities.add(flameLeft);
        game.effectEntities.add(flameRight);
    }

    @Override
    public void playTargetAnimation(BoardCard caster, BoardCard target, f hitEvent, f callbackEvent) {
        spawnFlames(target, hitEvent);

        this.card.discard(true, false);
    }
}
