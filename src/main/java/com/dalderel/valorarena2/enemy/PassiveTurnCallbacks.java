/*
 * Turn callbacks that pass action requests on to the game's listener and ignore mana, damage and
 * begin notifications, leaving the remaining hooks at their inherited empty defaults.
 */
package com.dalderel.valorarena2.enemy;

import com.dalderel.valorarena2.lobby.BattleStage2;

public final class PassiveTurnCallbacks extends TurnCallbacks {
            public PassiveTurnCallbacks(BattleStage2 game) {
                super(game);
            }

            @Override
            public final void onAction(PointCallback callback) {
                game.game.listener.onAction(callback);
            }

            @Override
            public final void onManaChanged(int mana) {
            }

            @Override
            public final void onDamage(int amount) {
            }

            @Override
            public final void onBegin() {
            }
        }
