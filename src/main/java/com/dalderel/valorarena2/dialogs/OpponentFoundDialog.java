/*
 * Ready-check popup shown when matchmaking finds an opponent. Each frame, act derives a 10-second
 * countdown from acceptDeadline while the label is on the stage and nothing has been accepted. It
 * plays a tick sound whenever the shown number changes and makes the lobby visible once the number
 * goes below zero. Accept either sends the ready-check acceptance or, after a finished game,
 * switches to FAKE_VSAI and accepts through the lobby's matchmaker. Cancel sends the cancel
 * message, stops the matchmaker and restarts lobby music.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class OpponentFoundDialog extends Window {
    private final Label countdownLabel;
    private final LobbyStage stage;
    public final TextButton acceptButton, cancelButton;
    /**
     * Used as the countdown's start time in milliseconds: shown value = 10 - floor((now -
     * acceptDeadline) / 1000). For example, 3500 ms later gives 10 - 3 = 7.
     */
    public long acceptDeadline;
    /**
     * Once true, act stops updating and parsing the label, so its "Accepted" text is never read as
     * a number.
     */
    public boolean accepted = false;

    public OpponentFoundDialog(final LobbyStage stage) {
        super("Opponent found!", stage.uiSkin, "modal");
        this.stage = stage;
        setModal(true);
        setMovable(false);
        if (ValorArenaGame.screenLayout == 1)
            getTitleLabel().setFontScale(1.8f);

        // Starts at "10", the value computed at elapsed time zero, so no tick plays on the first
        // frame when the deadline is set to now.
        countdownLabel = new StyledLabel("10", stage.uiSkin, "depth-field", stage.game.logoSprite);
        add(countdownLabel);
        row();

        acceptButton = new TextButton("ACCEPT", stage.uiSkin);
        acceptButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (!stage.game.gameEnded) {
                    stage.game.matchmaker.send("acceptReadyCheck");
                } else {
                    ValorArenaGame.gameMode = ValorArenaGame.GameMode.FAKE_VSAI;
                    stage.game.lobbyScreen.matchmaker.acceptMatch(stage.game.lobbyScreen.userHolder.userInfo.uniqid,
                            stage.game.lobbyScreen.userHolder.userInfo.publicKey,
                            stage.game.lobbyScreen.userHolder.userInfo.key);
                }
                // Set on both branches. Hiding both buttons prevents a second accept or a cancel
                // after accepting.
                accepted = true;
                countdownLabel.setText("Accepted");
                cancelButton.setVisible(false);
                acceptButton.setVisible(false);
            }
        });
        if (ValorArenaGame.screenLayout == 1) {
            acceptButton.getLabel().setFontScale(2);
            acceptButton.pack();
        }
        add(acceptButton).center().padTop(30);
        row();
        cancelButton = new TextButton("cancel", stage.uiSkin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                stage.game.matchmaker.send("cancelReadyCheck");
                stage.game.matchmaker.stop();
                stage.setMusicPlaying(true);
            }
        });
        cancelButton.getLabel().setFontScale(0.8f);
        if (ValorArenaGame.screenLayout == 1) {
            cancelButton.getLabel().setFontScale(1.7f);
            cancelButton.pack();
        }
        add(cancelButton).center().padTop(10);

        pack();
        setPosition(stage.getWidth() / 2 - getWidth() / 2,
                stage.getHeight() / 2 - getHeight() / 2);
    }

    @Override
    public void act(float delta) {
        // Compares the label text with the freshly computed number, so the sound plays once per
        // whole second rather than once per frame.
        if (countdownLabel != null) {
            if (countdownLabel.hasParent() && !accepted) {
                if (!countdownLabel.getText().toString().equals(String.valueOf(Integer.toString(10 -
                        (MathUtils.floor((System.currentTimeMillis() -
                                acceptDeadline) / 1000)))))) {
                    stage.game.analytics.playSound("sound/lobby/ready_check_countdown.ogg");
                    countdownLabel.setText(Integer.toString(10 - (MathUtils.floor((System.currentTimeMillis() -
                            acceptDeadline) / 1000))));
                }
                // The text is a plain integer here because the accepted case is excluded above. At
                // 11000 ms the value is 10 - 11 = -1, and setLobbyVisible then runs on every frame
                // until the label leaves the stage.
                if (Integer.valueOf(countdownLabel.getText().toString()) < 0) {
                    stage.game.setLobbyVisible(true);
                }

            }
        }
        super.act(delta);
    }
}
