/*
 * A lobby icon with a caption under it that switches between a normal atlas region and its
 * "_selected" counterpart when select or deselect is called. The group and icon take the region's
 * pixel size, the caption is centred in a box of the same size shifted down, and screen layout 1
 * enlarges everything by 1.6.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.Util.DepthLabel;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class AffiliationCrest extends Group {

    private final Image icon = new Image();
    /**
     * Both drawables are built once, and select and deselect only swap which one the icon draws,
     * so the atlas must hold both iconName and iconName + "_selected".
     */
    private final TextureRegionDrawable normalDrawable, selectedDrawable;
    private final StyledLabel label;

    public AffiliationCrest(TextureAtlas lobbyIcons, String iconName, String label, LobbyStage lobby) {
        this.normalDrawable = new TextureRegionDrawable(lobbyIcons.findRegion(iconName));
        this.selectedDrawable = new TextureRegionDrawable(lobbyIcons.findRegion(iconName + "_selected"));
        icon.setDrawable(normalDrawable);
        setSize(lobbyIcons.findRegion(iconName).getRegionWidth(), lobbyIcons.findRegion(iconName).getRegionHeight());
        icon.setSize(lobbyIcons.findRegion(iconName).getRegionWidth(), lobbyIcons.findRegion(iconName).getRegionHeight());
        addActor(icon);
        this.label = new DepthLabel(label, lobby.uiSkin, lobby.game.logoSprite,2f, Color.BLACK, "depth-field");
        this.label.setSize(icon.getWidth(), icon.getHeight());
        this.label.setAlignment(Align.center);
        addActor(this.label);
        // The caption box matches the icon and centres its text, so the text's middle sits 50
        // units below the icon's middle.
        this.label.setY(-50f);
        this.label.setFontScale(0.50f);
        if (ValorArenaGame.screenLayout == 1) {
            // For a 100x100 region the icon becomes 160x160 and the label box grows to match while
            // keeping y -50, so the caption's middle lands at 30.
            icon.setSize(lobbyIcons.findRegion(iconName).getRegionWidth() * 1.6f, lobbyIcons.findRegion(iconName).getRegionHeight() * 1.6f);
            this.label.setSize(icon.getWidth(), icon.getHeight());
            this.label.setFontScale(1f);
            setSize(lobbyIcons.findRegion(iconName).getRegionWidth() * 1.6f, lobbyIcons.findRegion(iconName).getRegionHeight() * 1.6f);
        }
    }

    public void select() {
        this.icon.setDrawable(selectedDrawable);
    }

    public void deselect() {
        this.icon.setDrawable(normalDrawable);
    }

}
