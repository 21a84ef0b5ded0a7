/*
 * Shows a wrapped, centered text alert near the top of the battle's HUD stage, fades it in, holds
 * it about five seconds, then fades it out and removes it, and a tap cancels the timer and fades
 * it out at once. showMessage reuses this one label for every alert, so each call restarts the
 * whole sequence.
 */
package com.dalderel.valorarena2.hud;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class AlertLabel
  extends Label
{
  private final BattleStage2 screen;
  
  public AlertLabel(BattleStage2 paramBattleStage2)
  {
    super("", paramBattleStage2.game.lobbyScreen.uiSkin, "gamestage-alert");
    this.screen = paramBattleStage2;
    setAlignment(1);
    float f;
    if (ValorArenaGame.screenLayout == 0) {
      f = 1.0F;
    } else {
      f = 1.5F;
    }
    setFontScale(f);
    setWrap(true);
    // The width is four fifths of the screen width, so a screen 1000 wide gives 800.
    setWidth(paramBattleStage2.getWidth() / 5.0F * 4.0F);
    setTouchable(Touchable.enabled);
    // Tapping the alert dismisses it early
    addListener(new ClickListener()
    {
      public boolean touchDown(InputEvent paramAnonymousInputEvent, float paramAnonymousFloat1, float paramAnonymousFloat2, int paramAnonymousInt1, int paramAnonymousInt2)
      {
        // Clearing first stops the pending five-second sequence, so its own removeActor cannot
        // fire later. Returning true claims the touch.
        AlertLabel.this.clearActions();
        AlertLabel.this.addAction(Actions.sequence(new Action[] { Actions.fadeOut(0.5F), Actions.removeActor() }));
        return true;
      }
    });
  }
  
  public final void showMessage(String paramString)
  {
    this.screen.turnManager.onAlert();
    // Drops any actions left from a previous alert so its removal timer cannot cut the new message
    // short.
    clearActions();
    setText(paramString);
    setWrap(true);
    // pack resets the width, so the width is set back to four fifths each time. The second pack
    // measures the wrapped text's height at that width.
    pack();
    setWidth(this.screen.getWidth() / 5.0F * 4.0F);
    pack();
    setWidth(this.screen.getWidth() / 5.0F * 4.0F);
    // Centers the label across the stage and keeps its top edge 10 units below the stage top. A
    // stage 1000 wide and a label 800 wide give x = 100.
    setPosition(this.screen.getWidth() / 2.0F - getWidth() / 2.0F, this.screen.getHeight() - getHeight() - 10.0F);
    setColor(1.0F, 1.0F, 1.0F, 0.0F);
    addAction(Actions.sequence(new Action[] { Actions.fadeIn(0.5F), Actions.delay(5.0F), Actions.fadeOut(0.5F), Actions.removeActor() }));
    this.screen.hudStage.addActor(this);
  }
}
