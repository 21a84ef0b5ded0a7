/*
 * Displays tutorial step text in a modal, untitled window with an optional button that closes the
 * window and advances the TutorialScreen. It also loads a mask image into a separate maskGroup,
 * centered on that group's origin. showStep detaches both, swaps the text, shows or hides the
 * button with the given caption, toggles modality and recenters the window. positionAt places the
 * window by fractional anchors inside the camera viewport.
 */
package com.dalderel.valorarena2.hud;

import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.enemy.TutorialScreen;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class TutorialWindow
  extends Window
{
  public final Group maskGroup;
  public final TextButton nextButton;
  public final BattleStage2 screen;
  private final StyledLabel messageLabel;
  
  public TutorialWindow(BattleStage2 paramBattleStage2, final TutorialScreen paramTutorialScreen)
  {
    super("", paramBattleStage2.game.lobbyScreen.uiSkin, "modal-nocover");
    this.screen = paramBattleStage2;
    setModal(true);
    setMovable(false);
    getTitleTable().remove();
    padTop(20.0F);
    pack();
    invalidate();
    // Uses linear filtering for both magnification and minification of the mask texture.
    TextureLoader.TextureParameter localParams = new TextureLoader.TextureParameter();
    localParams.magFilter = Texture.TextureFilter.Linear;
    localParams.minFilter = Texture.TextureFilter.Linear;
    paramBattleStage2.game.modelAssets.load("tutorial/mask.png", Texture.class, localParams);
    // Block until the mask texture has finished loading
    paramBattleStage2.game.modelAssets.finishLoadingAsset("tutorial/mask.png");
    Image localImage = new Image(this.screen.game.modelAssets.get("tutorial/mask.png", Texture.class));
    // Centers the mask on the mask group's origin, so placing the group places the mask's center.
    localImage.setPosition(-localImage.getWidth() / 2.0F, -localImage.getHeight() / 2.0F);
    this.maskGroup = new Group();
    this.maskGroup.addActor(localImage);
    this.messageLabel = new StyledLabel("", this.screen.game.lobbyScreen.uiSkin, this.screen.game.logoSprite);
    this.messageLabel.setWrap(true);
    this.messageLabel.setAlignment(1);
    if (ValorArenaGame.screenLayout == 0) {
      this.messageLabel.setFontScale(0.5F);
    } else {
      this.messageLabel.setFontScale(1.2F);
    }
    // The text column is 60% of the HUD width, and wrapping keeps longer text inside it.
    add(this.messageLabel).fill().width(this.screen.hudStage.getWidth() * 0.6F);
    row();
    this.nextButton = new TextButton("NEXT", this.screen.game.lobbyScreen.uiSkin);
    this.nextButton.addListener(new ChangeListener()
    {
      public final void changed(ChangeListener.ChangeEvent paramAnonymousChangeEvent, Actor paramAnonymousActor)
      {
        // The window is removed before advance is called, so the next step starts with the window
        // detached.
        TutorialWindow.this.remove();
        paramTutorialScreen.advance();
      }
    });
    add(this.nextButton).center().padTop(10.0F);
    if (ValorArenaGame.screenLayout == 1)
    {
      this.nextButton.getLabel().setFontScale(2.0F);
      this.nextButton.pad(10.0F, 25.0F, 10.0F, 25.0F);
      this.nextButton.pack();
    }
    reposition();
  }
  
  private void reposition()
  {
    invalidate();
    pack();
    // Centers the window across the camera viewport and vertically on screenSize[1]. The
    // invalidate and pack run first so the size matches the current contents.
    setPosition(this.screen.getCamera().viewportWidth / 2.0F - getWidth() / 2.0F, ValorArenaGame.screenSize[1] / 2.0F - getHeight() / 2.0F);
  }
  
  public final void showStep(TutorialScreen.TutorialStep paramTutorialStep, String paramString)
  {
    // Detaches both the mask and the window; neither is re-added here.
    this.maskGroup.remove();
    remove();
    this.messageLabel.setText(paramTutorialStep.text);
    this.messageLabel.layout();
    // An empty button caption means the step has no button and is not modal
    if (!paramString.equals(""))
    {
      setModal(true);
      // A button removed by an earlier step with no caption is added back on a new row.
      if (!this.nextButton.hasParent())
      {
        row();
        add(this.nextButton);
      }
      this.nextButton.setText(paramString);
      this.nextButton.pack();
    }
    else
    {
      setModal(false);
      this.nextButton.remove();
    }
    reposition();
  }
  
  public final TutorialWindow positionAt(float paramFloat1, float paramFloat2)
  {
    // Each factor anchors the same fraction of the window to the same fraction of the viewport: 0
    // aligns the left or bottom edges, 1 the right or top edges, and 0.5 centers. A viewport 1000
    // wide, a window 200 wide and a factor of 0.5 give x = 400. Returns this for chaining.
    setPosition(this.screen.getCamera().viewportWidth * paramFloat1 - getWidth() * paramFloat1, this.screen.getCamera().viewportHeight * paramFloat2 - getHeight() * paramFloat2);
    return this;
  }
}
