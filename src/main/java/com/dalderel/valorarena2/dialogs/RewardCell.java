/*
 * A horizontal Table row holds a reward icon followed by a count label. The icon's cell size is
 * fixed by screenLayout, while setAmount changes the text and repacks so the row's size follows
 * the new text.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.Util.DepthLabel;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class RewardCell extends Table {
    private final Image icon;
    private final DepthLabel countLabel;
    public RewardCell(TextureAtlas.AtlasRegion iconRegion, LobbyStage screen, int count) {
        super();
        icon = new Image(iconRegion);
        // The leading space keeps a gap between the icon and the number; setAmount adds it the
        // same way.
        countLabel = new DepthLabel(" " + Integer.toString(count), screen.uiSkin, screen.game.logoSprite, 2f, Color.BLACK, "depth-field-blue");
        if(ValorArenaGame.screenLayout == 0) {
            countLabel.setFontScale(0.6f);
            add(icon).size(26, 25);
        }
        else{
            add(icon).size(45, 42);
        }
        add(countLabel);
        invalidate();
        pack();
    }
    public void setIcon(TextureAtlas.AtlasRegion icon){
        // No repack is needed here, because the icon's drawn size comes from its fixed cell.
        this.icon.setDrawable(new TextureRegionDrawable(icon));
    }
    public void setAmount(String count){
        this.countLabel.setText(" " + count);
        invalidate();
        pack();
    }
}
