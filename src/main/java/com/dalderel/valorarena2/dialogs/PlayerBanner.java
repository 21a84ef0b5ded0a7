/*
 * Lobby banner that stacks a clickable banner image, an XP ring, three hidden crest icons and a
 * league icon. The ring is drawn off-screen: arcRenderer clears a 128×128 frame buffer and fills
 * an arc whose sweep follows the player's xpPercent. Two images show that buffer's texture,
 * flipped and rotated in opposite directions, so the two halves mirror each other on the banner.
 * updateLeague posts the renderer to the render thread and swaps the league region by level, and
 * setAffiliation shows at most one crest. Clicking the lower half opens the level window and the
 * upper half opens the confirm view. dispose releases the GL resources.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class PlayerBanner extends Group implements Disposable {
    private final FrameBuffer frameBuffer;
    private final Image bannerImage, freljordIcon, noxusIcon, demaciaIcon, leagueIcon;

    final private LobbyStage stage;
    /**
     * True only for screen layout 1; this picks every size, scale and offset below.
     */
    final private boolean isLargeScreen;
    final private Matrix4 projectionMatrix;
    final private ShapeRenderer shapeRenderer;
    final private Runnable arcRenderer;

    public PlayerBanner(final LobbyStage stage, TextureAtlas textureAtlas) {
        this.stage = stage;
        isLargeScreen = ValorArenaGame.screenLayout == 1;
        bannerImage = new Image(textureAtlas.findRegion("player_banner"));
        // The group size must be set before the icons, because their positions are computed from
        // getWidth and getHeight.
        if (ValorArenaGame.screenLayout == 1) {
            setSize(125, 200);
            bannerImage.setSize(125, 200);
        } else {
            setSize(94, 150);
            bannerImage.setSize(94, 150);
        }
        bannerImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Lower half opens the level view, upper half the confirm view
                if (y < bannerImage.getHeight() / 2) {
                    GameResultsWindow view = stage.gameResultsWindow;
                    // Fills the results window with the player's level and XP before it is shown.
                    view.getTitleLabel().setText("Level " + view.stage.userHolder.userInfo.level);
                    view.detailLabel.setText("Next Level: " + view.stage.userHolder.userInfo.xpNextLevel);
                    view.scoreLabel.setText(Integer.toString(view.stage.userHolder.userInfo.xpThisLevel));
                    view.scoreLabel.pack();
                    // The tween moves the score label toward the player's points over 1 s and is
                    // started on the manager held by musicPlayer, so it only advances while that
                    // manager is updated.
                    aurelienribon.tweenengine.Tween tween = aurelienribon.tweenengine.Tween.to(view.scoreLabel, 0, 1f).target(view.stage.userHolder.userInfo.points);
                    tween.ease(aurelienribon.tweenengine.TweenEquations.easeOutQuad);
                    tween.start(view.stage.game.musicPlayer);

                    view.scoreLabel.setX(0);
                    // The target x is xpPercent × (600 − label width), which keeps the label
                    // inside the 600-wide bar. At 0.5 with width 40 it gives 280; at 1.0 it gives
                    // 560, putting the label's right edge at the bar's end.
                    view.scoreLabel.addAction(Actions.moveTo((view.stage.userHolder.userInfo.xpPercent * 600)
                                    - view.scoreLabel.getWidth() * view.stage.userHolder.userInfo.xpPercent, 5, 1f,
                            Interpolation.pow2Out));
                    // The bar is reset to zero width on every open so it always grows from empty,
                    // e.g. to 150 wide at xpPercent 0.25.
                    view.barBlue.setWidth(0);
                    view.barBlue.addAction(Actions.sizeTo((view.stage.userHolder.userInfo.xpPercent * 600), 24f, 1f,
                            Interpolation.pow2Out));
                    stage.popupManager.show(stage.gameResultsWindow);
                } else {
                    stage.confirmView.mode = 2;
                    stage.confirmView.getTitleLabel().setText("");
                    stage.popupManager.show(stage.confirmView);
                }

            }
        });
        addActor(bannerImage);
        // RGBA so the cleared background stays transparent; no depth buffer is requested.
        frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, 128, 128, false);
        // The filter is set only when the colour texture exists.
        if (frameBuffer.getColorBufferTexture() != null)
            frameBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear,
                    Texture.TextureFilter.Linear);
        // Frame-buffer textures come out upside down, so each copy flips y. This copy also flips x
        // and rotates +90°, while the second flips only y and rotates −90°, which mirrors the two
        // halves of the ring.
        TextureRegion rotatedRegion = new TextureRegion(frameBuffer.getColorBufferTexture(), 128, 128);
        rotatedRegion.flip(true, true);
        Image top = new Image(new TextureRegionDrawable(rotatedRegion));
        // Overlays ignore touch so clicks pass through to the banner image beneath them.
        top.setTouchable(Touchable.disabled);
        top.setOrigin(64, 64);
        top.setRotation(90);
        top.setScale(isLargeScreen ? .91f : .67f, isLargeScreen ? 0.98f : .68f);
        top.setPosition(isLargeScreen ? 0 : -19.5f, isLargeScreen ? 78 : 42);
        addActor(top);

        TextureRegion rotatedRegion2 = new TextureRegion(frameBuffer.getColorBufferTexture(), 128, 128);
        rotatedRegion2.flip(false, true);
        Image bottom = new Image(new TextureRegionDrawable(rotatedRegion2));
        bottom.setTouchable(Touchable.disabled);
        bottom.setOrigin(64, 64);
        bottom.setRotation(-90);
        bottom.setScale(isLargeScreen ? .91f : .67f, isLargeScreen ? 0.98f : .68f);
        bottom.setPosition(isLargeScreen ? -4 : -14.5f, isLargeScreen ? 78 : 42);
        addActor(bottom);

        demaciaIcon = new Image(stage.game.modelAssets.get("affiliation/affiliations.atlas", TextureAtlas.class).
                findRegion("demacia_crest_icon"));
        demaciaIcon.setTouchable(Touchable.disabled);
        // The crest is centred horizontally with its middle at 65% of the banner height. The
        // origin is at the centre, so the scale shrinks it in place.
        demaciaIcon.setPosition(getWidth() / 2 - demaciaIcon.getWidth() / 2, getHeight() * 0.65f - demaciaIcon.getHeight() / 2);
        demaciaIcon.setOrigin(demaciaIcon.getWidth() / 2, demaciaIcon.getHeight() / 2);
        demaciaIcon.setScale(isLargeScreen ? 0.85f : 0.65f);
        // Hidden until setAffiliation names this crest.
        demaciaIcon.setVisible(false);
        addActor(demaciaIcon);

        freljordIcon = new Image(stage.game.modelAssets.get("affiliation/affiliations.atlas", TextureAtlas.class).
                findRegion("freljord_crest_icon"));
        freljordIcon.setTouchable(Touchable.disabled);
        freljordIcon.setPosition(getWidth() / 2 - freljordIcon.getWidth() / 2, getHeight() * 0.65f - freljordIcon.getHeight() / 2);
        freljordIcon.setOrigin(freljordIcon.getWidth() / 2, freljordIcon.getHeight() / 2);
        freljordIcon.setScale(isLargeScreen ? 0.85f : 0.65f);
        freljordIcon.setVisible(false);
        addActor(freljordIcon);

        noxusIcon = new Image(stage.game.modelAssets.get("affiliation/affiliations.atlas", TextureAtlas.class).
                findRegion("noxus_crest_icon"));
        noxusIcon.setTouchable(Touchable.disabled);
        noxusIcon.setPosition(getWidth() / 2 - noxusIcon.getWidth() / 2, getHeight() * 0.65f - noxusIcon.getHeight() / 2);
        noxusIcon.setOrigin(noxusIcon.getWidth() / 2, noxusIcon.getHeight() / 2);
        noxusIcon.setScale(isLargeScreen ? 0.85f : 0.65f);
        noxusIcon.setVisible(false);
        addActor(noxusIcon);

        leagueIcon = new Image(stage.game.modelAssets.get("lobby/leagues.atlas", TextureAtlas.class).
                findRegion("l1"));
        leagueIcon.setTouchable(Touchable.disabled);
        // A y of −30 hangs the league icon below the banner's bottom edge.
        leagueIcon.setPosition(getWidth() / 2 - leagueIcon.getWidth() / 2, -30);
        leagueIcon.setOrigin(leagueIcon.getWidth() / 2, leagueIcon.getHeight() / 2);
        leagueIcon.setScale(isLargeScreen ? 1.1f : 0.8f);
        addActor(leagueIcon);

        projectionMatrix = new Matrix4();
        shapeRenderer = new ShapeRenderer();

        // Draws the XP progress ring into the frame buffer
        arcRenderer = new Runnable() {
            // Must run on the GL thread between frames, which is why updateLeague posts it instead
            // of calling it.
            @Override
            public void run() {
                frameBuffer.begin();
                // The 128×128 orthographic projection maps one unit to one buffer pixel, centring
                // the arcs at (64, 64).
                projectionMatrix.setToOrtho2D(0, 0, 128, 128);
                // Clears to transparent so a ring from an earlier level does not show through.
                Gdx.gl.glClearColor(0, 0, 0, 0);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

                shapeRenderer.setProjectionMatrix(projectionMatrix);
                shapeRenderer.setAutoShapeType(true);
                shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                shapeRenderer.setColor((float) 0 / 255, (float) 180 / 255, (float) 180 / 255, 1);

                // The outer arc has radius 63 and sweeps xpPercent × 180 degrees from 0, so 0.5
                // gives 90°.
                shapeRenderer.arc(64, 64, 63, 0, stage.userHolder.userInfo.xpPercent * 180);
                shapeRenderer.setColor((float) 0 / 255, (float) 0 / 255, (float) 0 / 255, 0);
                // Same sweep with radius 59 in fully transparent black. Where blending is off,
                // these writes replace the teal pixels and leave a 4-pixel band.
                shapeRenderer.arc(64, 64, 59, 0, stage.userHolder.userInfo.xpPercent * 180);
                shapeRenderer.end();
                frameBuffer.end();
            }
        };
    }

    public void updateLeague() {
        // Posting defers the draw to the next frame, so the ring uses xpPercent as it is then.
        Gdx.app.postRunnable(arcRenderer);
        ((TextureRegionDrawable) leagueIcon.getDrawable()).setRegion(stage.game.modelAssets.get("lobby/leagues.atlas",
                TextureAtlas.class).findRegion("l" + Math.min(28, stage.userHolder.userInfo.level)));
    }

    /**
     * Matching is exact and case-sensitive. An unknown name hides all three crests, and null
     * returns early, leaving the crests as they were.
     */
    public void setAffiliation(String affiliation) {
        if (affiliation == null)
            return;
        freljordIcon.setVisible(affiliation.equals("Freljord"));
        noxusIcon.setVisible(affiliation.equals("Noxus"));
        demaciaIcon.setVisible(affiliation.equals("Demacia"));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void dispose() {
        // The colour texture is disposed explicitly, then the buffer and the shape renderer.
        frameBuffer.getColorBufferTexture().dispose();
        frameBuffer.dispose();
        shapeRenderer.dispose();
    }
}
