package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.Util.ClaimRewardRequest;
import com.dalderel.valorarena2.Util.ApiClient;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.challenges.Challenge;
import com.dalderel.valorarena2.lobby.LobbyStage;

/**
 * One table row per challenge: a wrapped name label above a progress bar group that also holds the
 * Claim Reward button. The button starts hidden and is shown by ChallengePanel for finished
 * challenges. Pressing it logs an analytics event, builds a timestamped and hashed payload, shows
 * the loading popup, and then schedules and resumes a ClaimRewardRequest on the game's task timer.
 * The task handle is kept in the matchmaker's claimRequest field.
 */
public final class ChallengeRow extends Table {
    public final Group progressGroup;
    public final Image barFill;
    public final Image barBackground;
    public final Challenge challenge;
    public final StyledLabel descriptionLabel;
    final TextButton claimButton;

    public ChallengeRow(final LobbyStage screen, final Challenge challenge) {
        boolean large = ValorArenaGame.screenLayout == 1;
        this.challenge = challenge;
        // Full bar width in pixels: 800 on the large layout, 900 otherwise.
        final int fullsize = large ? 800 : 900;
        descriptionLabel = new StyledLabel(challenge.name, screen.uiSkin, screen.game.logoSprite);
        descriptionLabel.setFontScale(large ? 1f : 0.5f);
        descriptionLabel.setWrap(true);
        add(descriptionLabel).width(fullsize).padBottom(large ? 40 : 15).row();
        TextureAtlas gameresults_atlas = screen.game.modelAssets.get("lobby/gameresults/gameresults.atlas", TextureAtlas.class);
        TextureAtlas lobby_atlas = screen.game.modelAssets.get("lobby/lobby.atlas", TextureAtlas.class);
        // NinePatch arguments are left, right, top and bottom borders, so the frame keeps 115 px
        // on each side unstretched.
        NinePatch background = new NinePatch(lobby_atlas.findRegion("quest_frame"), 115, 115, 16, 5);
        setBackground(new NinePatchDrawable(background));
        NinePatch fillPatch = new NinePatch(gameresults_atlas.findRegion("bar_border"), 6, 6, 7, 3);
        NinePatchDrawable fillDrawable = new NinePatchDrawable(fillPatch);
        progressGroup = new Group();
        // The group and background are 4 px wider and taller than the fill (54/24 against 50/20),
        // so the fill placed at (2, 2) leaves a 2 px border all around.
        progressGroup.setSize(fullsize + 4, large ? 54 : 24);
        barBackground = new Image(fillDrawable);
        barBackground.setSize(fullsize + 4, large ? 54 : 24);
        barBackground.setPosition(0, 0);
        progressGroup.addActor(barBackground);
        barFill = new Image(gameresults_atlas.findRegion("bar_blue"));
        // Fill width is eventsDone * fullsize / eventsRequired: 3 of 10 events at 900 px gives 270
        // px; clamp keeps over-completion at 900 and negative values at 0.
        barFill.setSize(MathUtils.clamp(challenge.eventsDone * fullsize / challenge.eventsRequired, 0, fullsize), large ? 50 : 20);
        barFill.setPosition(barBackground.getX() + 2, barBackground.getY() + 2);
        progressGroup.addActor(barFill);
        claimButton = new TextButton("Claim Reward", screen.uiSkin);
        claimButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                screen.game.lobbyStageFactory.logEvent("claim_reward_challenge", "challenge_type", challenge.challengeType);
                ApiClient matchmaker = screen.matchmaker;
                // The same timestamp goes into both the payload and the hash input so the two
                // match.
                long currentTimeMillis = System.currentTimeMillis();
                // The payload is time, type, required count, done count and the player's level for
                // this challenge type, joined with dashes.
                String payload = currentTimeMillis + "-" + challenge.challengeType + "-" + challenge.eventsRequired + "-"
                        + challenge.eventsDone + "-"
                        + String.valueOf(screen.game.network.challengeLevels.get(challenge.challengeType));
                // Signed as hash(payload + salt + time) followed by the payload
                String signedPayload = screen.game.lobbyStageFactory.hash(payload + ValorArenaGame.hashSalt + currentTimeMillis) + "-" + payload;
                String uniqid = screen.userHolder.userInfo.uniqid;
                String publicKey = screen.userHolder.userInfo.publicKey;
                matchmaker.screen.popupManager.showLoading(true);
                // scheduleTask returns the handle stored on the matchmaker, and that handle is
                // then resumed explicitly to start the request.
                matchmaker.claimRequest = matchmaker.screen.game.taskTimer.scheduleTask(
                        new ClaimRewardRequest(matchmaker, uniqid, publicKey, signedPayload, challenge));
                matchmaker.screen.game.taskTimer.resumeTask(matchmaker.claimRequest);
            }
        });
        claimButton.getLabel().setFontScale(large ? 2.2f : 1f);
        claimButton.pack();
        // The button's right edge lands 100 px past the bar's end and 10 px below it, inside the
        // progress group.
        claimButton.setPosition(fullsize - claimButton.getWidth() + 100, -10);
        claimButton.setVisible(false);
        progressGroup.addActor(claimButton);
        // The cell height is fixed at 24 px even though the group is 54 px tall on the large
        // layout.
        add(progressGroup).fillX().center().height(24).padBottom(15).row();
    }
}
