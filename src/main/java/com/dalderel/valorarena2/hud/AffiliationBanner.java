/*
 * Animated banner showing an affiliation crest with its name and code. It slides in from the left
 * edge, holds, slides back out and then removes itself from its parent. The constructor loads the
 * crest from the affiliations atlas and lays out the two labels; play starts the timed animation,
 * and the banner must be on a stage for its actions to run.
 */
package com.dalderel.valorarena2.hud;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalderel.valorarena2.Util.StyledLabel2;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.BattleStage2;

import java.util.Locale;

public final class AffiliationBanner extends Group {
    private final Image crestIcon;
    private final StyledLabel2 nameLabel;
    private final StyledLabel2 codeLabel;
    private final BattleStage2 play;

    public AffiliationBanner(BattleStage2 play, String name, String code) {
        this.play = play;
        crestIcon = new Image(play.game.modelAssets.get("affiliation/affiliations.atlas", TextureAtlas.class)
                .findRegion(code.toLowerCase(Locale.US) + "_crest_icon"));
        // Origin at the left-middle edge, so later scaling grows the crest rightward and evenly up
        // and down.
        crestIcon.setOrigin(0, crestIcon.getHeight()/2);
        addActor(crestIcon);

        nameLabel = new StyledLabel2(name, play.game.lobbyScreen.uiSkin, "cinzel-large");
        nameLabel.setColor(1,1,0,1);
        nameLabel.setOrigin(0,0);
        nameLabel.setPosition(50,35);
        nameLabel.setFontScale(0.8f);
        addActor(nameLabel);

        codeLabel = new StyledLabel2(code, play.game.lobbyScreen.uiSkin, "cinzel-large");
        codeLabel.setColor(1,1,0,1);
        codeLabel.setFontScale(0.4f);
        codeLabel.setOrigin(0, 0);
        codeLabel.setPosition(50, 0);
        addActor(codeLabel);

        if (ValorArenaGame.screenLayout == 1) {
            nameLabel.setFontScale(1.3f);
            codeLabel.setFontScale(0.7f);
            codeLabel.setY(-10);
            crestIcon.setScale(1.5f);
        }
    }

    public final void play(float height) {
        // Starts fully off-screen to the left by the wider label's width, e.g. labels of 240 and
        // 90 put the banner at x = -240.
        float startingX = -Math.max(nameLabel.getWidth(), codeLabel.getWidth());
        setPosition(startingX, height / 2f);
        // The 4-second label drift and crest growth match the 1 + 2 + 1 seconds of the group's
        // slide sequence, so they run for the whole display.
        nameLabel.addAction(Actions.moveBy(-15, 0, 4));
        codeLabel.addAction(Actions.moveBy(15, 0, 4));
        crestIcon.addAction(Actions.scaleBy(0.4f, 0.4f, 4));
        // The exit target width is computed now, when play is called, not when the slide-out
        // starts.
        addAction(Actions.sequence(
                Actions.moveTo(20, height / 2f, 1, Interpolation.circleOut),
                Actions.delay(2f),
                Actions.moveTo(-Math.max(nameLabel.getWidth(), codeLabel.getWidth()), height / 2f, 1, Interpolation.circleIn),
                Actions.removeActor()
        ));
    }
}
