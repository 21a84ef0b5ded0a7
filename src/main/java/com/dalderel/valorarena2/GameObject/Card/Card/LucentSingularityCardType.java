/*
 * Defines an action card that marks an enemy minion for delayed damage. When it hits a card, it
 * attaches a DelayedDamageCardAction to the target, calls the attack sound, destroys itself and
 * shows a negated-mana indicator. The effect prepares an explosion texture, a sound and a plane
 * model when it is created. On a matching trigger it schedules a task 1.7 seconds later that deals
 * 3 damage, removes the effect and plays the explosion on the game's tween manager. The inner
 * class reads the shared gameStage through the outer card instance.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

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
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.status.CardEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.Card.view.animation.LucentSingularity;
import com.dalderel.valorarena2.GameObject.SceneModel;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class LucentSingularityCardType extends CardType {

    // Methods
    @Override
    public void setup(String word) {
        super.setup(word);
        setupActionCard("Lucent Singularity", 2, 0, 0, "demacia/LuxLightStrikeKugel.png",
                "Deals [RED]3 damage[] to an enemy minion at the beginning of your next turn.",
                MinionType.BUFF, true, false,false, false, false, false, false, false, false, true, false);
        minionType = MinionType.BUFF;
        affiliation = Affiliation.DEMACIA;
    }
    @Override
    public SpellEffect createActionAnimationProvider(CardId word, BattleStage2 battleStage2, BoardCard boardCard) {
        return new LucentSingularity(battleStage2, boardCard);
    }
    @Override
    public SoundEffectBase createSoundProvider(CardId word, BattleStage2 battleStage2, BoardCard boardCard) {
        return new CardSoundEffect(battleStage2, boardCard, "", null, null, null, null);
    }
    @Override
    public void thisCardAttackedOtherCard(BoardCard boardCard) {
        // The target gets the effect before this card is destroyed.
        // super.thisCardAttackedOtherCard is not called here.
        gameStage.hudStage.addLog(cardName + ": " + description);
        boardCard.addEffect(new DelayedDamageCardAction(boardCard));
        gameCard.soundProvider.playAttackSound();

        gameCard.destroy(false, false);
        // The indicator value is the negated mana field, shown on this card's side.
        gameStage.addIndicator(-mana, gameCard.friendly);
    }

    /**
     * This is an inner, non-static class, so it reaches gameStage through the enclosing card type.
     * targetCard comes from CardEffect.
     */
    final class DelayedDamageCardAction extends CardEffect {
    // -- Variables
        final BlendingAttribute blendingAttribute;
        /**
         * The model is built once when the effect is created and reused when the scheduled task
         * runs.
         */
        final SceneModel explosionModel;

    // -- Methods
        public DelayedDamageCardAction(BoardCard boardCard) {
            super(boardCard, gameStage.game.assetManager, "card_images/demacia/LuxLightStrikeKugel.png",
                    "Will receive 3 damage next turn", 5);
            // The explosion texture and sound are requested at creation, before the material below
            // reads the texture and long before the explosion plays.
            gameStage.game.assetManager.b("card_action/lucient_singularity_explosion.png", Texture.class);
            gameStage.game.soundManager.load("sound/card/lucent_singularity_explode.ogg");
            gameStage.game.assetManager.b();

            // Using source alpha as the source factor and GL_ONE as the destination factor gives
            // additive blending, so the explosion brightens what lies behind it. The last
            // argument, 1, is the starting opacity.
            blendingAttribute = new BlendingAttribute(true,
                    GL20.GL_SRC_ALPHA, GL20.GL_ONE, 1);
            explosionModel = new SceneModel(gameStage.game.assetManager.a("model/1x1Plane.g3db", Model.class), 8);
            explosionModel.applyMaterialFlags(false, true, true, 0);
            explosionModel.materials.a(0).
                    set(TextureAttribute.createDiffuse(gameStage.game.assetManager.a("card_action/lucient_singularity_explosion.png",
                            Texture.class)));
            explosionModel.materials.a(0).set(blendingAttribute);
            // The plane starts scaled 25 by 1 by 25 and is rotated 90 degrees about the Y axis.
            explosionModel.setScale(25, 1, 25);
            explosionModel.setRotation(0, 90, 0);
        }
        @Override
        public final void onTrigger(boolean isFriendly, boolean playerRound) {
            super.onTrigger(isFriendly, playerRound);

            // The effect fires only when isFriendly equals playerRound: a friendly trigger in the
            // player's round, or a non-friendly trigger outside it.
            if ((!isFriendly && !playerRound) || (isFriendly && playerRound)) {
                PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
                    @Override
                    public final void run() {
                        // The 3 damage is dealt first, then the effect removes itself from the
                        // target, so later rounds do not trigger it again.
                        targetCard.takeDamage(null, false, 3, true);
                        targetCard.removeEffect(DelayedDamageCardAction.this);

                        // Play explosion
                        gameStage.game.soundManager.play("sound/card/lucent_singularity_explode.ogg");
                        // The explosion is placed 3 units above the target's position.
                        explosionModel.setPosition(targetCard.position.a, targetCard.position.b + 3,
                                targetCard.position.c);
                        d fadeAction = d.a(blendingAttribute, 1, 0.6f).e(0);
                        fadeAction.k_3 = h.n;
                        fadeAction.a(gameStage.game.tweenManager);
                        d scaleAction = d.a(explosionModel, 4, 0.6f).a(35, 1, 35);
                        scaleAction.k_3 = h.o;
                        scaleAction.g = new f() {
                            @Override
                            public final void a(int triggerType, a_2<?> action) {
                                if (triggerType == 8) {
                                    gameStage.effectEntities.c(explosionModel, true);
                                }
                            }
                        };
                        scaleAction.a(gameStage.game.tweenManager);
                        // The model is handed to gameStage.effectEntities only after both tweens
                        // have been set up.
                        gameStage.effectEntities.a(explosionModel);
                    }
                }, 1.7f);
            }
        }
    }
}
