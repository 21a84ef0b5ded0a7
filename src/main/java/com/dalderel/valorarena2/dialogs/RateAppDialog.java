/*
 * Modal prompt asking the player to rate the game. Rate closes the window, opens the store page
 * through the platform's net module and stores appRated as true. Later closes it, stores appRated
 * as false and writes −2 to appOpenAmount. Both buttons flush preferences straight away, so the
 * choice persists even if the app closes soon after.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class RateAppDialog extends Window {
    private final StyledLabel enjoymentLabel, promptLabel;
    private final TextButton laterButton;
    private TextButton rateButton;
    private final LobbyStage stage;

    public RateAppDialog(final LobbyStage stage) {
        super("", stage.uiSkin, "modal");
        this.stage = stage;
        setModal(true);
        setMovable(false);
        boolean isLargeScreen = ValorArenaGame.screenLayout == 1;
        enjoymentLabel = new StyledLabel("Enjoying Valor Arena so far?", stage.uiSkin, "depth-field", stage.game.logoSprite);
        enjoymentLabel.setWrap(true);
        // Alignment 1 is libGDX's centre value, so the wrapped lines are centred.
        enjoymentLabel.setAlignment(1);
        enjoymentLabel.setFontScale(isLargeScreen ? 1.1f : 0.6f);
        // A wrapped label needs a cell width to break lines. This width also sets the column width
        // that the prompt label's fillX stretches to.
        add(enjoymentLabel).width(isLargeScreen ? 900f : 600f);
        row();
        promptLabel = new StyledLabel("Would you like to help the game grow and leave a rating it in the Play Store?",
                stage.uiSkin, "depth-field", stage.game.logoSprite);
        promptLabel.setWrap(true);
        promptLabel.setAlignment(1);
        promptLabel.setFontScale(isLargeScreen ? .9f : .4f);
        add(promptLabel).fillX();
        row();
        rateButton = new TextButton("Yes! Rate the game!", stage.uiSkin);
        rateButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                stage.popupManager.removeWindow(RateAppDialog.this);
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
                stage.game.preferences.putBoolean("appRated", true);
                stage.game.preferences.flush();
            }
        });
        add(rateButton).center().pad(10);
        row();
        laterButton = new TextButton("Later", stage.uiSkin);
        laterButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                stage.popupManager.removeWindow(RateAppDialog.this);
                stage.game.preferences.putBoolean("appRated", false);
                // Only this path overwrites appOpenAmount; the rate path leaves it unchanged.
                stage.game.preferences.putInteger("appOpenAmount", -2);
                stage.game.preferences.flush();
            }
        });
        add(laterButton).center().pad(10);
        if (ValorArenaGame.screenLayout == 1) {
            laterButton.getLabel().setFontScale(2f);
            laterButton.pack();
            rateButton.getLabel().setFontScale(2.2f);
            rateButton.pack();
        }

        // invalidate forces layout to be recomputed with the enlarged button fonts before pack
        // sizes the window for centring.
        invalidate();
        pack();
        setPosition(stage.getWidth() / 2 - getWidth() / 2,
                stage.getHeight() / 2 - getHeight() / 2);
    }
}
