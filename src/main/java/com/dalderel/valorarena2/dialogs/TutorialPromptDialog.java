/*
 * Modal dialog asking whether to play the tutorial before a match. Launch sets the static gameMode
 * to TUTORIAL and starts a match against "Tutorial AI" using an opposing faction. Skip records
 * tutorialFinished, flushes it and starts PvP when mode is 0, or vs-AI for any other mode.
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

/**
 * Dialog proposing to play tutorial
 */
public class TutorialPromptDialog extends Window {

    private final LobbyStage game;

    private final StyledLabel messageLabel;

    public final TextButton tutorialButton;
    private final TextButton skipButton;

    /**
     * Desired match mode
     */
    public int mode;

    public TutorialPromptDialog(final LobbyStage game) {
        super("", game.uiSkin, "modal");

        this.game = game;

        setModal(true);
        setMovable(false);

        messageLabel = new StyledLabel("It seems like you didn't play the tutorial.\n\nWould you like to do it now?",
                game.uiSkin, game.game.logoSprite);
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.center);
        if (ValorArenaGame.screenLayout == 0)
            messageLabel.setFontScale(0.6f);
        else
            messageLabel.setFontScale(0.9f);
        add(messageLabel).fill().width(ValorArenaGame.screenSize[0] * 0.7f);
        row();

        tutorialButton = new TextButton("Launch the Tutorial", game.uiSkin);
        tutorialButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                game.popupManager.removeWindow(TutorialPromptDialog.this);
                ValorArenaGame arena = game.game;
                ValorArenaGame.gameMode = ValorArenaGame.GameMode.TUTORIAL;
                // The player's affiliation must be set, since equals is called on it. A "Demacia"
                // player faces "Noxus", and any other faction faces "Demacia", for example a
                // "Freljord" player gets "Demacia".
                arena.startMatch("Tutorial AI", arena.lobbyScreen.userHolder.userInfo.affiliation.equals("Demacia") ? "Noxus" : "Demacia");
            }
        });
        add(tutorialButton).center().padTop(10);
        row();

        skipButton = new TextButton("Skip the Tutorial", game.uiSkin);
        skipButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                game.popupManager.removeWindow(TutorialPromptDialog.this);
                // Stored under the same key that the settings dialog's skip-tutorial box reads and
                // writes, and flushed so the choice survives a restart.
                game.game.preferences.putBoolean("tutorialFinished", true);
                game.game.preferences.flush();
                // Unlike the other dialogs, any mode other than 0 starts vs-AI here instead of
                // doing nothing.
                if (mode == 0)
                    game.game.startPvp();
                else
                    game.game.startVsAi();
            }
        });
        add(skipButton).center().padTop(10);

        if (ValorArenaGame.screenLayout == 1) {
            tutorialButton.getLabel().setFontScale(2f);
            tutorialButton.pack();
            skipButton.getLabel().setFontScale(1.8f);
            skipButton.pack();
        }

        invalidate();
        pack();
        setPosition(game.getWidth() / 2 - getWidth() / 2, game.getHeight() / 2 - getHeight() / 2);
    }

}
