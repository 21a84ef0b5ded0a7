/*
 * A modal dialog that asks the player to choose between two game accounts tied to one Facebook
 * user. The caller fills the public name fields and button texts, passes both account ids through
 * setAccounts, and calls centerOnScreen again once the text has changed size. Both keep buttons
 * close the dialog and then call matchmaker.mergeAccounts, differing only in the order of the two
 * names. The skip button just closes the dialog.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class FacebookMergeDialog extends Window {

    public final LobbyStage game;
    /**
     * Both keep buttons start with empty text, so the caller must set their labels and then call
     * centerOnScreen to re-pack.
     */
    public final TextButton keepThisAccountButton, keepOtherAccountButton;
    private final TextButton skipMergeButton;
    /**
     * These stay null until setAccounts runs and are passed to mergeAccounts as they are.
     */
    private String deviceAccountId, otherAccountId;
    /**
     * The names default to empty strings, not null, when the caller sets nothing.
     */
    public String currentUserName = "";
    public String otherUserName = "";
    private final StyledLabel message;

    public FacebookMergeDialog(LobbyStage lobby) {
        super("", lobby.uiSkin, "modal");
        this.game = lobby;
        setModal(true);
        setMovable(false);
        message = new StyledLabel(
                "There is another Valor Arena 2 user account connected with this Facebook user.\n\n" +
                        "This usually means that you connected the game with Facebook on another device.\n\n" +
                        "You should decide which account you want to play, the other one will be removed.",
                lobby.uiSkin, lobby.game.logoSprite);
        message.setWrap(true);
        message.setAlignment(Align.left);

        // Layout 0 uses the smaller message font; every other layout value gets 0.9.
        if (ValorArenaGame.screenLayout == 0) {
            message.setFontScale(0.6f);

        } else {
            message.setFontScale(0.9f);
        }
        // A wrapped label needs an explicit width: on a 1280-wide screen the message column is 896
        // units wide.
        add(message).fill().width(ValorArenaGame.screenSize[0] * 0.7f);
        row();

        keepThisAccountButton = new TextButton("", lobby.uiSkin);
        keepThisAccountButton.getLabel().setAlignment(Align.center);
        keepThisAccountButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                lobby.popupManager.removeWindow(FacebookMergeDialog.this);
                // The ids always go in device-then-other order; only the order of the two names
                // tells this button apart from the other keep button.
                lobby.matchmaker.mergeAccounts(currentUserName, otherUserName, deviceAccountId, otherAccountId);
            }
        });
        add(keepThisAccountButton).center().padTop(10);
        row();

        keepOtherAccountButton = new TextButton("", lobby.uiSkin);
        keepOtherAccountButton.getLabel().setAlignment(Align.center);
        keepOtherAccountButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The dialog is removed before the merge call, so it is already gone whatever
                // mergeAccounts then does.
                lobby.popupManager.removeWindow(FacebookMergeDialog.this);
                lobby.matchmaker.mergeAccounts(otherUserName, currentUserName, deviceAccountId, otherAccountId);
            }
        });
        add(keepOtherAccountButton).center().padTop(10);
        row();

        skipMergeButton = new TextButton("Don't merge accounts\n(not recommended)", lobby.uiSkin);
        skipMergeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                lobby.popupManager.removeWindow(FacebookMergeDialog.this);
            }
        });
        skipMergeButton.getLabel().setFontScale(0.8f);
        // The label scale changes the button's preferred size, so pack refreshes it before the
        // cell is laid out.
        skipMergeButton.pack();
        add(skipMergeButton).center().padTop(20);
        // Layout 1 enlarges all three button labels and re-packs each one so the dialog's pack
        // uses their new sizes.
        if (ValorArenaGame.screenLayout == 1) {
            keepThisAccountButton.getLabel().setFontScale(2.2f);
            keepThisAccountButton.pack();
            keepOtherAccountButton.getLabel().setFontScale(2.2f);
            keepOtherAccountButton.pack();
            skipMergeButton.getLabel().setFontScale(1.8f);
            skipMergeButton.pack();
        }
        centerOnScreen();
    }

    /**
     * Recomputes the size from the current contents and centres the dialog on the lobby stage.
     * Call it again after changing button text or label sizes.
     */
    public void centerOnScreen() {
        invalidate();
        pack();
        setPosition(game.getWidth() / 2 - getWidth() / 2, game.getHeight() / 2 - getHeight() / 2);
    }

    /**
     * Stores only the ids; the names are set directly through the public fields.
     */
    public void setAccounts(String deviceAccountId, String otherAccountId) {
        this.deviceAccountId = deviceAccountId;
        this.otherAccountId = otherAccountId;
    }

}
