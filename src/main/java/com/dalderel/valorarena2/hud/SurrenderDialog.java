/*
 * Modal confirmation window asking whether to surrender, with Cancel and Surrender buttons side by
 * side in a nested table. Both buttons remove the window directly from its parent, and only
 * Surrender first tells the battle the player has surrendered. Layout 1 doubles every text scale.
 */
package com.dalderel.valorarena2.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class SurrenderDialog extends Window {
    private final TextButton cancelButton;
    public final TextButton surrenderButton;

    public SurrenderDialog(Skin skin, final BattleStage2 battle) {
        super("Surrender?", skin);
        setModal(true);
        Label label = new Label("You will lose the game\nif you quit now.", skin);
        add(label).padBottom(3);
        row();
        // The nested table keeps the two buttons on one row under the message, within the window's
        // single column.
        Table table = new Table();

        cancelButton = new TextButton("Cancel", skin);
        cancelButton.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                remove();
            }
        });
        table.add(cancelButton).padRight(4);
        surrenderButton = new TextButton("Surrender", skin);
        surrenderButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The battle is notified before the window is removed.
                battle.playerSurrender();
                remove();
            }
        });
        table.add(surrenderButton);
        add(table);

        if (ValorArenaGame.screenLayout == 1) {
            getTitleLabel().setFontScale(2f);
            label.setFontScale(2f);
            cancelButton.getLabel().setFontScale(2f);
            surrenderButton.getLabel().setFontScale(2f);
        }

        // Pack after the scale changes so the window sizes to the enlarged text.
        pack();
    }
}
