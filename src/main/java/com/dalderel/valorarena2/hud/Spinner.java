/*
 * Loading indicator: a 64-pixel spinner image centred on the battle's HUD stage that rotates
 * continuously for as long as it is attached.
 */
package com.dalderel.valorarena2.hud;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class Spinner extends Group {
    private final Image spinnerImage;
    
    public Spinner(BattleStage2 battle) {
        spinnerImage = new Image(battle.game.modelAssets.get("lobby/spinner.png", Texture.class));
        spinnerImage.setSize(64,64);
        spinnerImage.setOrigin(32,32);
        spinnerImage.setPosition(battle.hudStage.getWidth()/2 - 32, battle.hudStage.getHeight()/2 - 32);
        addActor(spinnerImage);
        // Each cycle snaps rotation back to 0 and turns to -360 over 2 seconds, a full clockwise
        // turn, so the angle never grows without bound.
        spinnerImage.addAction(Actions.forever(Actions.sequence(
                Actions.rotateTo(0),
                Actions.rotateTo(-360, 2)
        )));
    }
}
