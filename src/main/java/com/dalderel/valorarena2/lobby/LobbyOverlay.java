/*
 * Builds and drives the pre-match loading stage on the game's background viewport: a background
 * stretched past the viewport, a centered scaled loader, a ping label refreshed on every draw,
 * both sides' names and crests, and two 3-pixel progress bars. setTeams fills names and crests and
 * empties both bars. updateBar sets the left bar's width at once and advances actions, while
 * animateBar and animateFull grow the mirrored right bar over 0.3 seconds and set finished. After
 * dispose, game is null, so nothing else may be called.
 */
package com.dalderel.valorarena2.lobby;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dalderel.valorarena2.ValorArenaGame;

import java.util.Locale;

/**
 * Loading overlay shown before a match: background, loader image, ping label,
 * both players' names and crests, and the progress bars.
 */
public final class LobbyOverlay extends Stage {

    private ValorArenaGame game;
    private final Image background;
    private final Image loader;
    private final Label pingLabel;
    private final Image leftCrest;
    private final Label leftTeamLabel;
    private final Image rightCrest;
    private final Label rightTeamLabel;
    public boolean ready;
    public boolean flagFlag;
    public boolean finished;
    public final Image leftBar;
    public final Image rightBar;
    public float barProgress;
    public Action clearFlagAction;

    public LobbyOverlay(final ValorArenaGame game1, SpriteBatch spritebatch) {
        super(game1.backgroundViewport, spritebatch);
        flagFlag = false;
        finished = false;
        barProgress = 0.0F;
        game = game1;
        boolean landscape = ValorArenaGame.screenLayout == 1;

        background = new Image(game.modelAssets.get("lobby/bg.png", Texture.class));
        // Offsets and grows the background by the gap between max and min screen sizes so it
        // covers the extended area; with screenSize {800, 480, 1000, 600} it sits at (-100, -60)
        // and is 200 wider and 120 taller than the stage.
        background.setPosition(-(ValorArenaGame.screenSize[2] - ValorArenaGame.screenSize[0]) / 2.0F,
                -(ValorArenaGame.screenSize[3] - ValorArenaGame.screenSize[1]) / 2.0F);
        background.setSize(getWidth() + ValorArenaGame.screenSize[2] - ValorArenaGame.screenSize[0],
                getHeight() + ValorArenaGame.screenSize[3] - ValorArenaGame.screenSize[1]);
        addActor(background);

        loader = new Image(game.modelAssets.get("lobby/loader.png", Texture.class));
        // Fits the width first, falls back to the height if the result is too tall, then shrinks
        // to 75%. A 1000x500 loader on 800x480 gives 0.8; its height of 400 fits, so the scale is
        // 0.6.
        float loaderScale = ValorArenaGame.screenSize[0] / loader.getWidth();
        if (loader.getHeight() * loaderScale > ValorArenaGame.screenSize[1]) {
            loaderScale = ValorArenaGame.screenSize[1] / loader.getHeight();
        }
        loaderScale *= 0.75F;
        loader.setPosition(ValorArenaGame.screenSize[0] / 2.0F - loader.getWidth() / 2.0F,
                ValorArenaGame.screenSize[1] / 2.0F - loader.getHeight() / 2.0F);
        // Positioned with its unscaled size; origin 1 is libGDX Align.center, so scaling about the
        // middle keeps it centered.
        loader.setOrigin(1);
        loader.setScale(loaderScale);
        addActor(loader);

        pingLabel = new Label("Ping: ", game.modelAssets.get("skin/uiskin.json", Skin.class)) {
            @Override
            public final void draw(Batch batch, float delta) {
                // Rebuilt on every draw, showing "-" while pendingStartTime is null.
                setText("Ping: " + (game.pendingStartTime != null ? game.pendingStartTime : "-"));
                super.draw(batch, delta);
            }
        };
        pingLabel.setPosition(20.0F, ValorArenaGame.screenSize[1] - 50.0F);
        pingLabel.setFontScale(landscape ? 2.0F : 1.0F);
        addActor(pingLabel);

        leftCrest = new Image();
        addActor(leftCrest);

        leftTeamLabel = new Label("", game.modelAssets.get("skin/uiskin.json", Skin.class));
        leftTeamLabel.setFontScale(landscape ? 2.5F : 1.3F);
        addActor(leftTeamLabel);

        rightCrest = new Image();
        addActor(rightCrest);

        rightTeamLabel = new Label("", game.modelAssets.get("skin/uiskin.json", Skin.class));
        rightTeamLabel.setFontScale(landscape ? 2.5F : 1.3F);
        addActor(rightTeamLabel);

        // Load start time in milliseconds, stamped once per overlay.
        game.loadStartMillis = System.currentTimeMillis();

        leftBar = new Image(game.modelAssets.get("skin/uiskin.json", Skin.class).getRegion("white"));
        leftBar.setPosition(0.0F, 10.0F);
        leftBar.setSize(0.0F, 3.0F);
        addActor(leftBar);

        rightBar = new Image(game.modelAssets.get("skin/uiskin.json", Skin.class).getRegion("white"));
        rightBar.setPosition(ValorArenaGame.screenSize[0], 10.0F);
        // Negative x-scale mirrors the bar about its right-edge x, so widening it grows it
        // leftward.
        rightBar.setScaleX(-1.0F);
        rightBar.setSize(0.0F, 3.0F);
        addActor(rightBar);

        // Returns true so the action finishes after one act call, having only reset flagFlag.
        clearFlagAction = new Action() {
            @Override
            public boolean act(float f) {
                flagFlag = false;
                return true;
            }
        };
    }

