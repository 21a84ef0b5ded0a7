/*
 * Shows a floating damage or heal number above the battle scene as a textured plane. showDamage
 * draws the signed number into an off-screen buffer on the GL thread, puts that texture on the
 * plane's material and adds the popup to the stage's entities. Two tweens then move it up and fade
 * it out. When the move finishes, the callback removes the popup and frees it to the stage's card
 * pool, so each instance is reused and its material and opacity are reset on every call.
 */
package com.dalderel.valorarena2.GameObject.Card;

import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.DepthTestAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.dalderel.valorarena2.GameObject.SceneModel;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class DamagePopup extends SceneModel {

    public DamagePopup(final BattleStage2 battleStage){
        // Uses the shared 1x1 plane model, scaled to an 11 by 11 square and tilted slightly toward
        // the camera.
        super(battleStage.game.modelAssets.get("model/1x1Plane.g3db", Model.class), 8);
        
        stage = battleStage;
        applyMaterialAlpha(false, false);
        setScale(11F, 1.0F, 11F);
        setRotation(10F, 5F, 0.0F);
        // A 256x256 buffer without depth; the text is centered on its midpoint, 128,128.
        frameBuffer = new FrameBuffer(Pixmap.Format.RGBA4444, 256, 256, false);
        textureRegion = new TextureRegion(frameBuffer.getColorBufferTexture());
        // Frame buffer textures are upside down in GL, so the region is flipped vertically to read
        // correctly on the plane.
        textureRegion.flip(false, true);
        // On completion the popup leaves the entity list and returns to the pool; if either step
        // were skipped, the popup would stay on screen or never be reused.
        listener = new TweenCallback() {
            @Override
            public final void onEvent(int type, BaseTween<?> source) {
                // 8: the rise animation has completed
                if(type == 8){
                    battleStage.entities.removeValue(DamagePopup.this, true);
                    battleStage.effectPools.getCardPool().free(DamagePopup.this);
                }
            }
        };
        blendingAttribute = new BlendingAttribute(770, 771);
        depthTestAttribute = new DepthTestAttribute(0);
        getMaterial("Mat").set(blendingAttribute);
    }

    private final BattleStage2 stage;
    private final FrameBuffer frameBuffer;
    private final TextureRegion textureRegion;
    private final TweenCallback listener;
    private final BlendingAttribute blendingAttribute;
    private final DepthTestAttribute depthTestAttribute;


    public final void showDamage(final int amount, final float x, final float y,
                                       final float z){
        // All drawing is posted to the application thread, because the frame buffer and sprite
        // batch need the GL context.
        Gdx.app.postRunnable(new Runnable() {
                  @Override
                  public final void run() {
                      // A reused popup still has opacity 0 from its last fade, so it is reset to
                      // fully visible first.
                      blendingAttribute.opacity = 1.0F;
                      stage.setRenderSize(256F, 256F);
                      frameBuffer.begin();
                      Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                      // Clears the color and depth buffers to fully transparent, so only the
                      // glyphs show on the plane.
                      Gdx.gl.glClear(16640);
                      stage.spriteBatch.begin();
                      BitmapFont bitmapfont = stage.game.modelAssets.get("skin/stats.fnt", BitmapFont.class);
                      // Positive amounts get a "+" prefix; zero and negative values print as is,
                      // so 5 gives "+5", -3 gives "-3" and 0 gives "0".
                      GlyphLayout glyphlayout = new GlyphLayout(bitmapfont, (new StringBuilder()).append(amount <= 0 ? "" : "+").append(Integer.toString(amount)).toString());
                      // Outline: the text drawn in black around the final position
                      bitmapfont.setColor(Color.BLACK);
                      // The eight black copies sit on a 3x3 grid of offsets 2 px apart around the
                      // colored copy at (-9, 9), forming an outline. For text 40 px wide the
                      // center x is 128 - 20 - 9 = 99.
                      bitmapfont.draw(stage.spriteBatch, (new StringBuilder()).append(amount <= 0 ? "" : "+").append(Integer.toString(amount)).toString(), (128F - glyphlayout.width / 2.0F) - 11F, 7F + (128F + glyphlayout.height / 2.0F));
                      bitmapfont.draw(stage.spriteBatch, (new StringBuilder()).append(amount <= 0 ? "" : "+").append(Integer.toString(amount)).toString(), (128F - glyphlayout.width / 2.0F) - 9F, 7F + (128F + glyphlayout.height / 2.0F));
                      bitmapfont.draw(stage.spriteBatch, (new StringBuilder()).append(amount <= 0 ? "" : "+").append(Integer.toString(amount)).toString(), (128F - glyphlayout.width / 2.0F) - 7F, 7F + (128F + glyphlayout.height / 2.0F));
                      bitmapfont.draw(stage.spriteBatch, (new StringBuilder()).append(amount <= 0 ? "" : "+").append(Integer.toString(amount)).toString(), (128F - glyphlayout.width / 2.0F) - 11F, 9F + (128F + glyphlayout.height / 2.0F));
                      bitmapfont.draw(stage.spriteBatch, (new StringBuilder()).append(amount <= 0 ? "" : "+").append(Integer.toString(amount)).toString(), (128F - glyphlayout.width / 2.0F) - 7F, 9F + (128F + glyphlayout.height / 2.0F));
                      bitmapfont.draw(stage.spriteBatch, (new StringBuilder()).append(amount <= 0 ? "" : "+").append(Integer.toString(amount)).toString(), (128F - glyphlayout.width / 2.0F) - 11F, 11F + (128F + glyphlayout.height / 2.0F));
                      bitmapfont.draw(stage.spriteBatch, (new StringBuilder()).append(amount <= 0 ? "" : "+").append(Integer.toString(amount)).toString(), (128F - glyphlayout.width / 2.0F) - 9F, 11F + (128F + glyphlayout.height / 2.0F));
                      bitmapfont.draw(stage.spriteBatch, (new StringBuilder()).append(amount <= 0 ? "" : "+").append(Integer.toString(amount)).toString(), (128F - glyphlayout.width / 2.0F) - 7F, 11F + (128F + glyphlayout.height / 2.0F));
                      // Negative numbers are red; zero and positive numbers are green.
                      if(amount < 0)
                          bitmapfont.setColor(1.0F, 0.0F, 0.0F, 1.0F);
                      else
                          bitmapfont.setColor(0.0F, 0.9F, 0.0F, 1.0F);
                      bitmapfont.draw(stage.spriteBatch, (new StringBuilder()).append(amount <= 0 ? "" : "+").append(Integer.toString(amount)).toString(), (128F - glyphlayout.width / 2.0F) - 9F, 9F + (128F + glyphlayout.height / 2.0F));
                      stage.spriteBatch.end();
                      frameBuffer.end();
                      // The material is cleared and rebuilt with the new texture, blending and
                      // depth attributes, so a pooled popup keeps no stale state.
                      getMaterial("Mat").clear();
                      getMaterial("Mat").set(TextureAttribute.createDiffuse(textureRegion));
                      getMaterial("Mat").set(blendingAttribute);
                      getMaterial("Mat").set(depthTestAttribute);
                      setPosition(x, y, z);
                      // Over 2 seconds the popup rises 10 units in y and moves 2 back in z, easing
                      // out; the completion callback fires at the end.
                      Tween riseAction = Tween.to(DamagePopup.this, 1, 2.0F).target(x, y + 10F, z - 2F);
                      riseAction.ease(TweenEquations.easeOutQuad);
                      riseAction.setCallback(listener);
                      riseAction.start(stage.game.musicPlayer);
                      // The fade waits 1 second and then lasts 1 second, so it ends together with
                      // the rise.
                      Tween.to(blendingAttribute, 1, 1.0F).target(0.0F).delay(1.0F).start(stage.game.musicPlayer);
                      // Adding the popup to entities makes it render; the completion callback
                      // removes it.
                      stage.entities.add(DamagePopup.this);
                  }
        });
    }
}
