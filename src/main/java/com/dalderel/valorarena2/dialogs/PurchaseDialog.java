package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.Util.DepthLabel;
import com.dalderel.valorarena2.Util.ApiClient;
import com.dalderel.valorarena2.Util.PurchaseRequest;
import com.dalderel.valorarena2.lobby.LobbyStage;

/**
 * Modal, fixed confirmation window; the caller fills purchaseType, itemName, price and useCrystals
 * before showing it. CONFIRM reads those fields, closes the lobby's purchaseConfirm window, logs
 * the purchase and checks the balance. If the balance is short it shows a "not enough" message;
 * otherwise it shows the loading popup and schedules a PurchaseRequest on the task timer.
 * centerOnScreen() repacks and recentres after each layout change.
 */
public final class PurchaseDialog extends Window {
    public final DepthLabel messageLabel;
    public final TextButton confirmButton;
    public final TextButton cancelButton;
    private final LobbyStage screen;
    private final Table contentTable;
    private final Image icon;
    public String purchaseType;
    public String itemName;
    public int price;
    public boolean useCrystals;

    public PurchaseDialog(final LobbyStage screen) {
        super("Confirm purchase", screen.uiSkin, "modal");
        this.screen = screen;
        setModal(true);
        setMovable(false);
        contentTable = new Table();
        TextureAtlas lobby_atlas = screen.game.modelAssets.get("lobby/lobby.atlas", TextureAtlas.class);
        TextureAtlas.AtlasRegion icon_region = lobby_atlas.findRegion("icon_gold");
        icon = new Image(icon_region);
        messageLabel = new DepthLabel("", screen.uiSkin, screen.game.logoSprite, 2f, Color.BLACK, "depth-field");
        if (ValorArenaGame.screenLayout == 0) {
            messageLabel.setFontScale(0.6f);
            // Icon size depends on the layout: 26x25 on the small one and 72x66 on the large one.
            contentTable.add(icon).size(26, 25);
        } else {
            messageLabel.setFontScale(1.8f);
            contentTable.add(icon).size(72, 66);
        }
        contentTable.add(messageLabel).padLeft(8);
        contentTable.invalidate();
        contentTable.pack();
        add(contentTable);
        row();
        confirmButton = new TextButton("CONFIRM", screen.uiSkin);
        confirmButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The public fields are copied into locals at the moment of the click, so the
                // request uses the values set when the dialog was opened.
                LobbyStage lobby = screen;
                String type = purchaseType;
                String name = itemName;
                int amount = price;
                boolean crystals = useCrystals;
                // Both buttons of the lobby's dialog are made visible and it is recentred before
                // removal, so its next opening shows both buttons.
                PurchaseDialog dialog = lobby.purchaseConfirm;
                dialog.confirmButton.setVisible(true);
                dialog.cancelButton.setVisible(true);
                dialog.centerOnScreen();
                lobby.popupManager.removeWindow(lobby.purchaseConfirm);
                lobby.game.lobbyStageFactory.logEvent("purchase", "what", type, "name", name);
                ApiClient matchmaker = lobby.matchmaker;
                String uniqid = lobby.userHolder.userInfo.uniqid;
                String publicKey = lobby.userHolder.userInfo.publicKey;
                // && binds tighter than ||, so this reads as: a gold purchase above gold, or a
                // crystal purchase above crystals; a 100 gold price with 80 gold shows the
                // message.
                if (!crystals && amount > matchmaker.screen.userHolder.userInfo.gold
                        || crystals && amount > matchmaker.screen.userHolder.userInfo.crystals) {
                    matchmaker.screen.popupManager.showMessage("You don't have enough " + (crystals ? "crystals" : "gold") + "!",
                            "Close", false);
                } else {
                    matchmaker.screen.popupManager.showLoading(true);
                    matchmaker.purchaseRequest = matchmaker.screen.game.taskTimer.scheduleTask(
                            new PurchaseRequest(matchmaker, uniqid, publicKey, type, name, crystals, amount));
                    matchmaker.screen.game.taskTimer.resumeTask(matchmaker.purchaseRequest);
                }
                // This dialog's own buttons are then hidden, and centerOnScreen() repacks the
                // window to its smaller content.
                confirmButton.setVisible(false);
                cancelButton.setVisible(false);
                centerOnScreen();
            }
        });
        add(confirmButton).center().padTop(10);
        row();
        cancelButton = new TextButton("cancel", screen.uiSkin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                screen.popupManager.removeWindow(PurchaseDialog.this);
            }
        });
        cancelButton.getLabel().setFontScale(0.8f);
        add(cancelButton).center().padTop(10);
        if (ValorArenaGame.screenLayout == 1) {
            // Title label font scale
            getTitleLabel().setFontScale(2.5f);
            confirmButton.getLabel().setFontScale(2f);
            confirmButton.pack();
            cancelButton.getLabel().setFontScale(1.8f);
            cancelButton.pack();
        }
        centerOnScreen();
    }

    public void centerOnScreen() {
        // pack() runs first so the width and height match the content before centring; a 400 px
        // window on a 1280 px stage lands at x 440.
        pack();
        setPosition(screen.getWidth() / 2 - getWidth() / 2, screen.getHeight() / 2 - getHeight() / 2);
    }
}