    public final void updateBar(boolean flag, float f) {
        // leftBar is pulled back to x = 0 for any f other than exactly 1.0.
        if (f != 1.0F) {
            leftBar.setX(0.0F);
        }
        // Without flag the bar spans up to the full width and the ping label is hidden; with flag
        // it spans up to half the width and the label shows. On an 800-wide screen, f = 0.5 gives
        // 400 or 200.
        if (!flag) {
            pingLabel.setVisible(false);
            leftBar.setWidth(ValorArenaGame.screenSize[0] * f);
        } else {
            pingLabel.setVisible(true);
            leftBar.setWidth(ValorArenaGame.screenSize[0] / 2.0F * f);
        }
        // Advances actions, including any running right-bar sizeTo, by the frame delta.
        super.act();
    }

    public final void draw() {
        // false leaves the camera position unchanged; the viewport is applied so drawing uses its
        // size.
        getViewport().apply(false);
        super.draw();
    }

    public final void dispose() {
        game = null;
        super.dispose();
    }

    public final void setTeams(String left, String leftTeam, String right, String rightTeam) {
        // Clears finished and empties both bars before the new teams are shown.
        finished = false;

        leftBar.setPosition(0.0F, 10.0F);
        leftBar.setSize(0.0F, 3.0F);

        rightBar.setPosition(ValorArenaGame.screenSize[0], 10.0F);
        rightBar.setScaleX(-1.0F);
        rightBar.setSize(0.0F, 3.0F);

        boolean landscape = ValorArenaGame.screenLayout == 1;
        int scale = landscape ? 2 : 1;

        leftTeamLabel.setText(left);
        leftTeamLabel.setPosition(20.0F, landscape ? 70.0F : 40.0F);
        // The region name is the team lowercased with Locale.US plus "_crest_icon", so the lookup
        // does not depend on the device locale's casing rules.
        TextureRegionDrawable d = new TextureRegionDrawable(game.modelAssets.get("affiliation/affiliations.atlas", TextureAtlas.class).findRegion(leftTeam.toLowerCase(Locale.US) + "_crest_icon"));
        leftCrest.setDrawable(d);
        leftCrest.setSize(d.getRegion().getRegionWidth() * scale, d.getRegion().getRegionHeight() * scale);
        leftCrest.setPosition(-20F, landscape ? 10F : -20F);

        rightTeamLabel.setText(right);
        // pack sizes the label to the new text first, so the right-alignment 20 pixels from the
        // edge uses the real width.
        rightTeamLabel.pack();
        rightTeamLabel.setPosition((ValorArenaGame.screenSize[0] - rightTeamLabel.getWidth()) - 20F, landscape ? ValorArenaGame.screenSize[1] - 300F : 20F);
        d = new TextureRegionDrawable(game.modelAssets.get("affiliation/affiliations.atlas", TextureAtlas.class).findRegion(rightTeam.toLowerCase(Locale.US) + "_crest_icon"));
        rightCrest.setDrawable(d);
        rightCrest.setSize(d.getRegion().getRegionWidth() * scale, d.getRegion().getRegionHeight() * (landscape ? scale : 1));
        // The right crest overhangs the right edge by 20 pixels; in landscape its top sits 30
        // pixels above screenSize[1].
        rightCrest.setPosition((ValorArenaGame.screenSize[0] + 20F) - rightCrest.getWidth(), landscape ? ValorArenaGame.screenSize[1] - rightCrest.getHeight() + 30F : -20F);
    }

    public final void animateBar(float f) {
        // Clearing first replaces any resize in flight. The target is half the width times f, so
        // 200 on an 800-wide screen with f = 0.5, reached over 0.3 seconds with circleOut.
        rightBar.clearActions();
        rightBar.addAction(Actions.sizeTo(ValorArenaGame.screenSize[0] / 2.0F * f, 3.0F, 0.3F, Interpolation.circleOut));
        barProgress = f;
        // finished is true only for f exactly 1.0.
        if (f == 1.0F) {
            finished = true;
        } else {
            finished = false;
        }
    }

    public final void animateFull() {
        // Neither clears actions nor updates barProgress, and marks finished at once, before the
        // 0.3-second growth to half width ends.
        rightBar.addAction(Actions.sizeTo(ValorArenaGame.screenSize[0] / 2.0F, 3.0F, 0.3F, Interpolation.circleOut));
        finished = true;
    }
}
