package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

/**
 * A currency icon drawn centred on its group origin that can switch between gold coin and crystal
 * art. releaseAction, when run, for example at the end of an action sequence, hands the icon back
 * to the dialog manager's currency pool.
 */
public final class CurrencyIcon extends Group {

    private final TextureRegionDrawable coinDrawable;
    private final TextureRegionDrawable crystalDrawable;
    private final Image icon;
    Action releaseAction;

    public CurrencyIcon(final LobbyStage screen) {
        coinDrawable = new TextureRegionDrawable(screen.game.modelAssets.get("lobby/lobby.atlas",
                TextureAtlas.class).findRegion("gold_coin"));
        crystalDrawable = new TextureRegionDrawable(screen.game.modelAssets.get("lobby/lobby.atlas",
                TextureAtlas.class).findRegion("crystal"));
        icon = new Image(coinDrawable);
        // Centring on the origin means positioning the group places the icon's centre, and scaling
        // pivots around that centre.
        icon.setPosition(-icon.getWidth() / 2, -icon.getHeight() / 2);
        icon.setOrigin(icon.getWidth() / 2, icon.getHeight() / 2);
        addActor(icon);
        releaseAction = new Action() {
            @Override
            public boolean act(float dt) {
                // Returning true completes the action at once after the icon is freed.
                screen.dialogManager.getCurrencyPool().free(CurrencyIcon.this);
                return true;
            }
        };
    }

    public void setCrystal(boolean crystal) {
        icon.setDrawable(crystal ? crystalDrawable : coinDrawable);
        // Re-centred after the swap because the coin and crystal regions can differ in size.
        icon.setPosition(-icon.getWidth() / 2, -icon.getHeight() / 2);
        icon.setOrigin(icon.getWidth() / 2, icon.getHeight() / 2);
        if (ValorArenaGame.screenLayout == 1) {
            // Only the large layout sets a scale (crystal 2.6, coin 1.7); on the small layout the
            // scale is never changed here.
            icon.setScale(crystal ? 2.6f : 1.7f);
        }
    }
}
