/*
 * HUD widget showing a card-counter icon with two lines of text centred on the group's origin: an
 * "a / b" pair above and a single count below. Callers position the group and push values through
 * setMana and setCount; the labels are also public for direct access.
 */
package com.dalderel.valorarena2.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.dalderel.valorarena2.Util.DepthLabel;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class CardCounter extends Group {
    private final Image icon;
    public final DepthLabel ratioLabel;
    public final DepthLabel countLabel;

    public CardCounter(BattleStage2 battle) {
        icon = new Image(battle.game.modelAssets.get("gui/game_gui.atlas", TextureAtlas.class).findRegion("card_counter"));
        // Offsetting by half the size centres the icon on the group origin, and origin
        // Align.center makes the 0.5 scale shrink it around that point.
        icon.setPosition(-icon.getWidth()/2, -icon.getHeight()/2);
        icon.setOrigin(Align.center);
        icon.setScale(0.5f);
        addActor(icon);

        ratioLabel = new DepthLabel("", battle.game.lobbyScreen.uiSkin, battle.game.lobbyScreen.game.logoSprite, -2, Color.BLACK, "depth-field-white");
        ratioLabel.setWidth(180);
        // Each label is 180 wide at x = -90, so centred text lines up over the origin; the ratio
        // sits above and the count below.
        ratioLabel.setPosition(-90, 15);
        ratioLabel.setAlignment(Align.center);
        addActor(ratioLabel);

        countLabel = new DepthLabel("", battle.game.lobbyScreen.uiSkin, battle.game.lobbyScreen.game.logoSprite, -2, Color.BLACK, "depth-field-white");
        countLabel.setWidth(180);
        countLabel.setPosition(-90, -15);
        countLabel.setAlignment(Align.center);
        addActor(countLabel);

        // Layout 1 enlarges both labels and spreads them 5 pixels further apart vertically.
        if (ValorArenaGame.screenLayout == 1) {
            ratioLabel.setFontScale(1.6f);
            countLabel.setFontScale(1.6f);
            ratioLabel.setPosition(-90, 20);
            countLabel.setPosition(-90, -20);
        }
    }

    public final void setMana(int opp, int own) {
        // Shows opp first, e.g. setMana(3, 7) displays "3 / 7".
        ratioLabel.setText(opp + " / " + own);
    }

    public final void setCount(int own) {
        countLabel.setText(Integer.toString(own));
    }
}
