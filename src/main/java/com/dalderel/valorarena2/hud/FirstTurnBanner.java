/*
 * Holds a first-turn banner image centered on the group's origin, plus a yellow label. It exposes
 * two actions for sequencing: showAction adds the label and plays a roughly two-second pop-in and
 * pop-out on it, and hideAction removes the whole group from its parent. Layout 1 scales the whole
 * group by 1.75.
 */
package com.dalderel.valorarena2.hud;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dalderel.valorarena2.Util.StyledLabel2;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class FirstTurnBanner
  extends Group
{
  public final BattleStage2 screen;
  public final Image banner;
  public final Label label;
  public final Action showAction;
  public final Action hideAction;
  
  public FirstTurnBanner(BattleStage2 paramBattleStage2)
  {
    this.screen = paramBattleStage2;
    this.banner = new Image(paramBattleStage2.game.modelAssets.get("gui/game_gui.atlas", TextureAtlas.class).findRegion("first_turn"));
    // Offsetting by half the size puts the image's center at the group origin, so positioning the
    // group positions the banner's center.
    this.banner.setPosition(-this.banner.getWidth() / 2.0F, -this.banner.getHeight() / 2.0F);
    this.banner.setOrigin(1);
    addActor(this.banner);
    this.label = new StyledLabel2("", paramBattleStage2.game.lobbyScreen.uiSkin, "cinzel-large");
    this.label.setColor(1.0F, 1.0F, 0.0F, 1.0F);
    this.label.setPosition(-this.label.getWidth() / 2.0F, -this.label.getHeight() / 2.0F);
    this.label.setAlignment(1);
    this.label.setOrigin(1);
    this.showAction = new Action()
    {
      // Completes in a single frame because it only adds the label and starts the label's own
      // sequence. The label starts at half scale and transparent, fades in over 0.3 s while
      // growing to full size over 0.5 s, holds for 1 s, then fades and shrinks over 0.5 s and
      // removes itself.
      public final boolean act(float paramAnonymousFloat)
      {
        label.setColor(label.getColor().r, label.getColor().g, label.getColor().b, 0.0F);
        label.setScale(0.5F);
        addActor(label);
        label.addAction(Actions.sequence(new Action[] { Actions.fadeOut(0.0F), Actions.parallel(Actions.fadeIn(0.3F), Actions.scaleTo(1.0F, 1.0F, 0.5F, Interpolation.circleOut)), Actions.delay(1.0F), Actions.parallel(Actions.fadeOut(0.5F), Actions.scaleTo(0.5F, 0.5F, 0.5F, Interpolation.circleIn)), Actions.removeActor() }));
        return true;
      }
    };
    this.hideAction = new Action()
    {
      public final boolean act(float paramAnonymousFloat)
      {
        // Removes the whole group, banner included, from its parent and finishes at once.
        FirstTurnBanner.this.remove();
        return true;
      }
    };
    if (ValorArenaGame.screenLayout == 1) {
      setScale(1.75F);
    }
  }
}
