/*
 * Animates a textured plane that hops from a start card to each struck card in turn and damages
 * each one. onEvent decides whether this side plays the animation and, in PVP, forwards the struck
 * uids through the matchmaker. onSoundEvent rebuilds the target list from a comma-separated uid
 * string, checked against the player's board. Both paths wait 0.3 s and then run
 * animateAttackOnAttackedCards, which reads the target and targets fields, so both must be filled
 * before it fires.
 */
package com.dalderel.valorarena2.GameObject.Card.action.katarina;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.GameObject.SceneModel;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class KatarinaUlti extends SpellEffect {

    /**
     * Start point of every hop; its position is read once per struck card, so it must be non-null
     * whenever targets is not empty.
     */
    public BoardCard target;
    public Array<BoardCard> targets = new Array<>();
    final SceneModel plane;

    public KatarinaUlti(BattleStage2 game, BoardCard card) {
        super(game, card);

        game.game.modelAssets.load("card_action/katarina_ulti.png", Texture.class);
        game.game.modelAssets.finishLoading();

        plane = new SceneModel(game.game.modelAssets.get("model/1x1Plane.g3db", Model.class), 8);
        plane.applyMaterialFlags(false, true, true, 0);
        plane.materials.get(0).set(TextureAttribute.createDiffuse(game.game.modelAssets.get("card_action/katarina_ulti.png", Texture.class)));
        plane.setScale(2, 1, 10);
    }

    @Override
    public final void onEvent(final BoardLanes board, boolean isplayerAction) {
        Gdx.app.log("KatarinaUltiActionAnimationProvider", "placeOnBoardAsTarget");
        // Plays for any board other than the player's, and for the player's own board only in the
        // two AI modes; in PVP the player's own board does nothing here.
        if (board != game.playerBoard || (board == game.playerBoard && (ValorArenaGame.gameMode ==
                ValorArenaGame.GameMode.FAKE_VSAI || ValorArenaGame.gameMode == ValorArenaGame.GameMode.VSAI))) {
            Gdx.app.log("KatarinaUltiActionAnimationProvider", "board != gameStage.getMyBoard()");
            Gdx.app.log("KatarinaUltiActionAnimationProvider", "animateAttack()");
            if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.PVP) {
                // tell the opponent which cards were hit
                Array<String> attackedCardUids = new Array<>();
                for (BoardCard boardCard1 : targets) {
                    attackedCardUids.add(boardCard1.uid);
                }
                // Sends forced--cardName--uid1,uid2; toString joins the uids with commas, the form
                // onSoundEvent splits.
                game.game.matchmaker.send("forward", "forced--" + card.cardData.cardName + "--" + attackedCardUids.toString(","));
            }
            PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
                @Override
                public final void run() {
                    animateAttackOnAttackedCards();
                }
            }, 0.3f);
        }
    }

    @Override
    public final void onSoundEvent(String uids) {
        // Cleared first so a new message replaces the list. Each uid adds every matching card on
        // the player's board, unknown uids add nothing, and a repeated uid adds its card twice.
        targets.clear();
        for (String uuid : uids.split(",")) {
            for (BoardCard aHandCards : game.playerBoard.getAllCards()) {
                if (aHandCards.uid.equals(uuid)) {
                    targets.add(aHandCards);
                }
            }
        }
        PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
            @Override
            public final void run() {
                animateAttackOnAttackedCards();
            }
        }, 0.3f);
    }

    private void animateAttackOnAttackedCards() {
        Timeline seq = Timeline.createSequence().pushPause(0.2f);
        Gdx.app.log("KatarinaUltiActionAnimationProvider", "animateAttackOnAttackedCards()");
        float delay = 0.5f;
        for (final BoardCard attacked : targets) {
            // Each hop snaps the plane to the start card instantly, then slides it 0.3 s to the
            // struck card. The sequence therefore lasts 0.2 s plus 0.3 s per card, for example 1.1
            // s for three cards.
            Tween showAndMoveAction = Tween.set(plane, 1).target(target.position.x, target.position.y + 1, target.position.z);
            showAndMoveAction.setCallback(new TweenCallback() {
                @Override
                public final void onEvent(int actionType, BaseTween<?> action) {
                    if (actionType == 8) {
                        plane.setRotation(0, BoardCard.angleTo(plane, attacked.position.x, attacked.position.z), 0);
                        // The set tween completes once per card, so the contains check keeps the
                        // plane from being added more than once.
                        if (!game.effectEntities.contains(plane, true)) game.effectEntities.add(plane);
                    }
                }
            });
            Tween scaleAndMoveAction = Tween.to(plane, 1, 0.3f).target(attacked.position.x, attacked.position.y + 1, attacked.position.z);
            scaleAndMoveAction.ease(TweenEquations.easeNone);
            seq.push(showAndMoveAction).push(scaleAndMoveAction);
            // Damage times count from this call, not from the sequence: 0.9, 1.3 and 1.7 s for
            // three cards.
            delay += 0.4f;
            PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
                @Override
                public final void run() {
                    attacked.takeDamage(null, false, 2, true);
                }
            }, delay);
        }
        // Removal on completion also covers an empty list, where the sequence is only the 0.2 s
        // pause and nothing is damaged.
        seq.setCallback(new TweenCallback() {
            @Override
            public final void onEvent(int actionType, BaseTween<?> action) {
                if (actionType == 8) {
                    game.effectEntities.removeValue(plane, true);
                }
            }
        });
        seq.start(game.game.musicPlayer);
    }
}
