/*
 * Base for turn event hooks bound to one BattleStage2: subclasses must supply onAction, onBegin,
 * onManaChanged and onDamage, while every other hook defaults to doing nothing. EnemyTurnPlanner
 * calls onBegin when it queues no move.
 */
package com.dalderel.valorarena2.enemy;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.lobby.BattleStage2;

public abstract class TurnCallbacks {
    protected final BattleStage2 game;

    public TurnCallbacks(BattleStage2 game) {
        this.game = game;
    }

    public void onCardPair(BoardCard card, BoardCard target) {

    }

    public void onTextEvent(TextCallback callback) {

    }

    public abstract void onAction(PointCallback callback);

    public void onEnd() {

    }

    public abstract void onBegin();

    public abstract void onManaChanged(int mana);

    public abstract void onDamage(int amount);

    public void onRefresh() {

    }

    public void onResume() {
    }

    public void onPause() {

    }

    public void onCancel() {

    }
}
