/*
 * Builds keyed object pools for a battle stage and a lobby stage, and pre-fills each one so early
 * obtains reuse ready instances. Particle-effect pools sit in one map keyed by small integers, the
 * damage-popup pool sits in a second map under key 7, and the currency-icon pool sits in a third
 * under key 11. Each particle pool's factory copies an effect loaded in the battle stage's game
 * asset store, so each pooled object carries its own effect instance. Callers fetch pools by key
 * through get, or through getCardPool and getCurrencyPool.
 */
package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Pool;
import com.dalderel.valorarena2.GameObject.Card.DamagePopup;
import com.dalderel.valorarena2.GameObject.SceneModel;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;
import com.dalderel.valorarena2.lobby.BattleStage2;
import com.dalderel.valorarena2.lobby.LobbyStage;
import com.dalderel.valorarena2.dialogs.CurrencyIcon;

public final class PoolManager {
    /**
     * Holds keys 0–6, 8–10, 12 and 13, filled only when a battle stage is given; get returns null
     * for any other key.
     */
    private final ArrayMap<Integer, Pool<ParticleObject>> effectPools = new ArrayMap<>();
    private final ArrayMap<Integer, Pool<SceneModel>> cardPools = new ArrayMap<>();
    private final ArrayMap<Integer, Pool<Actor>> actorPools = new ArrayMap<>();
    /**
     * The pool factories read this field each time they create an object, so later allocations go
     * through this stage's asset store.
     */
    final BattleStage2 game;
    private final LobbyStage stage;

