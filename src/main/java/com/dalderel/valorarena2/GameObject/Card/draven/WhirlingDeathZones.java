/*
 * Sweeps two textured planes across a board after a delay. onEvent first picks the plane rotation
 * from the board it was passed, then schedules a task through PauseMonitor to run 0.5 later. That
 * task places both planes at x -33 on rows chosen from the board and isPlayer, starts a move for
 * each toward x 37 and adds both to effectEntities. Each plane removes itself from effectEntities
 * when its own move reports event 8. Both planes are fields built once, so repeated events reuse
 * and reposition them.
 */
package com.dalderel.valorarena2.GameObject.Card.draven;

import a.a.a_2;
import a.a.d;
import a.a.f;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.SceneModel;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class WhirlingDeathZones extends SpellEffect {
    /**
     * circleA and circleB are built identically; only their z positions and their listeners
     * differ.
     */
    final SceneModel circleA;
    final SceneModel circleB;

    public WhirlingDeathZones(BattleStage2 game, final BoardCard card) {
        super(game, card);
        game.game.assets.load("card_action/Draven_WhirlingDeath_Circle.png", Texture.class);
        game.game.assets.finishLoading();

        circleA = new SceneModel(game.game.assets.get("model/1x1Plane.g3db", Model.class), 8);
        circleA.applyMaterialFlags(false, true, true, 0);
        circleA.materials.get(0).set(TextureAttribute.createDiffuse(game.game.assets.get("card_action/Draven_WhirlingDeath_Circle.png", Texture.class)));
        circleA.setScale(30, 1, 20);
        // A tilt of 70 on x is what the constructor sets, and onEvent turns both planes to 110
        // when the event is for the player's board.
        circleA.setRotation(70, 0, 0);

        circleB = new SceneModel(game.game.assets.get("model/1x1Plane.g3db", Model.class), 8);
        circleB.applyMaterialFlags(false, true, true, 0);
        circleB.materials.get(0).set(TextureAttribute.createDiffuse(game.game.assets.get("card_action/Draven_WhirlingDeath_Circle.png", Texture.class)));
        circleB.setScale(30, 1, 20);
        circleB.setRotation(70, 0, 0);
    }

    @Override
    public void onEvent(final BoardLanes lanes, final boolean isPlayer) {
        // This runs at once, before the delayed task, so both planes are already turned when they
        // are placed.
        if (lanes == game.playerBoard) {
            circleA.setRotation(110, 0, 0);
            circleB.setRotation(110, 0, 0);
        }
        PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
            @Override
            public void run() {
                if (game.playerBoard == lanes) {
                    // Both ternaries pick the same base row, because !isPlayer ? 25 : 13 equals
                    // isPlayer ? 13 : 25. circleA sits 2 below that row and circleB 1 above, so
                    // they are 3 apart. On the player's board, isPlayer true puts A at z 11 and B
                    // at z 14, and false puts them at 23 and 26.
                    circleA.setPosition(-33, 4, (isPlayer ? 13 : 25) - 2);
                    circleB.setPosition(-33, 4, (!isPlayer ? 25 : 13) + 1);
                } else {
                    // On the other board, isPlayer true puts A at z -9 and B at z -6, and false
                    // puts them at -23 and -20.
                    circleA.setPosition(-33, 4, (isPlayer ? -7 : -21) - 2);
                    circleB.setPosition(-33, 4, (!isPlayer ? -21 : -7) + 1);
                }

                // The move keeps the plane's current y and z and changes only x, a 70-unit sweep
                // from -33 to 37.
                a_2 attackNode = d.a(circleA, 1, 0.6f).a(37, circleA.position.y, circleA.position.z);
                attackNode.g = new f() {
                    @Override
                    public void a(int eventId, a_2<?> source) {
                        // 8: the move has completed
                        if (eventId == 8) {
                            game.effectEntities.removeValue(circleA, true);
                        }
                    }
                };
                ((d) attackNode).a(game.game.actions);
                // The plane is added after its move has started. Its listener removes it again, so
                // it stays in effectEntities only while the move runs.
                game.effectEntities.addEntity(circleA);
                attackNode = d.a(circleB, 1, 0.6f).a(37, circleB.position.y, circleB.position.z);
                attackNode.g = new f() {
                    @Override
                    public void a(int eventId, a_2<?> source) {
                        if (eventId == 8) {
                            game.effectEntities.removeValue(circleB, true);
                        }
                    }
                };
                ((d) attackNode).a(game.game.actions);

                game.effectEntities.addEntity(circleB);
            }
        }, 0.5f);
    }

}
