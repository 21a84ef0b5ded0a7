/*
 * A modal, fixed dialog with a wrapped greeting, an inner table of four donation buttons and a
 * Close button. Each donation button only forwards an event key and a flag to the lobby factory's
 * sendEvent. Close asks the lobby's popupManager to drop the window. Screen layout 1 switches to
 * larger fonts and a wider button column, and the window is packed and centred on the lobby stage
 * once, at the end of the constructor.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.lobby.LobbyStage;

public class DonationWindow extends Window {

    /**
     * Holds the lobby stage, which the constructor uses only to centre the window.
     */
    private final LobbyStage game;
    public final TextButton closeButton;
    private final TextButton donate5Button, donate10Button, donate20Button, subscribeButton;
    private final Table donationTable;
    private final StyledLabel message;

    public DonationWindow(LobbyStage lobby) {
        super("", lobby.uiSkin, "modal");
        this.game = lobby;
        setModal(true);
        setMovable(false);
        // Layout 1 selects the larger values throughout: message scale 1.1 against 0.5, button
        // label scale 2.2 against 1, and column width 900 against 400.
        boolean isTablet = ValorArenaGame.screenLayout == 1;
        message = new StyledLabel("Hi!\n\n" +
                "Thanks for your interest in making a donation.\n\n" +
                "Donations help me dedicate more time to Valor Arena.",
                lobby.uiSkin, "depth-field", lobby.game.logoSprite);
        message.setFontScale(isTablet ? 1.1f : 0.5f);
        message.setWrap(true);
        // A wrapped label follows its cell's width, so fillX lets the message span the column
        // width fixed by the donation table row below.
        add(message).fillX();
        row();
        donationTable = new Table();
        donate5Button = new TextButton("$5 donation", lobby.uiSkin);
        donate5Button.getLabel().setFontScale(isTablet ? 2.2f : 1f);
        donate5Button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The three one-off amounts pass true as the second argument, while the monthly
                // button passes false.
                lobby.game.lobbyStageFactory.sendEvent("donation5", true);
            }
        });
        donationTable.add(donate5Button).pad(10f).row();
        donate10Button = new TextButton("$10 donation", lobby.uiSkin);
        donate10Button.getLabel().setFontScale(isTablet ? 2.2f : 1f);
        donate10Button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                lobby.game.lobbyStageFactory.sendEvent("donation10", true);
            }
        });
        donationTable.add(donate10Button).pad(10f).row();
        donate20Button = new TextButton("$20 donation", lobby.uiSkin);
        donate20Button.getLabel().setFontScale(isTablet ? 2.2f : 1f);
        donate20Button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                lobby.game.lobbyStageFactory.sendEvent("donation20", true);
            }
        });
        donationTable.add(donate20Button).pad(10f).row();
        subscribeButton = new TextButton("Monthly $1 donation", lobby.uiSkin);
        subscribeButton.getLabel().setFontScale(isTablet ? 2.2f : 1f);
        subscribeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                lobby.game.lobbyStageFactory.sendEvent("donationsubscription5", false);
            }
        });
        donationTable.add(subscribeButton).pad(10f).row();
        // This width sets the window's single column, which the message above also fills.
        add(donationTable).width(isTablet ? 900f : 400);
        row();
        closeButton = new TextButton("Close", lobby.uiSkin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The window does not remove itself; removal goes through the lobby's
                // popupManager.
                lobby.popupManager.removeWindow(DonationWindow.this);
            }
        });
        add(closeButton).center().pad(20f);
        if (ValorArenaGame.screenLayout == 1) {
            closeButton.getLabel().setFontScale(2f);
            // The button is re-packed after its font grows so its preferred size is current before
            // the window packs.
            closeButton.pack();
        }
        // Invalidate, then pack, so the window's size reflects all rows and the scaled buttons.
        invalidate();
        pack();
        // Centring uses the packed size, so pack must come first: a 500x400 window on a 1280x720
        // stage lands at (390, 160).
        setPosition(game.getWidth() / 2 - getWidth() / 2, game.getHeight() / 2 - getHeight() / 2);
    }

}
