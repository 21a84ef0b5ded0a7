/*
 * Provides the in-battle emote button, a modal picker of five emotes, and the animation that
 * floats a chosen emote over a nexus. Clicking the button image places the picker and adds it to
 * the battle stage. Choosing an emote sends it to the matchmaker in PVP, or in FAKE_VSAI schedules
 * a weighted simulated reply tracked by the match state's lastTimestamp. In every mode it then
 * closes the picker and calls playEmote. playEmote maps a nexus's 3D position through the battle
 * camera into stage coordinates and runs a scale, drift and fade sequence on the cached image for
 * that name.
 */
package com.dalderel.valorarena2.hud;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dalderel.valorarena2.Util.IdLabel;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.enemy.EmoteReplyTask;
import com.dalderel.valorarena2.enemy.EnemyTurnPlanner;
import com.dalderel.valorarena2.lobby.BattleStage;
import java.util.Iterator;

public final class EmotePanel
  extends Group
{
  /**
   * These are the emote keys, each used both as a region name in emotes/emotes.atlas and as the
   * name sent or matched in playEmote.
   */
  private static final String[] emoteNames = { "GG_Emote", "GLHF_Emote", "According_to_Plan_Emote", "Catch_Me_If_You_Can!_Emote", "Surrender_at_20_Emote" };
  private static final Vector3 scratchVector = new Vector3();
  private static final Vector2 scratchTransform = new Vector2();
  private final Image emoteImage;
  private final EmotePicker picker;
  /**
   * Holds one image per emote name, built once in the constructor and reused, so replaying an
   * emote restarts the same actor.
   */
  private final com.badlogic.gdx.utils.ArrayMap<String, Image> imagesByName = new com.badlogic.gdx.utils.ArrayMap<>();
  private final BattleStage parent;
  
  public EmotePanel(final BattleStage paramBattleStage)
  {
    this.parent = paramBattleStage;
    this.emoteImage = new Image(paramBattleStage.battle.game.modelAssets.get("gui/game_gui.atlas", TextureAtlas.class).findRegion("emote"));
    Image localImage = this.emoteImage;
    float f;
    if (ValorArenaGame.screenLayout == 0) {
      f = 0.3F;
    } else {
      f = 0.6F;
    }
    // Scales the button to 30% on layout 0 and to 60% otherwise.
    localImage.setSize(localImage.getWidth() * f, this.emoteImage.getHeight() * f);
    localImage = this.emoteImage;
    // Places the button just below the group's origin, so it hangs down from wherever the group is
    // positioned.
    localImage.setPosition(0.0F, -localImage.getHeight());
    addActor(this.emoteImage);
    this.emoteImage.addListener(new ClickListener()
    {
      public final void clicked(InputEvent paramAnonymousInputEvent, float paramAnonymousFloat1, float paramAnonymousFloat2)
      {
        // Opens the picker centered at the top of the battle stage, 10 units below its top edge.
        // If it is wider than the stage minus a 30-unit margin, it is narrowed and recentered: a
        // stage of 800 and a picker of 900 give width 770 and x = 15.
        EmotePanel.this.picker.setPosition(paramBattleStage.getWidth() / 2.0F - EmotePanel.this.picker.getWidth() / 2.0F, paramBattleStage.getHeight() - EmotePanel.this.picker.getHeight() - 10.0F);
        if (EmotePanel.this.picker.getWidth() > paramBattleStage.getWidth() - 30.0F) {
          EmotePanel.this.picker.setWidth(paramBattleStage.getWidth() - 30.0F);
          EmotePanel.this.picker.setX(paramBattleStage.getWidth() / 2.0F - EmotePanel.this.picker.getWidth() / 2.0F);
        }
        paramBattleStage.addActor(EmotePanel.this.picker);
      }
    });
    // The picker is created after the listener above, which reads it only when clicked.
    this.picker = new EmotePicker(paramBattleStage.battle.game.lobbyScreen.uiSkin);
    for (String str : emoteNames)
    {
      Image localImage2 = new Image(paramBattleStage.battle.game.modelAssets.get("emotes/emotes.atlas", TextureAtlas.class).findRegion(str));
      // Sets the origin at the image center (Align.center), so the scale actions grow the image in
      // place.
      localImage2.setOrigin(1);
      this.imagesByName.put(str, localImage2);
    }
  }
  
  /**
   * The flag picks the enemy nexus when true and the player nexus when false, and it also sets the
   * drift direction. A name with no image still plays the sound but shows nothing.
   */
  public final void playEmote(boolean paramBoolean, String paramString)
  {
    this.parent.battle.game.analytics.playSound("sound/common/ui/emote.ogg");
    Iterator localIterator = this.imagesByName.keys().iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      if (str.equals(paramString))
      {
        float f;
        if (ValorArenaGame.screenLayout == 1) {
          f = 2.0F;
        } else {
          f = 1.0F;
        }
        Image localImage = this.imagesByName.get(paramString);
        // Project the nexus position from the battle camera into this stage
        scratchVector.set((paramBoolean ? this.parent.battle.enemyNexus.position : this.parent.battle.playerNexus.position).x, (paramBoolean ? this.parent.battle.enemyNexus.position : this.parent.battle.playerNexus.position).y, (paramBoolean ? this.parent.battle.enemyNexus.position : this.parent.battle.playerNexus.position).z);
        // project gives window coordinates with the origin at the bottom, while unproject treats
        // its input as top-origin. The stage y therefore comes out mirrored, and the next line
        // flips it back with the stage height.
        this.parent.battle.getCamera().project(scratchVector);
        this.parent.getCamera().unproject(scratchVector);
        localImage.setPosition(scratchVector.x - localImage.getWidth() / 2.0F, this.parent.getHeight() - scratchVector.y - localImage.getHeight() / 2.0F);
        // Clearing the actions and resetting scale and alpha restarts an image that may still be
        // mid-animation from an earlier call.
        localImage.clearActions();
        localImage.setScale(0.0F, 0.0F);
        localImage.setColor(1.0F, 1.0F, 1.0F, 0.0F);
        this.parent.addActor(localImage);
        // Layout 1 doubles every scale and the travel distance.
        ParallelAction localAppear = Actions.parallel(Actions.scaleTo(0.6F * f, 0.6F * f, 0.2F, Interpolation.circleOut), Actions.fadeIn(0.3F));
        ParallelAction localRise = Actions.parallel(Actions.scaleTo(0.8F * f, 0.8F * f, 1.2F, Interpolation.exp5), Actions.moveBy(0.0F, (paramBoolean ? 100.0F : -100.0F) * f, 1.6F, Interpolation.exp5));
        // The image pops in over about 0.3 s, grows while drifting 100 units over 1.6 s (up for
        // the enemy side, down otherwise), then swells and fades over 0.3 s before removing
        // itself.
        localImage.addAction(Actions.sequence(new Action[] { localAppear, localRise, Actions.parallel(Actions.scaleTo(0.9F * f, 0.9F * f, 0.3F, Interpolation.circleIn), Actions.fadeOut(0.3F)), Actions.removeActor() }));
      }
    }
  }
  
  /**
   * A modal window that lists every emote in a scrolling row. Picking one closes the window and
   * plays that emote at the enemy nexus.
   */
  final class EmotePicker
    extends Window
  {
    private final TextButton closeButton;
    
    public EmotePicker(Skin paramSkin)
    {
      super("", paramSkin);
      getTitleTable().remove();
      setModal(true);
      Table localTable = new Table();
      String[] arrayOfString = EmotePanel.emoteNames;
      int j = arrayOfString.length;
      for (int i = 0; i < j; i++)
      {
        final String str = arrayOfString[i];
        Image localImage = new Image(parent.battle.game.modelAssets.get("emotes/emotes.atlas", TextureAtlas.class).findRegion(str));
        localImage.addListener(new ClickListener()
        {
          public final void clicked(InputEvent paramAnonymousInputEvent, float paramAnonymousFloat1, float paramAnonymousFloat2)
          {
            // In PVP the choice goes to the matchmaker, and in FAKE_VSAI a reply is simulated.
            // Other modes only show the emote locally.
            if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.PVP)
            {
              parent.battle.game.matchmaker.send("sendEmote", str);
            }
            else if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.FAKE_VSAI)
            {
              // Simulated opponent: pick a weighted reply; "NONE" grows heavier the sooner after its last reply
              EnemyTurnPlanner localEnemyTurnPlanner = parent.battle.matchState;
              IdLabel[] localObject = null;
              // i ranges from 0 up to (10000 minus the milliseconds since the last simulated
              // reply) / 25, so 2000 ms after a reply it can reach 320. It is added to the NONE
              // weight, which makes silence likelier soon after a reply.
              int i = MathUtils.round(MathUtils.random(10000L - (System.currentTimeMillis() - localEnemyTurnPlanner.lastTimestamp)) / 25.0F);
              if (str.equals("GG_Emote"))
              {
                localObject = new IdLabel[] { new IdLabel(30, "GG_Emote"), new IdLabel(20, "Catch_Me_If_You_Can!_Emote"), new IdLabel(10, "Surrender_at_20_Emote"), new IdLabel(i + 100, "NONE") };
              }
              else if (str.equals("GLHF_Emote"))
              {
                localObject = new IdLabel[] { new IdLabel(60, "GLHF_Emote"), new IdLabel(10, "Catch_Me_If_You_Can!_Emote"), new IdLabel(30, "According_to_Plan_Emote"), new IdLabel(i + 70, "NONE") };
              }
              else if (str.equals("According_to_Plan_Emote"))
              {
                localObject = new IdLabel[] { new IdLabel(20, "Catch_Me_If_You_Can!_Emote"), new IdLabel(10, "According_to_Plan_Emote"), new IdLabel(10, "Surrender_at_20_Emote"), new IdLabel(i + 70, "NONE") };
              }
              else if (str.equals("Catch_Me_If_You_Can!_Emote"))
              {
                localObject = new IdLabel[] { new IdLabel(20, "According_to_Plan_Emote"), new IdLabel(10, "Catch_Me_If_You_Can!_Emote"), new IdLabel(20, "Surrender_at_20_Emote"), new IdLabel(i + 90, "NONE") };
              }
              else if (str.equals("Surrender_at_20_Emote"))
              {
                localObject = new IdLabel[] { new IdLabel(40, "GG_Emote"), new IdLabel(20, "Catch_Me_If_You_Can!_Emote"), new IdLabel(20, "According_to_Plan_Emote"), new IdLabel(i + 90, "NONE") };
              }
              if (localObject != null)
              {
                // This is a weighted pick: draw a point in [0, total) and subtract the weights in
                // order until the point reaches zero or below. For GG_Emote with i = 0 the weights
                // are 30, 20, 10 and 100, for a total of 160. A draw of 45 leaves 15 after the
                // first weight and -5 after the second, which chooses Catch_Me_If_You_Can!_Emote.
                double d1 = 0.0D;
                for (int m = 0; m < localObject.length; m++)
                {
                  double d2 = localObject[m].id;
                  d1 += d2;
                }
                int n = -1;
                double d2 = Math.random() * d1;
                int k = 0;
                while (k < localObject.length)
                {
                  double d3 = localObject[k].id;
                  d2 -= d3;
                  if (d2 <= 0.0D)
                  {
                    n = k;
                    break;
                  }
                  k++;
                }
                String str2 = localObject[n].name;
                if (!str2.equals("NONE"))
                {
                  // The reply runs 2 to 4 seconds later. Only an actual reply resets the timestamp
                  // that feeds i.
                  PauseMonitor.schedule(new EmoteReplyTask(localEnemyTurnPlanner, str2), MathUtils.random(2.0F, 4.0F));
                  localEnemyTurnPlanner.lastTimestamp = System.currentTimeMillis();
                }
              }
            }
            // Closes the picker in every mode before showing the chosen emote locally.
            remove();
            playEmote(true, str);
          }
        });
        Cell localCell = localTable.add(localImage);
        float f;
        if (ValorArenaGame.screenLayout == 0) {
          f = 100.0F;
        } else {
          f = 220.0F;
        }
        // Each emote cell is 100 units square on layout 0 and 220 units otherwise.
        localCell.size(f);
      }
      Cell localCell = add(new ScrollPane(localTable, paramSkin)).fillX();
      float f1;
      if (ValorArenaGame.screenLayout == 0) {
        f1 = 100.0F;
      } else {
        f1 = 240.0F;
      }
      // The scroll pane fills the width and has a fixed height of 100 or 240 units.
      localCell.height(f1);
      row();
      this.closeButton = new TextButton("Close", paramSkin);
      this.closeButton.addListener(new ChangeListener()
      {
        public final void changed(ChangeListener.ChangeEvent paramAnonymousChangeEvent, Actor paramAnonymousActor)
        {
          EmotePanel.EmotePicker.this.remove();
        }
      });
      // colspan 2 stretches the close button across the row under the pane.
      add(this.closeButton).colspan(2);
      if (ValorArenaGame.screenLayout == 1)
      {
        this.closeButton.getLabel().setFontScale(2.0F);
        this.closeButton.pack();
      }
      pack();
    }
  }
}
