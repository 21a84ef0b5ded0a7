package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.lobby.LobbyStage;

/**
 * Gold display made of a shadow background, a centred number label and a shrunken coin icon, all
 * placed around the group origin. The coins field starts at 0 and the label starts as "0".
 * Transform is enabled so the whole group can be scaled or rotated together.
 */
public final class GoldCounter extends Group {
    public final Image coinIcon;
    public final boolean largeLayout;
    public final StyledLabel valueLabel;
    private final Image background;
    public int coins = 0;

    public GoldCounter(LobbyStage screen) {
        largeLayout = ValorArenaGame.screenLayout == 1;
        TextureAtlas lobby_atlas = screen.game.modelAssets.get("lobby/lobby.atlas", TextureAtlas.class);
        background = new Image(lobby_atlas.findRegion("shadow_background"));
        background.setSize((largeLayout ? 150 : 100), (largeLayout ? 100 : 60));
        // On the small layout the 100x60 background at (-50, -30) is exactly centred on the
        // origin; the large 150x100 one extends further right and up.
        background.setPosition(-50, -30);
        addActor(background);
        valueLabel = new StyledLabel("0", screen.uiSkin, "depth-field", screen.game.logoSprite);
        valueLabel.setAlignment(Align.center);
        // The label is centred vertically on the origin and lifted 10 px on the large layout.
        valueLabel.setPosition(-60, -valueLabel.getHeight() / 2 + (largeLayout ? 10 : 0));
        valueLabel.setFontScale(largeLayout ? 1.2f : 0.6f);
        valueLabel.setWidth(100);
        valueLabel.setText("0");
        addActor(valueLabel);
        coinIcon = new Image(screen.uiAtlas.findRegion("icon_gold"));
        // A centred origin makes the 0.5/0.8 scale shrink the coin about its middle.
        coinIcon.setOrigin(coinIcon.getWidth() / 2, coinIcon.getHeight() / 2);
        coinIcon.setScale(largeLayout ? 0.8f : 0.5f, largeLayout ? 0.8f : 0.5f);
        addActor(coinIcon);
        setTransform(true);
    }
}
