/*
 * Modal window holding an empty scrollable content table that outside code fills through the
 * public content field, plus a Close button and, on layout 1, a donate button. Closing also drives
 * a launch counter kept in the game's preferences: it may queue a rate-app dialog, then increments
 * and flushes the counter, so each close counts once.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

/**
 * Donation dialog with a scrollable content table.
 */
public final class DonationDialog extends Window {
    public final LobbyStage screen;
    public final Table content;
    private final ScrollPane scroll;
    private final TextButton closeButton;
    private TextButton donateButton;

    public DonationDialog(final LobbyStage screen) {
        super("", screen.uiSkin, "modal");
        this.screen = screen;

        setModal(true);
        setMovable(false);

        boolean isTablet = ValorArenaGame.screenLayout == 1;

        // wide is 1 exactly when isTablet is true; the scroll area is then 900×800, and 600×650
        // otherwise.
        int wide = isTablet ? 1 : 0;

        content = new Table();
        scroll = new ScrollPane(content, screen.uiSkin);
        // Keeps the scroll bars visible so the player can tell the content scrolls.
        scroll.setFadeScrollBars(false);
        add(scroll).size(wide == 1 ? 900 : 600, wide == 1 ? 800 : 650);
        row();

        if (isTablet) {
            // donateButton is created only on layout 1, so it stays null elsewhere; the later font
            // scaling touches it only under the same condition.
            donateButton = new TextButton("Make donation", screen.uiSkin);
            donateButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Removes this window before showing the screen's tableContainer so the two
                    // popups are not open together.
                    screen.popupManager.removeWindow(DonationDialog.this);
                    screen.popupManager.show(screen.tableContainer);
                }
            });
            add(donateButton).center().pad(10);
            row();
        }

        closeButton = new TextButton("Close", screen.uiSkin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                screen.popupManager.removeWindow(DonationDialog.this);

                // show the rate dialog
                if (!screen.game.preferences.getBoolean("appRated")
                        && screen.game.preferences.getInteger("appOpenAmount") > 3) {
                    RateAppDialog rateDialog = new RateAppDialog(screen);
                    screen.popupManager.show(rateDialog);
                }

                // flush persists the new count immediately, so it survives if the app is closed
                // right after.
                screen.game.preferences.putInteger("appOpenAmount", screen.game.preferences.getInteger("appOpenAmount") + 1);
                screen.game.preferences.flush();
            }
        });
        add(closeButton).center().pad(10);

        if (isTablet) {
            closeButton.getLabel().setFontScale(2);
            closeButton.pack();
            donateButton.getLabel().setFontScale(2.2f);
            donateButton.pack();
        }

        invalidate();
        pack();
        setPosition(this.screen.getWidth() / 2 - getWidth() / 2,
                this.screen.getHeight() / 2 - getHeight() / 2);

    }
}
