/*
 * Shows the match result on the HUD: a victory or defeat image fades in at the center, and one
 * second later a button fades in that returns through the screen's onBack. When
 * ValorArenaGame.endgameTaskFlag is 1, an AppContext$3 task is also scheduled two seconds after
 * the button appears, built from the screen manager and the button.
 */
package com.dalderel.valorarena2.hud;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dalderel.valorarena2.Util.AppContext;
import com.dalderel.valorarena2.Util.AppContext$3;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class EndgameOverlay
  extends Group
{
  private final BattleStage2 screen;
  private final TextButton backButton;
  
  public EndgameOverlay(BattleStage2 paramBattleStage2)
  {
    this.screen = paramBattleStage2;
    // childrenOnly lets the group itself ignore touches while the button stays clickable.
    setTouchable(Touchable.childrenOnly);
    this.backButton = new TextButton("Back to menu", paramBattleStage2.game.lobbyScreen.uiSkin);
    this.backButton.addListener(new ChangeListener()
    {
      public final void changed(ChangeListener.ChangeEvent paramAnonymousChangeEvent, Actor paramAnonymousActor)
      {
        screen.onBack();
      }
    });
    if (ValorArenaGame.screenLayout == 1)
    {
      this.backButton.getLabel().setFontScale(2.0F);
      this.backButton.pack();
    }
    // Centers the button across the stage at a quarter of the stage height. The layout-1 pack runs
    // first, so the centering uses the enlarged size.
    this.backButton.setPosition(paramBattleStage2.getWidth() / 2.0F - this.backButton.getWidth() / 2.0F, paramBattleStage2.getHeight() / 4.0F);
  }
  
  public final void showResult(boolean paramBoolean)
  {
    screen.game.modelAssets.load(new StringBuilder("endgame/").append(paramBoolean ? "victory" : "defeat").append(".png").toString(), Texture.class, screen.textureParams);
    // finishLoading blocks until every queued asset is loaded, so the texture can be fetched on
    // the next line.
    screen.game.modelAssets.finishLoading();
    Texture localTexture = screen.game.modelAssets.get(new StringBuilder("endgame/").append(paramBoolean ? "victory" : "defeat").append(".png").toString(), Texture.class);
    Image localImage = new Image(localTexture);
    float f1;
    if (ValorArenaGame.screenLayout == 1) {
      f1 = 0.8F;
    } else {
      f1 = 0.4F;
    }
    // The image width becomes 40% of the HUD width (80% on layout 1), times 1.7 for a victory.
    // With a HUD 1000 wide and a texture 500 wide on layout 0, f is 0.8 and the width is 400, or
    // 680 for a victory.
    float f = screen.hudStage.getWidth() / localTexture.getWidth() * f1;
    if (paramBoolean) {
      f *= 1.7F;
    }
    localImage.setSize(localTexture.getWidth() * f, localTexture.getHeight() * f);
    localImage.setColor(1.0F, 1.0F, 1.0F, 0.0F);
    localImage.setPosition(screen.hudStage.getWidth() / 2.0F - localImage.getWidth() / 2.0F, screen.hudStage.getHeight() / 2.0F - localImage.getHeight() / 2.0F);
    localImage.addAction(Actions.alpha(1.0F, 1.0F));
    addActor(localImage);
    // The button is added only after a one-second delay, which matches the image's one-second
    // fade-in.
    PauseMonitor.schedule(new PauseMonitor.ScheduledTask()
    {
      public final void run()
      {
        backButton.setColor(1.0F, 1.0F, 1.0F, 0.0F);
        backButton.addAction(Actions.alpha(1.0F, 1.0F));
        addActor(backButton);
        AppContext localAppContext = screen.game.screenManager;
        TextButton localTextButton = backButton;
        if (ValorArenaGame.endgameTaskFlag == 1) {
          PauseMonitor.schedule(new AppContext$3(localAppContext, localTextButton), 2.0F);
        }
      }
    }, 1.0F);
  }
}
