/*
 * Builds a fixed, centred modal window with a wrapped credits and policy notice and a Close button
 * that hands the window back to the lobby's popup manager for removal. Everything happens in the
 * constructor. Sizes come from the static screen layout and screen size as they are at
 * construction, so a later layout change does not resize an existing instance.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

/**
 * Dialog which displays program information
 */
public final class AboutDialog extends Window {
    private final StyledLabel infoLabel;
    private final TextButton closeButton;
    private final LobbyStage screen;

    public AboutDialog(final LobbyStage screen) {
        super("", screen.uiSkin, "modal");

        this.screen = screen;

        setModal(true);
        setMovable(false);

        infoLabel = new StyledLabel("Valor Arena 2 developed and mantained by studio.example.\n\n"
                + "Use of application is subject to privacy policy available at privacy.example/privacy\n\n"
                + "Valor Arena 2 isn\u2019t endorsed by Riot Games and doesn\u2019t reflect the views or opinions of Riot Games or anyone officially involved in producing or managing League of Legends. League of Legends and Riot Games are trademarks or registered trademarks of Riot Games, Inc. League of Legends \u00a9 Riot Games, Inc.", screen.uiSkin,
                screen.game.logoSprite);
        infoLabel.setWrap(true);
        infoLabel.setAlignment(Align.left);

        // Layout 0 gets the smaller 0.6 text scale; every other layout value falls to 0.9.
        if (ValorArenaGame.screenLayout == 0) {
            infoLabel.setFontScale(0.6f);
        } else {
            infoLabel.setFontScale(0.9f);
        }

        // The label wraps within 70% of the first screenSize entry, e.g. 1280 gives an 896-wide
        // text column.
        add(infoLabel).fill().width(ValorArenaGame.screenSize[0] * 0.7f);
        row();

        closeButton = new TextButton("Close", screen.uiSkin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                screen.popupManager.removeWindow(AboutDialog.this);
            }
        });
        add(closeButton).center().padTop(10);
        if (ValorArenaGame.screenLayout == 1) {
            closeButton.getLabel().setFontScale(2);
            closeButton.pack();
        }

        // Invalidate then pack so the window's size reflects the wrapped label and the button
        // before it is centred; centring on a stale size would offset it.
        invalidate();
        pack();
        // Centres on the stage: with a 1280-wide stage and a 900-wide window, x = 640 - 450 = 190.
        setPosition(this.screen.getWidth() / 2 - getWidth() / 2,
                this.screen.getHeight() / 2 - getHeight() / 2);
    }
}
