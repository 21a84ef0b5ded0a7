/*
 * Confirmation window for deleting a deck. Callers set deckId and the message label's text before
 * showing it. Remove closes the window, shows the loading popup, and schedules and then resumes a
 * removal task on the game's task timer with that id. Cancel only closes the window.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dalderel.valorarena2.Util.ApiClient;
import com.dalderel.valorarena2.Util.ApiClient$13;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class RemoveDeckDialog extends Window {
    public final StyledLabel messageLabel;
    /**
     * Read when Remove is clicked, so the id set last before the click is the one removed.
     */
    public String deckId;
    private final LobbyStage stage;
    private final TextButton removeButton;
    private final TextButton cancelButton;
    private boolean confirmed = false;

    public RemoveDeckDialog(final LobbyStage stage) {
        super("Remove deck?", stage.uiSkin, "modal");
        this.stage = stage;
        setModal(true);
        setMovable(false);
        if (ValorArenaGame.screenLayout == 1)
            getTitleLabel().setFontScale(1.8f);

        messageLabel = new StyledLabel("", stage.uiSkin, "depth-field", stage.game.logoSprite);
        // Layout 0 halves the message font; layout 1 keeps the skin's size.
        if (ValorArenaGame.screenLayout == 0)
            messageLabel.setFontScale(0.5f);
        messageLabel.setWrap(true);
        messageLabel.setAlignment(1);
        // The width is fixed at 70% of the stage width at construction, so wrapping does not
        // follow later resizes.
        add(messageLabel).fillX().width(stage.getWidth() * .7f);
        row();

        removeButton = new TextButton("Remove", stage.uiSkin);
        removeButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                stage.popupManager.removeWindow(RemoveDeckDialog.this);
                stage.popupManager.showLoading(true);
                ApiClient apiClient = stage.matchmaker;
                String id = deckId;
                // The handle is stored on the client because resumeTask is then given that stored
                // handle.
                apiClient.removeDeckTask = apiClient.screen.game.taskTimer.scheduleTask(new ApiClient$13(apiClient, id));
                apiClient.screen.game.taskTimer.resumeTask(apiClient.removeDeckTask);
            }
        });

        if (ValorArenaGame.screenLayout == 1) {
            removeButton.getLabel().setFontScale(2);
            removeButton.pack();
        }
        add(removeButton).center().padTop(30);
        row();

        cancelButton = new TextButton("Cancel", stage.uiSkin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                stage.popupManager.removeWindow(RemoveDeckDialog.this);
            }
        });

        // 0.8 is the small-screen scale; layout 1 overrides it with 1.7 and repacks the button.
        cancelButton.getLabel().setFontScale(.8f);
        if (ValorArenaGame.screenLayout == 1) {
            cancelButton.getLabel().setFontScale(1.7f);
            cancelButton.pack();
        }

        add(cancelButton).center().padTop(10);

        pack();
        setPosition(stage.getWidth() / 2 - getWidth() / 2,
                stage.getHeight() / 2 - getHeight() / 2);
    }
}