    // Battle pools are only created with a battle stage, the actor pool only with a lobby stage;
    // every pool is pre-filled with a few instances.
    public PoolManager(BattleStage2 battleStage2, LobbyStage lobbyStage) {
        this.game = battleStage2;
        this.stage = lobbyStage;
        if (battleStage2 != null) {
            // The default Pool constructor is used here; the loop below pre-fills two objects by
            // freeing freshly built instances into the pool.
            this.effectPools.put(0, new Pool() {
                @Override
                public final Object newObject() {
                    // obtain calls this only when the free list is empty, and copy() gives each
                    // new object an effect independent of the loaded one.
                    return new ParticleObject(PoolManager.this.game.game.modelAssets.get("particles/card_take_damage.pfx", ParticleEffect.class).copy());
                }
            });
            for (int i = 0; i < 2; i++) {
                this.effectPools.get(0).free(new ParticleObject(this.game.game.modelAssets.get("particles/card_take_damage.pfx", ParticleEffect.class).copy()));
            }
            this.effectPools.put(1, new Pool() {
                @Override
                public final Object newObject() {
                    return new ParticleObject(PoolManager.this.game.game.modelAssets.get("particles/card_targetted.pfx", ParticleEffect.class).copy());
                }
            });
            for (int i = 0; i < 2; i++) {
                this.effectPools.get(1).free(new ParticleObject(this.game.game.modelAssets.get("particles/card_targetted.pfx", ParticleEffect.class).copy()));
            }
            // Pool(4) only sets the initial free-list capacity to 4; it does not cap how many
            // objects the pool can hold.
            this.effectPools.put(2, new Pool(4) {
                @Override
                public final Object newObject() {
                    return new ParticleObject(PoolManager.this.game.game.modelAssets.get("particles/card_destroy.pfx", ParticleEffect.class).copy());
                }
            });
            for (int i = 0; i < 2; i++) {
                this.effectPools.get(2).free(new ParticleObject(this.game.game.modelAssets.get("particles/card_destroy.pfx", ParticleEffect.class).copy()));
            }
            this.effectPools.put(3, new Pool(4) {
                @Override
                public final Object newObject() {
                    return new ParticleObject(PoolManager.this.game.game.modelAssets.get("particles/card_place_on_board.pfx", ParticleEffect.class).copy());
                }
            });
            for (int i = 0; i < 2; i++) {
                this.effectPools.get(3).free(new ParticleObject(this.game.game.modelAssets.get("particles/card_place_on_board.pfx", ParticleEffect.class).copy()));
            }
            this.effectPools.put(4, new Pool() {
                @Override
                public final Object newObject() {
                    return new ParticleObject(PoolManager.this.game.game.modelAssets.get("particles/card_active.pfx", ParticleEffect.class).copy());
                }
            });
            for (int i = 0; i < 2; i++) {
                // From here the pre-fill reads assets through the constructor argument rather than
                // the field; both refer to the same stage.
                this.effectPools.get(4).free(new ParticleObject(battleStage2.game.modelAssets.get("particles/card_active.pfx", ParticleEffect.class).copy()));
            }
            this.effectPools.put(5, new Pool() {
                @Override
                public final Object newObject() {
                    return new ParticleObject(PoolManager.this.game.game.modelAssets.get("particles/card_active_board.pfx", ParticleEffect.class).copy());
                }
            });
            for (int i = 0; i < 2; i++) {
                this.effectPools.get(5).free(new ParticleObject(battleStage2.game.modelAssets.get("particles/card_active_board.pfx", ParticleEffect.class).copy()));
            }
            this.effectPools.put(6, new Pool() {
                @Override
                public final Object newObject() {
                    return new ParticleObject(PoolManager.this.game.game.modelAssets.get("particles/card_cant_move.pfx", ParticleEffect.class).copy());
                }
            });
            for (int i = 0; i < 2; i++) {
                this.effectPools.get(6).free(new ParticleObject(battleStage2.game.modelAssets.get("particles/card_cant_move.pfx", ParticleEffect.class).copy()));
            }
            // Key 7 lives in cardPools, not effectPools, so get(7) returns null and callers must
            // use getCardPool.
            this.cardPools.put(7, new Pool() {
                @Override
                public final Object newObject() {
                    return new DamagePopup(battleStage2);
                }
            });
            for (int i = 0; i < 2; i++) {
                this.cardPools.get(7).free(new DamagePopup(battleStage2));
            }
            this.effectPools.put(8, new Pool() {
                @Override
                public final Object newObject() {
                    return new ParticleObject(PoolManager.this.game.game.modelAssets.get("particles/card_heal.pfx", ParticleEffect.class).copy());
                }
            });
            for (int i = 0; i < 2; i++) {
                this.effectPools.get(8).free(new ParticleObject(battleStage2.game.modelAssets.get("particles/card_heal.pfx", ParticleEffect.class).copy()));
            }
            this.effectPools.put(9, new Pool() {
                @Override
                public final Object newObject() {
                    return new ParticleObject(PoolManager.this.game.game.modelAssets.get("particles/card_add_attack.pfx", ParticleEffect.class).copy());
                }
            });
            for (int i = 0; i < 2; i++) {
                this.effectPools.get(9).free(new ParticleObject(battleStage2.game.modelAssets.get("particles/card_add_attack.pfx", ParticleEffect.class).copy()));
            }
            this.effectPools.put(10, new Pool() {
                @Override
                public final Object newObject() {
                    return new ParticleObject(PoolManager.this.game.game.modelAssets.get("particles/nexus_destroy.pfx", ParticleEffect.class).copy());
                }
            });
            // This loop runs once, with j going from 0 to 1, so the nexus-destroy pool starts with
            // a single instance.
            int j = 0;
            while (j <= 0) {
                this.effectPools.get(10).free(new ParticleObject(battleStage2.game.modelAssets.get("particles/nexus_destroy.pfx", ParticleEffect.class).copy()));
                j++;
            }
            this.effectPools.put(12, new Pool() {
                @Override
                public final Object newObject() {
                    return new ParticleObject(PoolManager.this.game.game.modelAssets.get("particles/empty_stack_nexus_attack_projectile.pfx", ParticleEffect.class).copy());
                }
            });
            for (int i = 0; i < 2; i++) {
                this.effectPools.get(12).free(new ParticleObject(battleStage2.game.modelAssets.get("particles/empty_stack_nexus_attack_projectile.pfx", ParticleEffect.class).copy()));
            }
            this.effectPools.put(13, new Pool() {
                @Override
                public final Object newObject() {
                    return new ParticleObject(PoolManager.this.game.game.modelAssets.get("particles/card_untargettable_board.pfx", ParticleEffect.class).copy());
                }
            });
            // The untargettable-board effect gets ten pre-made instances, more than any other
            // effect pool.
            for (int i = 0; i < 10; i++) {
                this.effectPools.get(13).free(new ParticleObject(battleStage2.game.modelAssets.get("particles/card_untargettable_board.pfx", ParticleEffect.class).copy()));
            }
        }
        // This branch is independent of the battle branch, so passing both stages fills all three
        // maps.
        if (lobbyStage != null) {
            this.actorPools.put(11, new Pool() {
                @Override
                public final Object obtain() {
                    CurrencyIcon icon = (CurrencyIcon) super.obtain();
                    icon.setCrystal(false);
                    return icon;
                }

                @Override
                public final Object newObject() {
                    return new CurrencyIcon(lobbyStage);
                }
            });
            // Ten icons are pre-made, and obtaining them still passes through the override above.
            for (int i = 0; i < 10; i++) {
                this.actorPools.get(11).free(new CurrencyIcon(lobbyStage));
            }
        }
    }

    /**
     * Returns null when the key is absent, including every key when no battle stage was given.
     */
    public final Pool<ParticleObject> get(int i) {
        return this.effectPools.get(i);
    }

    /**
     * Returns null unless a battle stage was passed to the constructor.
     */
    public final Pool<SceneModel> getCardPool() {
        return this.cardPools.get(7);
    }

    /**
     * Returns null unless a lobby stage was passed to the constructor.
     */
    public final Pool<Actor> getCurrencyPool() {
        return this.actorPools.get(11);
    }
}
