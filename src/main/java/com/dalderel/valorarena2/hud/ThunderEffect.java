/*
 * Draws a flickering thunder bolt meant to be reused through a libGDX Pool. Each frame act sets
 * the image's vertical scale to a new random value. obtainAction hands out a single action that
 * frees this effect back to the given pool when it runs.
 */
package com.dalderel.valorarena2.hud;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.dalderel.valorarena2.lobby.BattleStage;

public final class ThunderEffect
  extends Group
{
  private static final Vector3 scratchVector = new Vector3();
  private static final Vector2 scratchTransform = new Vector2();
  private final ReleaseAction releaseAction;
  private Image thunderImage;
  
  public ThunderEffect(BattleStage paramBattleStage)
  {
    this.thunderImage = new Image(paramBattleStage.battle.game.modelAssets.get("gui/game_gui.atlas", TextureAtlas.class).findRegion("thunder"));
    // Puts the image's left edge at the group origin, centered vertically on it. The scale origin
    // sits at the image center, so the flicker squashes toward the bolt's middle line.
    this.thunderImage.setPosition(0.0F, -this.thunderImage.getHeight() / 2.0F);
    this.thunderImage.setOrigin(this.thunderImage.getWidth() / 2.0F, this.thunderImage.getHeight() / 2.0F);
    addActor(this.thunderImage);
    this.releaseAction = new ReleaseAction();
  }
  
  public final void act(float paramFloat)
  {
    // Random vertical scale makes the bolt flicker
    this.thunderImage.setScale(1.0F, com.badlogic.gdx.math.MathUtils.random());
    super.act(paramFloat);
  }
  
  /**
   * The same ReleaseAction is returned on every call, so it frees into the pool passed most
   * recently.
   */
  public final Action obtainAction(Pool<ThunderEffect> paramz)
  {
    this.releaseAction.pool = paramz;
    return this.releaseAction;
  }
  
  public final void setWidth(float paramFloat)
  {
    // Keeps the image as wide as the group, so setting the width stretches the bolt.
    this.thunderImage.setWidth(paramFloat);
    super.setWidth(paramFloat);
  }
  
  /** Returns this effect to its pool when run. */
  final class ReleaseAction
    extends Action
  {
    Pool<ThunderEffect> pool;
    
    private ReleaseAction() {}
    
    public final boolean act(float paramFloat)
    {
      this.pool.free(ThunderEffect.this);
      return true;
    }
  }
}
