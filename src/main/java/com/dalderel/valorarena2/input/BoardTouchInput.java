/*
 * Turns touches on the board into drags of the player's units. touchDown picks the nearest unit
 * under the camera's pick ray and keeps its index in selectedUnit. touchDragged and touchUp
 * forward to that same unit until the release clears the selection, and the back and Escape keys
 * go to screen.onBack.
 */
package com.dalderel.valorarena2.input;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.math.Vector3;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class BoardTouchInput extends InputAdapter {
    private final BattleStage2 screen;
    public boolean inputEnabled = true;
    private Vector3 tempVector = new Vector3();
    /**
     * Index into playerDeck of the unit being dragged, or -1 when none is.
     */
    private int selectedUnit;

    public BoardTouchInput(BattleStage2 screen2) {
        this.screen = screen2;
        this.selectedUnit = -1;
    }

    @Override
    public final boolean keyDown(int keycode) {
        // 4 is the Android back key, 131 is Escape
        if (keycode != Input.Keys.BACK && keycode != Input.Keys.ESCAPE) {
            return false;
        }
        this.screen.onBack();
        return true;
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!this.inputEnabled) {
            return false;
        }
        // The touch is consumed, and so hidden from later input processors, only when a unit was
        // hit.
        this.selectedUnit = pickUnit(screenX, screenY);
        if (this.selectedUnit >= 0) {
            this.screen.playerDeck.get(this.selectedUnit).onTurnStart(screenX, screenY);
        }
        return this.selectedUnit >= 0;
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        // Disabling input mid-drag drops the selection, so the following touchUp returns false and
        // the unit gets no release call.
        if (!this.inputEnabled) {
            if (this.selectedUnit >= 0) {
                this.selectedUnit = -1;
            }
            return false;
        }
        // The size check guards against playerDeck having shrunk since touchDown.
        if (this.selectedUnit >= 0 && this.screen.playerDeck.size > this.selectedUnit) {
            this.screen.playerDeck.get(this.selectedUnit).onTurnEnd(screenX, screenY);
        }
        return this.selectedUnit >= 0;
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (this.selectedUnit < 0 || this.screen.playerDeck.size <= this.selectedUnit) {
            return false;
        }
        this.screen.playerDeck.get(this.selectedUnit).onUpdate(screenX, screenY);
        if (this.selectedUnit == pickUnit(screenX, screenY)) {
            this.screen.playerDeck.get(this.selectedUnit);
        }
        this.selectedUnit = -1;
        return true;
    }

    // Index of the nearest unit hit by the camera's pick ray, or -1 if none.
    private int pickUnit(int screenX, int screenY) {
        int pickedIndex = -1;
        float pickedDistance = -1.0f;
        // Before the screen is ready no unit can be picked, so every touch misses.
        if (this.screen.isReady) {
            Ray ray = this.screen.getCamera().getPickRay((float) screenX, (float) screenY);
            for (int i = 0; i < this.screen.playerDeck.size; i++) {
                float distance = this.screen.playerDeck.get(i).rayDistance(ray);
                // A negative distance means the ray missed that unit; with <=, a later unit at the
                // same distance wins a tie.
                if (distance >= 0.0f && (pickedDistance < 0.0f || distance <= pickedDistance)) {
                    pickedDistance = distance;
                    pickedIndex = i;
                }
            }
        }
        return pickedIndex;
    }
}
