/*
 * Modal window that asks for a deck name and hands the save to an API task run on the game's task
 * timer. Callers must call setDeck before showing it; setDeck fills the text field and stores the
 * deck info, the card list and the status label that the save listener later passes to the task.
 * Save checks the card count, shows a loading popup, then schedules and resumes the task. Save and
 * cancel both close the window and hide the on-screen keyboard; cancel also clears the field.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.Util.ApiClient;
import com.dalderel.valorarena2.Util.ApiClient$3;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.DeckInfoJson;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class NameDeckDialog extends Window {
    final private TextField nameField;
    final private TextButton saveButton, cancelButton;
    private Label statusLabel;
    /**
     * Set by setDeck, which stores null here when the deck is ranked.
     */
    private Array<String> selectedCards;
    private DeckInfoJson.SingleDeckInfo deckInfo;

    public NameDeckDialog(final LobbyStage stage) {
        super("Name your deck", stage.uiSkin, "modal");
        setMovable(false);
        setModal(true);

        nameField = new TextField("", stage.uiSkin);
        // Caps the name at 16 characters and accepts only characters the skin font can draw.
        nameField.setMaxLength(16);
        nameField.setOnlyFontChars(true);
        add(nameField).center().padBottom(20).width(500);
        row();

        saveButton = new TextButton("SAVE", stage.uiSkin);
        saveButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                ApiClient apiClient = stage.matchmaker;
                Array<String> cards = selectedCards;
                String uniqid = stage.userHolder.userInfo.uniqid;
                String publicKey = stage.userHolder.userInfo.publicKey;
                // A full deck needs exactly 20 cards; a rename passes no cards
                if (cards != null && cards.size != 20) {
                    // After this message the window still closes below, so the user must reopen it
                    // to try again.
                    apiClient.screen.popupManager.showMessage("Your deck must have 20 cards selected.", "Close", false);
                } else {
                    apiClient.screen.popupManager.showLoading(true);
                    if (cards != null)
                        apiClient.screen.chestAnimator.showSelection();
                    // The handle is stored on the client first because resumeTask is given that
                    // stored handle. The task receives the text field itself, not its current
                    // text.
                    apiClient.saveDeckTask = apiClient.screen.game.taskTimer.scheduleTask(new ApiClient$3(apiClient, cards,
                            uniqid, publicKey, nameField, deckInfo, stage.chestAnimator, statusLabel));
                    apiClient.screen.game.taskTimer.resumeTask(apiClient.saveDeckTask);
                }
                // This runs on both branches, so the dialog closes on the error path as well as
                // after scheduling the save.
                stage.popupManager.removeWindow(NameDeckDialog.this);
                Gdx.input.setOnscreenKeyboardVisible(false);
            }
        });

        add(saveButton).center();
        row();

        cancelButton = new TextButton("cancel", stage.uiSkin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                nameField.setText("");
                stage.popupManager.removeWindow(NameDeckDialog.this);
                Gdx.input.setOnscreenKeyboardVisible(false);
            }
        });
        cancelButton.getLabel().setFontScale(.8f);
        add(cancelButton).center().padTop(10);

        if (ValorArenaGame.screenLayout == 1) {
            getTitleLabel().setFontScale(1.6f);
            saveButton.getLabel().setFontScale(1.6f);
            cancelButton.getLabel().setFontScale(1.3f);
        }

        // pack sizes the window to its cells so the centring below uses the final width and
        // height.
        pack();
        setPosition(stage.getWidth() / 2 - getWidth() / 2,
                stage.getHeight() / 2 - getHeight() / 2);
    }

    /**
     * With ranked true the card list is dropped, so save skips the 20-card check and the chest
     * selection and passes null cards. With ranked false and 19 cards, save shows the error
     * instead.
     */
    public void setDeck(DeckInfoJson.SingleDeckInfo deckInfo, Array<String> selectedCards, boolean ranked, Label statusLabel) {
        this.statusLabel = statusLabel;
        nameField.setText(deckInfo.name);
        this.deckInfo = deckInfo;

        if (!ranked)
            this.selectedCards = selectedCards;
        else
            this.selectedCards = null;
    }
}
