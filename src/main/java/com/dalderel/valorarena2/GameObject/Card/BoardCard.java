/*
 * A card on the 3D battle stage. It paints its face into its own 1024x1024 frame buffer, which is
 * shown as its front material. It moves between deck, hand, board lanes and targets through
 * six-value tweens started on game.game.musicPlayer. onTurnStart, onTurnEnd and onUpdate receive
 * screen coordinates and share touchStartTime, touchPoint and releaseTime to tell a drag from a
 * quick tap, while playState, targetState, hasActed and targetCard carry the phase of the drag.
 * Stat, buff and removal changes are posted with Gdx.app.postRunnable, and each animated action
 * keeps its state in one reused TweenCallback field until that callback sees event type 8.
 */
package com.dalderel.valorarena2.GameObject.Card;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.GameObject.BoxRayPicker;
import com.dalderel.valorarena2.GameObject.SceneModel;
import com.dalderel.valorarena2.GameObject.Card.effect.CardEffect;
import com.dalderel.valorarena2.GameObject.Card.view.CardRenderer;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.GameObject.lanes.CardSlot;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.announcer.AnnouncerManager;
import com.dalderel.valorarena2.announcer.AnnouncerManager$1;
import com.dalderel.valorarena2.callbacks.Action2;
import com.dalderel.valorarena2.callbacks.AllyPlaceAction;
import com.dalderel.valorarena2.callbacks.PlaceOnAllyTask;
import com.dalderel.valorarena2.callbacks.MoveCardAction;
import com.dalderel.valorarena2.challenges.ChallengeManager;
import com.dalderel.valorarena2.lobby.BattleStage2;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

/**
 * One instance per card, whether it sits in the deck pile, a hand or a lane; the game reaches it
 * through game.entities, playerHand, playerSlots, enemySlots and the two BoardLanes.
 */
public class BoardCard extends SceneModel {
  /**
   * Shared by every card: the first constructor computes it from the card model and later
   * instances copy it into sharedBounds instead of measuring again.
   */
  private static BoundingBox boundingBox;
  /**
   * Position in the hand row. layoutInHand and the dealing branch of cancelPlayAction set it, the
   * hand x offsets are computed from it, and PVP uncoverCard messages send it.
   */
  private int slotIndex;
  /**
   * Ally or enemy card currently chosen during a drag; it carries the selection glow and is
   * cleared after release, by cancelPlay, or by a posted ClearTargetTask.
   */
  private BoardCard targetCard;
  /**
   * Each effect field holds a ParticleObject from game.effectPools (glow 1, death 2, attack 4,
   * nexus 5, heal 6, stealth 13) and is mostly set back to null once released.
   */
  private ParticleObject glowEffect;
  private ParticleObject deathEffect;
  private ParticleObject attackEffect;
  private ParticleObject nexusEffect;
  private ParticleObject healEffect;
  private ParticleObject stealthEffect;
  public int attack;
  public int health;
  public SpellEffect actionProvider;
  public SoundEffectBase soundProvider;
  /**
   * -1 until first dealt; SelectListener sets 1 when a deal into the hand ends, and ally placement
   * and attackLane set 2 for a card in a lane, which skips the mana check in onUpdate.
   */
  public int playState = -1;
  /**
   * Where the drag last was, as set by onTurnEnd: 1 over the hand zone, 2 over the own board for
   * placement, 3 while aiming at a target; the inequality checks keep each switch from repeating
   * on every move event.
   */
  public int targetState = -1;
  /**
   * Set once a dragged minion over the own board passes testCanPlaceOnBoardNow; the lane-following
   * tween in onTurnEnd runs only while it is true.
   */
  private boolean placed = false;
  public boolean friendly = true;
  public CardType cardData = new CardType();
  public boolean hasActed = false;
  public boolean playedThisTurn = false;
  public boolean attackReady = false;
  /**
   * Lane x unit last given to slideTo; placeOnBoard, MoveListener and nudge use it to send the
   * card back to its lane spot.
   */
  private float handY = 0.0f;
  /**
   * Lane flag: true picks the z used for the front line (13 for own cards, -7 for enemy cards) and
   * false the back line.
   */
  public boolean laneIndex = false;
  private boolean enemyLane = false;
  /**
   * Mirrors the last argument of setModelFull, so callers test it to avoid swapping the model
   * parts and glows again.
   */
  private boolean lifted = false;
  public String uid = "";
  public boolean destroyed = false;
  public boolean dead = false;
  public boolean modelFull = false;
  /**
   * Effects on this card. takeDamage passes the damage through each one's modifyValue in list
   * order, and renderBuffTexts shows one of them at a time.
   */
  public Array<CardEffect> buffs = new Array<>();
  /**
   * Seconds left before tickBuff advances buffIndex to the next effect shown on the card face.
   */
  private float buffTimer = 2.0f;
  private int buffIndex = 0;
  public int attacksLeft = 0;
  /**
   * Millisecond time of the press; 0 means no press, or that the pointer moved more than 30 px
   * from touchPoint, which makes the gesture count as a drag at once.
   */
  private long touchStartTime = 0;
  /**
   * Screen point of the press; after a drag starts onTurnEnd moves it to (-1000, -1000), so later
   * distance checks stay above 30 px and touchStartTime stays 0.
   */
  private Vector2 touchPoint = new Vector2();
  /**
   * Press time plus 200 ms, refreshed on every press; onTurnStart sets touchStartTime only while
   * this is 0, so repeated presses keep the first press time.
   */
  private long releaseTime = 0;
  /**
   * After renderCardTexture has run once this is true, and later runs of renderCardFace skip
   * clearing the whole buffer and redrawing both backgrounds.
   */
  public boolean cardHidden = false;
  public boolean stealthed = false;
  public BattleStage2 game;
  /**
   * Off-screen target for the card face; RGBA8888 is tried first and RGBA4444 is used if creating
   * it throws.
   */
  private FrameBuffer frameBuffer;
  private final Texture frameTexture;
  /**
   * The listener and task fields are created once per card, so a new action overwrites their
   * target, callback or flags even while the previous animation still holds the same object.
   */
  private final SelectListener selectListener = new SelectListener();
  private final ResumeListener resumeListener = new ResumeListener();
  private final PlaceListener placeListener = new PlaceListener();
  private final HealListener healListener = new HealListener();
  public final ReturnListener returnListener = new ReturnListener();
  private final MoveListener moveListener = new MoveListener();
  private final CounterAttackListener counterListener = new CounterAttackListener();
  private final NexusHitListener nexusListener = new NexusHitListener();
  private final AttackListener attackListener = new AttackListener();
  private final ClearTargetTask clearTask = new ClearTargetTask();
  /**
   * Wraps the frame buffer texture and is flipped vertically, because frame buffer contents are
   * stored upside down relative to how libGDX regions are drawn.
   */
  private final TextureRegion cardRegion;
  /**
   * The Runnable fields each redraw part of the frame buffer and must run on the render thread;
   * the other methods reach them through Gdx.app.postRunnable.
   */
  private Runnable renderCardFace;
  public final Runnable renderSummonFace;
  private final Runnable renderNexusHit;
  public Runnable renderBuffIcon;
  public final Runnable renderBuffTexts;
  private final DestroyTask destroyTask;

  /**
   * Takes the card model from g2.game.modelAssets, so that model must already be loaded before the
   * first card is made.
   */
  public BoardCard(final BattleStage2 g2) {
    super(g2.game.modelAssets.get("model/card.g3db", Model.class), 1, false);
    this.game = g2;
    // Cards start highlighted; the flag is inherited from SceneModel.
    this.highlighted = true;
    try {
      this.frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, 1024, 1024, false);
    } catch (Exception ex) {
      this.frameBuffer = new FrameBuffer(Pixmap.Format.RGBA4444, 1024, 1024, false);
    }
    this.frameTexture = this.frameBuffer.getColorBufferTexture();
    // Lazy one-time measurement of the card model, reused by every later card.
    if (boundingBox == null) {
      BoardCard.boundingBox = new BoundingBox();
      calculateBoundingBox(boundingBox);
    }
    // position is set to the centre of the box, while the field named center receives the box
    // dimensions; BoxRayPicker then uses the same box for picking.
    this.sharedBounds.set(boundingBox.min, boundingBox.max);
    this.sharedBounds.getCenter(this.position);
    this.sharedBounds.getDimensions(this.center);
    this.intersector = new BoxRayPicker(this.sharedBounds);
    applyMaterialAlpha(false, true);
    // The region and material setup must follow the frame buffer creation, since the texture comes
    // from that buffer.
    this.cardRegion = new TextureRegion(this.frameTexture);
    this.cardRegion.flip(false, true);
    // mat_front is cleared first, so the only diffuse texture it shows is the live frame buffer.
    getMaterial("mat_front").clear();
    getMaterial("mat_front").set(TextureAttribute.createDiffuse(this.cardRegion));
    getMaterial("mat_front").set(new BlendingAttribute(true, 770, 771, 1.0f));
    // Buffer areas cleared to alpha 0 and never drawn over fall under the 0.5 alpha test.
    getMaterial("mat_front").set(FloatAttribute.createAlphaTest(0.5f));
    // Draws the whole card face into the off-screen frame buffer
    this.renderCardFace = new Runnable() {
      @Override
      public final void run() {
        // Draws into the buffer as a 1024x1024 atlas: each region is scissored, cleared to
        // transparent and then drawn, so repainting one region leaves the others in place.
        BoardCard.this.frameBuffer.begin();
        Gdx.gl.glEnable(3089);
        g2.setRenderSize(1024.0f, 1024.0f);
        g2.spriteBatch.begin();
        // Only the first run clears the whole buffer and paints the front background at (0,600)
        // and the back background at (598,129), whose 424x322 size is the front size turned
        // sideways.
        if (!BoardCard.this.cardHidden) {
          Gdx.gl.glScissor(0, 0, 1024, 1024);
          Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
          Gdx.gl.glClear(16640);
          CardRenderer renderer = g2.cardRenderer;
          Gdx.gl.glScissor(0, 600, 322, 424);
          Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
          Gdx.gl.glClear(16640);
          renderer.batch.draw(renderer.atlasAssets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class)
              .findRegion("bg"), 0.0f, 600.0f, 322.0f, 424.0f);
          Gdx.gl.glScissor(598, 129, 424, 322);
          Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
          Gdx.gl.glClear(16640);
          renderer.batch.draw(renderer.atlasAssets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class)
              .findRegion("back-bg"), 598.0f, 129.0f, 424.0f, 322.0f);
          // Each flush sends the batched sprite to the buffer while its scissor rectangle is still
          // set; without it the sprite would be drawn later under the next region's rectangle.
          renderer.batch.flush();
        }
        // Card art is drawn at (598,489) as 256x256 from card_images/ plus textureName; loadCard
        // loads that path before the face is rendered.
        if (BoardCard.this.cardData.textureName != null) {
          CardRenderer renderer = g2.cardRenderer;
          BoardCard card = BoardCard.this;
          Gdx.gl.glScissor(598, 489, 256, 256);
          Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
          Gdx.gl.glClear(16640);
          renderer.batch.draw(renderer.assets.get("card_images/" + card.cardData.textureName, Texture.class), 598.0f, 489.0f,
              256.0f, 256.0f);
          renderer.batch.flush();
        }
        // The text and icon parts are drawn only once cardData has a name. Stat icon index 0 is
        // the one addAttack later redraws and index 2 the one addHealth redraws.
        if (BoardCard.this.cardData.cardName != null) {
          g2.cardRenderer.drawNameBanner(BoardCard.this);
          g2.cardRenderer.drawDescription(BoardCard.this);
          g2.cardRenderer.drawStatIcon(BoardCard.this, 0, 1.0f, 1.0f, 1.0f);
          g2.cardRenderer.drawStatIcon(BoardCard.this, 1, 0.5f, 0.5f, 1.0f);
          g2.cardRenderer.drawStatIcon(BoardCard.this, 2, 1.0f, 1.0f, 1.0f);
          CardRenderer renderer = g2.cardRenderer;
          BoardCard card = BoardCard.this;
          Gdx.gl.glScissor(320, 779, 255, 244);
          Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
          Gdx.gl.glClear(16640);
          // Affiliations other than the four listed leave the icon region cleared but empty.
          if (card.cardData.affiliation == CardType.Affiliation.NONE) {
            renderer.batch.draw(renderer.atlasAssets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class)
                .findRegion("icon_circle"), 320.0f, 779.0f, 255.0f, 244.0f);
          } else if (card.cardData.affiliation == CardType.Affiliation.FRELJORD) {
            renderer.batch.draw(renderer.atlasAssets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class)
                .findRegion("icon_circle_freljord"), 320.0f, 779.0f, 255.0f, 244.0f);
          } else if (card.cardData.affiliation == CardType.Affiliation.DEMACIA) {
            renderer.batch.draw(renderer.atlasAssets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class)
                .findRegion("icon_circle_demacia"), 320.0f, 779.0f, 255.0f, 244.0f);
          } else if (card.cardData.affiliation == CardType.Affiliation.NOXUS) {
            renderer.batch.draw(renderer.atlasAssets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class)
                .findRegion("icon_circle_noxus"), 320.0f, 779.0f, 255.0f, 244.0f);
          }
          renderer.batch.flush();
          // Atlas region name is type_ plus the enum name, so TANK reads type_TANK; TANK, MARKSMAN
          // and FIGHTER also get an extra texture elsewhere in the buffer, and other types get
          // only the icon.
          if (card.cardData.minionType != null && card.cardData.minionType != CardType.MinionType.NONE) {
            Gdx.gl.glScissor(610, 824, 108, 108);
            Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            Gdx.gl.glClear(16640);
            renderer.batch.draw(renderer.atlasAssets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class)
                .findRegion("type_" + card.cardData.minionType.name()), 610.0f, 824.0f, 108.0f, 108.0f);
            renderer.batch.flush();
            if (card.cardData.minionType == CardType.MinionType.TANK) {
              Gdx.gl.glScissor(855, 507, 168, 428);
              Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
              Gdx.gl.glClear(16640);
              renderer.batch.draw(renderer.atlasAssets.get("card_texture_components/card_texture_components.atlas",
                  TextureAtlas.class).findRegion("tank_texture"), 855.0f, 507.0f, 168.0f, 428.0f);
              renderer.batch.flush();
            } else if (card.cardData.minionType == CardType.MinionType.MARKSMAN) {
              Gdx.gl.glScissor(780, 815, 151, 119);
              Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
              Gdx.gl.glClear(16640);
              renderer.batch.draw(renderer.atlasAssets.get("card_texture_components/card_texture_components.atlas",
                  TextureAtlas.class).findRegion("marksman_texture"), 780.0f, 815.0f, 151.0f, 119.0f);
              renderer.batch.flush();
            } else if (card.cardData.minionType == CardType.MinionType.FIGHTER) {
              Gdx.gl.glScissor(476, 0, 121, 391);
              Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
              Gdx.gl.glClear(16640);
              renderer.batch.draw(renderer.atlasAssets.get("card_texture_components/card_texture_components.atlas",
                  TextureAtlas.class).findRegion("fighter_texture"), 476.0f, 0.0f, 121.0f, 391.0f);
              renderer.batch.flush();
            }
          }
          CardRenderer.clearStatRegions();
        }
        // The batch ends before the scissor is turned off and the frame buffer ends, so the last
        // flush still lands inside the buffer.
        g2.spriteBatch.end();
        Gdx.gl.glDisable(3089);
        BoardCard.this.frameBuffer.end();
      }
    };
    // Redraws only the description area of the buffer and relies on an earlier renderCardFace run
    // for everything else.
    this.renderSummonFace = new Runnable() {
      @Override
      public final void run() {
        BoardCard.this.frameBuffer.begin();
        Gdx.gl.glEnable(3089);
        g2.setRenderSize(1024.0f, 1024.0f);
        g2.spriteBatch.begin();
        g2.cardRenderer.drawDescription(BoardCard.this);
        Gdx.gl.glDisable(3089);
        g2.spriteBatch.end();
        BoardCard.this.frameBuffer.end();
      }
    };
    // Repaints stat icon 2 only; addHealth posts it whenever health is still above 0 after a
    // change.
    this.renderNexusHit = new Runnable() {
      @Override
      public final void run() {
        BoardCard.this.frameBuffer.begin();
        Gdx.gl.glEnable(3089);
        g2.setRenderSize(1024.0f, 1024.0f);
        g2.spriteBatch.begin();
        g2.cardRenderer.drawStatIcon(BoardCard.this, 2, 1.0f, 1.0f, 1.0f);
        Gdx.gl.glDisable(3089);
        g2.spriteBatch.end();
        BoardCard.this.frameBuffer.end();
      }
    };
    // Repaints stat icon 0 only; addAttack posts it after every attack change it accepts.
    this.renderBuffIcon = new Runnable() {
      @Override
      public final void run() {
        BoardCard.this.frameBuffer.begin();
        Gdx.gl.glEnable(3089);
        g2.setRenderSize(1024.0f, 1024.0f);
        g2.spriteBatch.begin();
        g2.cardRenderer.drawStatIcon(BoardCard.this, 0, 1.0f, 1.0f, 1.0f);
        Gdx.gl.glDisable(3089);
        g2.spriteBatch.end();
        BoardCard.this.frameBuffer.end();
      }
    };
    // Draws the icon and text of the currently shown buff, cycling through the list
    this.renderBuffTexts = new Runnable() {
      @Override
      public final void run() {
        BoardCard.this.frameBuffer.begin();
        Gdx.gl.glEnable(3089);
        g2.setRenderSize(1024.0f, 1024.0f);
        g2.spriteBatch.begin();
        // With no effects left, only clearStatRegions runs and the buff area is not cleared here.
        if (BoardCard.this.buffs.size == 0) {
          CardRenderer.clearStatRegions();
        } else {
          // Wraps the index after tickBuff moved past the end or an effect was removed; with 3
          // effects an index of 3 becomes 0.
          if (BoardCard.this.buffs.size <= BoardCard.this.buffIndex) {
            BoardCard.this.buffIndex = 0;
          }
          CardRenderer renderer = g2.cardRenderer;
          CardEffect buff = BoardCard.this.buffs.get(BoardCard.this.buffIndex);
          // Effect icon is drawn 128x128 at (1,471) and the debuff background at (0,199); each
          // area is cleared first so the previous effect does not show through.
          Gdx.gl.glScissor(1, 471, 128, 128);
          Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
          Gdx.gl.glClear(16640);
          renderer.batch.draw(buff.getTexture(), 1.0f, 471.0f, 128.0f, 128.0f);
          renderer.batch.flush();
          Gdx.gl.glScissor(0, 199, 313, 222);
          Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
          Gdx.gl.glClear(16640);
          renderer.batch.draw(renderer.atlasAssets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class)
              .findRegion("debuff_background"), 0.0f, 199.0f, 313.0f, 222.0f);
          renderer.batch.flush();
          BitmapFont font = renderer.assets.get("font/roboto-25.fnt", BitmapFont.class);
          GlyphLayout layout = new GlyphLayout();
          // Text is wrapped to 250 px with alignment argument 1, then placed at height / 2 + 350,
          // so a 60 px tall block is drawn at y 380 and longer text sits higher.
          layout.setText(font, buff.getDescription(), Color.BLACK, 250.0f, 1, true);
          font.draw(renderer.batch, layout, 28.0f, layout.height / 2.0f + 350.0f);
          renderer.batch.flush();
        }
        Gdx.gl.glDisable(3089);
        g2.spriteBatch.end();
        BoardCard.this.frameBuffer.end();
      }
    };
    // The destroy task is the only per-card task created after the face runnables.
    this.destroyTask = new DestroyTask();
  }

  /**
   * Deck pile placement: x is 25 plus 0.02 per index, so index 3 sits at 25.06; y is 6 with up to
   * 0.2 of random jitter, and z is +40 for the player and -40 for the opponent.
   */
  public final void placeInHand(int index) {
    if (this.friendly) {
      setPosition(index * 0.02f + 25.0f, MathUtils.random(-0.2f, 0.2f) + 6.0f, 40.0f);
      setRotation(90.0f, 90.0f, 0.0f);
    } else {
      setPosition(index * 0.02f + 25.0f, MathUtils.random(-0.2f, 0.2f) + 6.0f, -40.0f);
      setRotation(90.0f, 90.0f, 0.0f);
    }
  }

  /**
   * Also makes the card not pickable and hides the model_board part, leaving the full model shown.
   */
  public final void setPlayerSide(boolean player) {
    this.friendly = player;
    this.pickable = false;
    setPartEnabled("model_board", false);
    updateTransform();
  }

  /**
   * Runs renderCardFace on the calling thread, so it must be called on the render thread; setting
   * cardHidden afterwards makes later face renders skip the background step.
   */
  public final void renderCardTexture() {
    this.renderCardFace.run();
    this.cardHidden = true;
  }

  /**
   * Can be called on an existing card: cardData, providers and base stats are replaced, and the
   * identity contains check keeps entities from getting the card twice.
   */
  public final void loadCard(String cardName) {
    if (!this.game.entities.contains(this, true)) {
      this.game.entities.add(this);
    }
    this.cardData = CardType.getCardTypeClassForName(this.game.game, cardName);
    this.cardData.setGameCard(this);
    CardType cardType = this.cardData;
    this.actionProvider = cardType.createActionAnimationProvider(cardType.cardType, this.game, this);
    CardType cardType2 = this.cardData;
    this.soundProvider = cardType2.createSoundProvider(cardType2.cardType, this.game, this);
    this.soundProvider.unloadSounds();
    // Attack and health start from the card type's base values, and any earlier changes are
    // discarded.
    this.attack = this.cardData.attack;
    this.health = this.cardData.health;
    // finishLoadingAsset blocks until the art texture is loaded, so renderCardTexture below can
    // draw it.
    this.game.game.modelAssets.load("card_images/" + this.cardData.textureName, Texture.class, this.game.textureParams);
    this.game.game.modelAssets.finishLoadingAsset("card_images/" + this.cardData.textureName);
    renderCardTexture();
  }

  /**
   * Called every frame; it keeps each active effect on the card, with nexus and glow tilted by 4
   * on rotX and heal and stealth pinned at height 0.1 under the card.
   */
  @Override
  public final void handleKeys(float delta) {
    if (this.attackEffect != null && this.attackEffect.active) {
      this.attackEffect.setPosition(this.position.x, this.position.y, this.position.z);
      this.attackEffect.setRotation(this.rotX, this.rotY, this.rotZ);
    }
    if (this.nexusEffect != null && this.nexusEffect.active) {
      this.nexusEffect.setPosition(this.position.x, this.position.y, this.position.z);
      this.nexusEffect.setRotation(this.rotX + 4.0f, this.rotY, this.rotZ);
    }
    if (this.glowEffect != null && this.glowEffect.active) {
      this.glowEffect.setPosition(this.position.x, this.position.y, this.position.z);
      this.glowEffect.setRotation(this.rotX + 4.0f, this.rotY, this.rotZ);
    }
    if (this.healEffect != null && this.healEffect.active) {
      this.healEffect.setPosition(this.position.x, 0.1f, this.position.z);
    }
    if (this.stealthEffect != null && this.stealthEffect.active) {
      this.stealthEffect.setPosition(this.position.x, 0.1f, this.position.z);
    }
    if (ValorArenaGame.isLoggedIn && this.game.entities.contains(this, true)) {
      for (Object material : this.materials) {
      }
    }
    super.handleKeys(delta);
  }

  /**
   * Deal from the deck: the card switches to the full model, tweens to the hold spot in 0.4 s and
   * goes to the end of playerSlots.
   */
  public final void drawCard() {
    if (!this.game.entities.contains(this, true)) {
      this.game.entities.add(this);
    }
    setModelFull(false);
    this.game.game.analytics.play("sound/common/cards/card_deal_1.ogg");
    Timeline seq = Timeline.createSequence();
    Tween move = Tween.to(this, 3, 0.4f).target(1.0f, 38.0f, 5.0f, 4.0f, 2.0f, 1.0f);
    move.ease(TweenEquations.easeInOutQuad);
    seq.push(move).start(this.game.game.musicPlayer);
    // Removing before adding leaves exactly one entry, at the end of playerSlots.
    this.game.playerSlots.removeValue(this, true);
    if (!this.game.playerSlots.contains(this, true)) {
      this.game.playerSlots.add(this);
    }
    this.game.arrangeHand(false, false);
  }

  /**
   * Loads the named card and either deals it into the hand or, when the hand is full, shows it
   * briefly and removes it; callback is finished on both paths.
   */
  public final void assignTarget(final Action2 callback, String cardName) {
    if (!this.game.entities.contains(this, true)) {
      this.game.entities.add(this);
    }
    this.game.game.analytics.play("sound/common/cards/card_deal_1.ogg");
    loadCard(cardName);
    // PlaceListener runs when the two-step timeline ends and calls cancelPlayAction(true,
    // callback), which deals the card into the hand and finishes callback through SelectListener.
    this.placeListener.callback = callback;
    // With 6 cards in playerHand the card is accepted; with 7 or more it is refused.
    if (this.game.playerHand.size < 7) {
      Timeline seq = Timeline.createSequence();
      Tween move = Tween.to(this, 3, 0.4f).target(1.0f, 38.0f, 5.0f, 4.0f, 2.0f, 1.0f);
      move.ease(TweenEquations.easeInOutQuad);
      seq.push(move);
      Tween move2 = Tween.to(this, 3, 1.0f).target(-1.0f, 38.0f, 5.0f, 4.0f, -2.0f, -1.0f);
      move2.ease(TweenEquations.easeNone);
      seq.push(move2);
      seq.setCallback(this.placeListener);
      seq.start(this.game.game.musicPlayer);
      return;
    }
    this.game.hudStage.showMessage("You cannot have more than 7 cards in hand.");
    // The refused card leaves playerHand at once, and after 1.5 s it is force-removed and callback
    // finishes, without placeOnBoard or the deal animation.
    this.game.playerHand.removeValue(this, true);
    Tween move3 = Tween.to(this, 3, 0.4f).target(0.0f, 38.0f, 5.0f, 4.0f, 0.0f, 0.0f);
    move3.ease(TweenEquations.easeInOutQuad);
    move3.start(this.game.game.musicPlayer);
    PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
      @Override
      public final void run() {
        BoardCard.this.remove(false, true);
        callback.finish();
      }
    }, 1.5f);
  }

  @Override
  public final void onTurnStart(int screenX, int screenY) {
    if (!this.destroyed && !this.dead && (!this.game.hasForcedPlayCard() || this.cardData.forcedPlayNow)) {
      // Dropping any drag on all other cards keeps a single card in play under the pointer.
      for (BoardCard card : this.game.enemySlots) {
        if (card != this) {
          card.cancelDrag();
        }
      }
      for (BoardCard card : this.game.playerSlots) {
        if (card != this) {
          card.cancelDrag();
        }
      }
      for (BoardCard card : this.game.playerHand) {
        if (card != this) {
          card.cancelDrag();
        }
      }
      // touchStartTime and touchPoint are set only on the first press since the last reset, which
      // cancelDrag and cancelPlayAction do by zeroing releaseTime.
      if (this.releaseTime == 0L) {
        this.touchStartTime = System.currentTimeMillis();
        this.touchPoint.set(screenX, screenY);
      }
      this.releaseTime = System.currentTimeMillis() + 200L;
      // Pressing a hand card (playState 1) returns it to the hold spot through cancelPlay, which
      // also sets hasActed so that onUpdate will act on release.
      if (this.playState == 1) {
        this.targetState = 1;
        cancelPlay();
        return;
      }
      // Pressing a lane card that has not acted shows the full model and lifts it to the same hold
      // spot; the deal sound volume is position.x / cardStackOffset / 2.
      if (this.playState == 2 && !this.hasActed) {
        setModelFull(false);
        this.hasActed = true;
        Tween move = Tween.to(this, 3, 0.3f).target(0.0f, 38.0f, 5.0f, 4.0f, 0.0f, 0.0f);
        move.ease(TweenEquations.easeOutQuad);
        move.start(this.game.game.musicPlayer);
        this.game.game.analytics.playVolume("sound/common/cards/card_deal_1.ogg", this.position.x / BattleStage2.cardStackOffset / 2.0f);
      }
    }
  }

  @Override
  public final void onTurnEnd(int screenX, int screenY) {
    if (Vector2.dst(this.touchPoint.x, this.touchPoint.y, screenX, screenY) > 30.0f) {
      this.touchStartTime = 0L;
    }
    if (this.touchStartTime < System.currentTimeMillis() - 200L) {
      // Moving touchPoint far off screen keeps every later distance check above 30 px, so
      // touchStartTime stays 0 for the rest of the drag.
      this.touchPoint.set(-1000.0f, -1000.0f);
      // Drag targeting only runs for the player's own cards during the player's turn, under the
      // same forced-play rule as presses.
      if ((!this.game.hasForcedPlayCard() || this.cardData.forcedPlayNow) && this.friendly && this.game.playerTurn) {
        boolean targeting;
        // Returning a hand card over the hand zone cancels the play once; the targetState check
        // stops it repeating on each move.
        if (this.game.playerBoard.isInHandZone(Gdx.input.getY()) && this.playState == 1 && this.targetState != 1) {
          this.targetState = 1;
          cancelPlay();
          targeting = false;
        } else if (this.game.playerBoard.isOverBoard(Gdx.input.getY()) && this.playState == 1 && this.targetState != 2) {
          // A plain minion over the own board is checked for placement only when playedThisTurn is
          // set, which setTargeted(true) does for hand cards; otherwise it goes back to the hold
          // spot.
          if (this.cardData.isMinion && !this.cardData.eventTargetsAlly) {
            this.targetState = 2;
            if (this.playedThisTurn) {
              // The alert is shown only when alertLabel has no parent, so repeated move events do
              // not stack messages.
              if (!this.cardData.testCanPlaceOnBoardNow()) {
                if (!this.game.hudStage.alertLabel.hasParent()) {
                  this.game.hudStage.showMessage(this.cardData.getTestCanPlaceOnBoardNowFailedText());
                }
                this.game.playerBoard.reset();
                cancelPlay();
              } else {
                this.placed = true;
              }
              targeting = true;
            } else {
              cancelPlay();
              targeting = false;
            }
          } else if (this.cardData.eventTargetsAlly) {
            this.playState = 1;
            this.targetState = 3;
            this.game.playerBoard.highlightTargets(true, this);
            targeting = resolveAllyTarget();
          } else if (!this.cardData.eventTargetsEnemy && !this.cardData.eventTargetsEnemyBoard
              && !this.cardData.eventTargetsEnemyFrontLine && !this.cardData.eventTargetsEnemyBackLine
              && !this.cardData.hasInstantActionOnEnemyBoard && !this.cardData.hasInstantActionOnEnemyFrontLine
              && !this.cardData.hasInstantActionOnEnemyBackLine
              && (!this.cardData.hasInstantActionOnEnemy || this.cardData.eventTargetsMyBoard
              || this.cardData.eventTargetsMyBackLine || this.cardData.eventTargetsMyFrontLine)) {
            // Reached only for cards with no enemy-side target or instant flag, or with an instant
            // enemy action alongside an own board or line target; only own-board or own-line cards
            // then aim, the others do nothing.
            if (this.cardData.eventTargetsMyBoard || this.cardData.eventTargetsMyFrontLine || this.cardData.eventTargetsMyBackLine) {
              this.attackReady = true;
              targeting = resolveAllyTarget();
            } else {
              targeting = false;
            }
          } else {
            // Enemy-targeting cards dragged over the own board are sent back to the hold spot with
            // targetState 2.
            this.playState = 1;
            this.targetState = 2;
            cancelPlay();
            targeting = false;
          }
        } else if (this.game.enemyBoard.isOverBoard(Gdx.input.getY()) && this.playState == 1) {
          // Any enemy-card, enemy-board or enemy-line flag lets the card aim over the enemy board;
          // the first entry into targetState 3 sets attackReady, which resolveEnemyTarget
          // requires.
          if (this.cardData.eventTargetsEnemy || this.cardData.eventTargetsEnemyBoard || this.cardData.hasInstantActionOnEnemy
              || this.cardData.hasInstantActionOnEnemyBoard || this.cardData.hasInstantActionOnEnemyBackLine
              || this.cardData.hasInstantActionOnEnemyFrontLine || this.cardData.eventTargetsEnemyBoard
              || this.cardData.eventTargetsEnemyFrontLine || this.cardData.eventTargetsEnemyBackLine) {
            this.playState = 1;
            if (this.targetState != 3) {
              this.targetState = 3;
              this.attackReady = true;
            }
            targeting = resolveEnemyTarget();
          } else {
            cancelPlay();
            targeting = false;
          }
        } else {
          if (this.game.playerBoard.isOverBoard(Gdx.input.getY()) && this.playState == 1 && this.targetState == 3
              && this.cardData.eventTargetsEnemy) {
            this.playState = 1;
            this.targetState = 1;
            this.attackReady = true;
            cancelPlay();
          }
          targeting = false;
        }
        // Without a target, each board the pointer is not over is reset, which clears highlights
        // left from an earlier hover.
        if (!targeting) {
          if (!this.game.playerBoard.isOverBoard(Gdx.input.getY())) {
            this.game.playerBoard.reset();
          }
          if (!this.game.enemyBoard.isOverBoard(Gdx.input.getY())) {
            this.game.enemyBoard.reset();
          }
        }
        // While a checked minion is over the own board it follows the pointer along the hovered
        // line; returning here skips the fallback branches below.
        if (this.playState == 1 && this.game.playerBoard.isOverBoard(Gdx.input.getY()) && this.targetState == 2 && this.placed) {
          if (this.cardData.testCanPlaceOnBoardNow()) {
            this.game.playerBoard.highlightTargets(false, this);
            // x comes from the pointer fraction: (lineShift / 2 - 5 + fraction * 10) * 0.7 + 3, so
            // with lineShift 0 the screen centre gives 3 and the left edge gives -0.5; z is 19 for
            // the front line and 28 for the back line.
            float relativeX = (float) Gdx.input.getX() / Gdx.graphics.getWidth();
            this.game.game.musicPlayer.killTarget(this);
            if (!this.lifted) {
              setModelFull(true);
            }
            Tween.to(this, 3, 0.1f)
                .target((this.game.playerBoard.getLineShift(this.game.playerBoard.hoverFront) / 2.0f - 5.0f + relativeX * 10.0f) * 0.7f + 3.0f,
                    11.0f, this.game.playerBoard.hoverFront ? 19.0f : 28.0f, -10.0f, 5.0f, 0.0f)
                .start(this.game.game.musicPlayer);
            return;
          }
          // If placement is no longer allowed, a message is shown unless one is already visible,
          // and the card stays where it is.
          if (!this.game.hudStage.alertLabel.hasParent()) {
            this.game.hudStage.showMessage(this.cardData.getTestCanPlaceOnBoardNowFailedText());
            return;
          }
        } else if (this.playState == 2 && this.game.playerBoard.isOverBoard(Gdx.input.getY())) {
          // A lifted lane card dragged back over its own board drops the lift and returns to the
          // hold spot.
          if (this.lifted) {
            setModelFull(false);
            cancelPlay();
            return;
          }
        } else if (this.playState == 2 && this.game.enemyBoard.isOverBoard(Gdx.input.getY())) {
          // A lane card dragged over the enemy board aims at enemy cards or the nexus the same way
          // a spell does.
          resolveEnemyTarget();
        }
      }
    }
  }

  /**
   * Returns true only when a valid ally is hovered and the card has been moved over it; every
   * other path either follows the pointer or cancels, and clears the old target.
   */
  private boolean resolveAllyTarget() {
    boolean frontHovered = this.game.playerBoard.hoverFront;
    boolean targeting = false;
    // With neither own line hovered, the card drops its lift and the target glow is cleared later,
    // unless an enemy card is currently picked.
    if (!frontHovered && !this.game.playerBoard.hoverBack) {
      if (this.lifted) {
        setModelFull(false);
      }
      if (this.game.enemyBoard.getPickedCard() == null) {
        this.clearTask.card = this.targetCard;
        // clearTask is reused, so posting it overwrites its card; ClearTargetTask skips its work
        // if targetCard changed before it runs.
        Gdx.app.postRunnable(this.clearTask);
      }
      cancelPlay();
    } else if (this.attackReady && (this.cardData.eventTargetsMyBoard || this.cardData.eventTargetsMyFrontLine
        || this.cardData.eventTargetsMyBackLine)) {
      // Line-wide own-board cards follow the pointer and light the hovered line only when they are
      // allowed to target that line.
      cancelPlayFx();
      if (!this.lifted) {
        setModelFull(true);
      }
      if (this.game.playerBoard.hoverFront && this.cardData.eventTargetsMyFrontLine) {
        this.game.playerBoard.highlightLine(true);
      } else if (this.game.playerBoard.hoverBack && this.cardData.eventTargetsMyBackLine) {
        this.game.playerBoard.highlightLine(false);
      }
    } else if (this.game.playerBoard.getPickedCard() != null) {
      // A failed ally check clears the attack glow on every own-board card and resets the board,
      // so no stale highlight remains.
      if (!this.cardData.testCanPlaceOnAllyNow(this.game.playerBoard.getPickedCard())) {
        if (!this.game.hudStage.alertLabel.hasParent()) {
          this.game.hudStage.showMessage(this.cardData.getTestCanPlaceOnAllyNowFailedText(this.game.playerBoard.getPickedCard()));
        }
        for (BoardCard card : this.game.playerBoard.getAllCards()) {
          card.hideAttackGlow();
        }
        this.game.playerBoard.reset();
        return false;
      }
      if (!this.lifted) {
        setModelFull(true);
      }
      // A non-minion card that is not an ally-targeting card being played from the hand (playState
      // 1) does not snap to the ally; it follows the pointer and its old target is cleared.
      if (!this.cardData.isMinion && (this.playState != 1 || !this.cardData.eventTargetsAlly)) {
        if (this.game.enemyBoard.getPickedCard() == null) {
          this.clearTask.card = this.targetCard;
          Gdx.app.postRunnable(this.clearTask);
        }
        cancelPlayFx();
      } else {
        this.game.game.musicPlayer.killTarget(this);
        // The card snaps near the ally, 5 to the right, 10 above and 7 nearer the enemy side,
        // after killing the tweens still running on it.
        Tween move = Tween.to(this, 3, 0.1f).target(this.game.playerBoard.getPickedCard().position.x + 5.0f,
            this.game.playerBoard.getPickedCard().position.y + 10.0f,
            this.game.playerBoard.getPickedCard().position.z - 7.0f, -10.0f, 5.0f, 0.0f);
        move.ease(TweenEquations.easeNone);
        move.start(this.game.game.musicPlayer);
        // The glow moves only when the picked ally changes, so hovering the same ally does not
        // restart its effect.
        if (this.targetCard != this.game.playerBoard.getPickedCard()) {
          if (this.targetCard != null) {
            this.targetCard.setSelectionGlow(false);
          }
          this.targetCard = this.game.playerBoard.getPickedCard();
          this.targetCard.setSelectionGlow(true);
        }
        targeting = true;
      }
    } else {
      // A hovered line with no picked card keeps the card lifted and following the pointer.
      if (!this.lifted) {
        setModelFull(true);
      }
      if (this.game.enemyBoard.getPickedCard() == null) {
        this.clearTask.card = this.targetCard;
        Gdx.app.postRunnable(this.clearTask);
      }
      cancelPlayFx();
    }
    return targeting;
  }

  /**
   * Starts from true; every branch that does not end up showing a real target sets false, and the
   * nexus branch leaves it true.
   */
  private boolean resolveEnemyTarget() {
    boolean targeting = true;
    // Ready player cards are lifted while they aim.
    if (this.friendly && this.attackReady && !this.lifted) {
      setModelFull(true);
    }
    // Enemy cards can be attacked by minions and by spells that target enemies or act instantly on
    // one.
    if (this.game.enemyBoard.getPickedCard() != null && this.friendly && this.attackReady
        && (this.cardData.isMinion || this.cardData.eventTargetsEnemy || this.cardData.hasInstantActionOnEnemy)) {
      // Tank rule: a minion may not pick a non-tank card in a lane where hasTank reports a tank.
      if (this.cardData.isMinion && this.game.enemyBoard.hasTank(this.game.enemyBoard.getPickedCard().laneIndex)
          && this.game.enemyBoard.getPickedCard().cardData.minionType != CardType.MinionType.TANK) {
        if (!this.game.hudStage.alertLabel.hasParent()) {
          this.game.hudStage.showMessage("If there's a Tank on the line, you cannot attack other minions on that line.");
        }
        cancelPlayFx();
        targeting = false;
      } else if (!this.game.enemyBoard.getPickedCard().stealthed) {
        // The card moves over the enemy card before the attack check, so a refused attack still
        // shows this move until the board reset.
        this.game.game.musicPlayer.killTarget(this);
        Tween move = Tween.to(this, 3, 0.1f).target(this.game.enemyBoard.getPickedCard().position.x + 5.0f,
            this.game.enemyBoard.getPickedCard().position.y + 10.0f,
            this.game.enemyBoard.getPickedCard().position.z + 15.0f, -10.0f, 5.0f, 0.0f);
        move.ease(TweenEquations.easeNone);
        move.start(this.game.game.musicPlayer);
        // A refused attack clears every enemy glow and returns early, skipping the target clearing
        // at the end of this method.
        if (!this.cardData.testCanAttackEnemyCardNow(this.game.enemyBoard.getPickedCard())) {
          if (!this.game.hudStage.alertLabel.hasParent()) {
            this.game.hudStage.showMessage(this.cardData.getTestCanAttackEnemyCardNowFailedText());
          }
          for (BoardCard card : this.game.enemyBoard.getAllCards()) {
            card.hideAttackGlow();
          }
          this.game.enemyBoard.reset();
          return false;
        }
        if (this.targetCard != this.game.enemyBoard.getPickedCard()) {
          if (this.targetCard != null) {
            this.targetCard.setSelectionGlow(false);
          }
          this.targetCard = this.game.enemyBoard.getPickedCard();
          this.targetCard.setSelectionGlow(true);
        }
      } else {
        // Stealthed enemy cards can never be picked; the card keeps following the pointer instead.
        if (!this.game.hudStage.alertLabel.hasParent()) {
          this.game.hudStage.showMessage("You cannot target stealthed units.");
        }
        cancelPlayFx();
        targeting = false;
      }
    } else if (this.attackReady && (this.cardData.hasInstantActionOnEnemyBoard || this.cardData.eventTargetsEnemyBoard)) {
      // Whole-board cards show the board placeholder; board and line targets are committed on
      // release, not here, so targeting is false.
      cancelPlayFx();
      this.game.enemyBoard.showBoardPlaceholder();
      targeting = false;
    } else if (this.attackReady && (this.cardData.hasInstantActionOnEnemyFrontLine || this.cardData.hasInstantActionOnEnemyBackLine
        || this.cardData.eventTargetsEnemyFrontLine || this.cardData.eventTargetsEnemyBackLine)) {
      cancelPlayFx();
      // The front line lights for a front-line event or either instant line action, and the back
      // line likewise for a back-line event.
      if (this.game.enemyBoard.hoverFront && (this.cardData.hasInstantActionOnEnemyFrontLine
          || this.cardData.hasInstantActionOnEnemyBackLine || this.cardData.eventTargetsEnemyFrontLine)) {
        this.game.enemyBoard.highlightLine(true);
      } else if (this.game.enemyBoard.hoverBack && (this.cardData.hasInstantActionOnEnemyFrontLine
          || this.cardData.hasInstantActionOnEnemyBackLine || this.cardData.eventTargetsEnemyBackLine)) {
        this.game.enemyBoard.highlightLine(false);
      }
      targeting = false;
    } else if (this.attackReady && this.friendly) {
      // A ready card over the enemy hero aims at game.playerNexus unless cannotTargetNexus is set;
      // otherwise the nexus highlight is cleared.
      if (!this.cardData.cannotTargetNexus && this.game.enemyBoard.hoverEnemy) {
        playNexusAttack();
      } else {
        this.game.playerNexus.setHighlighted(false);
        cancelPlayFx();
        targeting = false;
      }
    } else {
      targeting = false;
    }
    // Any path that ends with no enemy card picked schedules the old target's glow to be cleared.
    if (this.game.enemyBoard.getPickedCard() == null) {
      BoardCard target = this.targetCard;
      if (target != null) {
        this.clearTask.card = target;
        Gdx.app.postRunnable(this.clearTask);
      }
    }
    return targeting;
  }

  /**
   * Stops and releases an active glow without a pool and without nulling glowEffect.
   */
  private void hideAttackGlow() {
    if (this.glowEffect != null && this.glowEffect.active) {
      this.glowEffect.stop();
      this.game.particles.release(this.glowEffect, 1.0f, null);
    }
  }

  /**
   * Offsets follow the pointer in GL space: x moves 10 units and z 15 units per unit of toGlX and
   * toGlY. The first rotation value, 20 - toGlY * 40 clamped to 0..20, is 10 when toGlY is 0.25.
   */
  private void playNexusAttack() {
    Tween.to(this, 3, 0.1f)
        .target(this.game.playerNexus.position.x + BattleStage2.toGlX(Gdx.input.getX()) * 10.0f,
            this.game.playerNexus.position.y + 8.0f,
            this.game.playerNexus.position.z + 10.0f + BattleStage2.toGlY(Gdx.input.getY()) * 15.0f,
            MathUtils.clamp(20.0f - BattleStage2.toGlY(Gdx.input.getY()) * 40.0f, 0.0f, 20.0f),
            BattleStage2.toGlX(Gdx.input.getX()) * 40.0f,
            BattleStage2.toGlX(Gdx.input.getX()) * 40.0f)
        .start(this.game.game.musicPlayer);
    this.game.playerNexus.setHighlighted(true);
  }

  /**
   * Attacks the nexus through the front animation for player cards and the back animation for
   * opponent cards.
   */
  public final void attackNexus(final Action2 callback) {
    if (this.stealthed) {
      setStealthed(false);
    }
    // Input stays disabled until NexusHitListener or MoveListener sees event type 8 from the
    // animation.
    this.game.turnManager.resetTimer();
    this.game.setInputEnabled(false);
    if (this.friendly) {
      this.actionProvider.playFrontAnimation(this.nexusListener, this.moveListener);
    } else {
      // Only opponent cards spend an attack here; onUpdate already decrements attacksLeft before
      // calling this for player cards.
      this.attacksLeft--;
      this.actionProvider.playBackAnimation(this.nexusListener, this.moveListener);
    }
    this.soundProvider.playAttackSound();
    // callback finishes after a fixed 2 s delay that does not depend on the animation ending.
    if (callback != null) {
      PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
        @Override
        public final void run() {
          callback.finish();
        }
      }, 2.0f);
    }
    this.game.arrangeHand(true, false);
    // Once no attacks are left the card stops being ready and loses its ready effects through
    // setTargeted(false).
    if (this.attacksLeft <= 0) {
      this.attackReady = false;
      setTargeted(false);
    }
  }

  // Moves the lifted card towards the pointer
  private void cancelPlayFx() {
    // Killing the running tweens first keeps the new 0.1 s tween from fighting one that is still
    // moving the card.
    this.game.game.musicPlayer.killTarget(this);
    // x is toGlX * 20 and z is 5 - toGlY * 30, so the card tracks the pointer; the clamp keeps the
    // first rotation value between 0 and 20.
    Tween move = Tween.to(this, 3, 0.1f)
        .target(BattleStage2.toGlX(Gdx.input.getX()) * 20.0f, 10.0f,
            5.0f - BattleStage2.toGlY(Gdx.input.getY()) * 30.0f,
            MathUtils.clamp(20.0f - BattleStage2.toGlY(Gdx.input.getY()) * 40.0f, 0.0f, 20.0f),
            BattleStage2.toGlX(Gdx.input.getX()) * 40.0f,
            BattleStage2.toGlX(Gdx.input.getX()) * 40.0f);
    move.ease(TweenEquations.easeNone);
    move.start(this.game.game.musicPlayer);
  }

  /**
   * The glow is obtained from pool 1 on first use; if the stage or pool is missing nothing starts
   * and nothing is released.
   */
  private void setSelectionGlow(boolean enabled) {
    if (enabled) {
      if (this.glowEffect == null) {
        BattleStage2 stage = this.game;
        if (stage != null && stage.effectPools != null && this.game.effectPools.get(1) != null) {
          this.glowEffect = (ParticleObject) this.game.effectPools.get(1).obtain();
        }
      }
      if (this.glowEffect != null) {
        this.glowEffect.start();
        this.game.particles.add(this.glowEffect);
        return;
      }
    } else if (this.glowEffect != null) {
      // Glow is returned to pool 1 and the field is nulled, so the next enable obtains a fresh
      // effect.
      BattleStage2 stage = this.game;
      if (stage != null && stage.particles != null && this.game.effectPools != null && this.game.effectPools.get(1) != null) {
        this.glowEffect.stop();
        this.game.particles.release(this.glowEffect, 1.0f, this.game.effectPools.get(1));
        this.glowEffect = null;
      }
    }
  }

  /**
   * Handles the end of a press. A drag, meaning moved over 30 px or pressed over 200 ms ago,
   * commits an attack, a play or a return; otherwise the card goes back once releaseTime has
   * passed.
   */
  @Override
  public final void onUpdate(int screenX, int screenY) {
    if (Vector2.dst(this.touchPoint.x, this.touchPoint.y, screenX, screenY) > 30.0f) {
      this.touchStartTime = 0L;
    }
    if (this.touchStartTime < System.currentTimeMillis() - 200L) {
      if (!this.destroyed && !this.dead) {
        this.game.playerBoard.isInHandZone(Gdx.input.getY());
        if (!this.game.hasForcedPlayCard() || this.cardData.forcedPlayNow) {
          // The labeled block lets the line-spell branches jump past the remaining fallbacks to
          // the shared cleanup below it.
          release: {
            // Commits happen only after hasActed, which onTurnStart or cancelPlay sets when the
            // press begins.
            if (this.hasActed) {
              // An attack on the chosen card needs a player card that is ready, or a minion with
              // attacks left.
              if (this.targetCard != null && this.friendly && (this.attackReady || this.cardData.isMinion && this.attacksLeft > 0)) {
                // Hand cards (playState other than 2) need mana no higher than playerManaCount: a
                // card costing 4 is refused with 3 available. Lane cards skip this check.
                if (this.playState != 2 && this.cardData.mana > this.game.playerManaCount) {
                  if (this.cardData.mana > this.game.playerManaCount) {
                    noManaEffect();
                  }
                } else if (this.cardData.testCanAttackEnemyCardNow(this.targetCard) && !this.targetCard.stealthed) {
                  // The card stops being pickable for the attack; AttackListener or
                  // CounterAttackListener makes it pickable again.
                  this.pickable = false;
                  this.game.game.musicPlayer.killTarget(this);
                  if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.PVP) {
                    if (this.game.playerHand.contains(this, true)) {
                      // In PVP a card still in the hand is revealed to the opponent with its slot
                      // and original name before the attack message.
                      this.game.game.matchmaker.send("uncoverCard", this.uid, Integer.valueOf(this.slotIndex), this.cardData.cardOriginalName);
                    }
                    this.game.game.matchmaker.send("attackEnemyCard", this.uid, this.targetCard.uid);
                  }
                  this.game.playerHand.removeValue(this, true);
                  this.game.listener.onPause();
                  this.attacksLeft--;
                  BoardCard target = this.targetCard;
                  if (this.stealthed) {
                    setStealthed(false);
                  }
                  this.game.turnManager.resetTimer();
                  this.cardData.beforeCardAttackingOtherCard(target);
                  // counterListener applies the damage and re-enables input at the end of the
                  // animation; moveListener returns the card to its lane spot.
                  this.counterListener.target = target;
                  this.game.setInputEnabled(false);
                  this.actionProvider.playSpellAnimation(target, this.counterListener, this.moveListener);
                  this.soundProvider.playAttackSound();
                  this.game.arrangeHand(true, false);
                  if (this.attacksLeft <= 0) {
                    this.attackReady = false;
                    setTargeted(false);
                  }
                } else {
                  // cancelPlayAction always clears pickable, so the value is saved and restored
                  // here and in the similar returns below.
                  boolean wasPickable = this.pickable;
                  cancelPlayAction(false, null);
                  this.pickable = wasPickable;
                  this.game.enemyBoard.reset();
                }
              } else if (this.game.enemyBoard.hoverEnemy && !this.cardData.cannotTargetNexus && this.friendly
                  && (this.attackReady || this.cardData.isMinion && this.attacksLeft > 0)) {
                // Nexus attack: attacksLeft is spent here, and attackNexus(null) skips its own
                // decrement for player cards.
                this.pickable = false;
                this.game.game.musicPlayer.killTarget(this);
                if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.PVP) {
                  if (this.game.playerHand.contains(this, true)) {
                    this.game.game.matchmaker.send("uncoverCard", this.uid, Integer.valueOf(this.slotIndex), this.cardData.cardOriginalName);
                  }
                  this.game.game.matchmaker.send("attackNexus", this.uid);
                }
                this.attacksLeft--;
                attackNexus(null);
              } else {
                BoardCard ally;
                boolean wasPickable;
                // Ally play needs a friendly chosen card, an ally-targeting card type and
                // game.canPlay agreeing.
                if (this.friendly && (ally = this.targetCard) != null && ally.friendly && this.cardData.eventTargetsAlly
                    && this.game.canPlay(this)) {
                  if (this.cardData.testCanPlaceOnAllyNow(this.targetCard)) {
                    if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.PVP && this.friendly) {
                      if (this.game.playerHand.contains(this, true)) {
                        this.game.game.matchmaker.send("uncoverCard", this.uid, Integer.valueOf(this.slotIndex), this.cardData.cardOriginalName);
                      }
                      this.game.game.matchmaker.send("cardPlacedOnAlly", this.uid, this.targetCard.uid);
                    }
                    // tryPlay runs before cardPlacedOnAlly; the alive check afterwards covers a
                    // card destroyed during the play.
                    this.game.playerBoard.tryPlay(this);
                    this.cardData.cardPlacedOnAlly(this.targetCard);
                    this.game.listener.onResume();
                    if (!this.destroyed && !this.dead && this.cardData.isMinion) {
                      wasPickable = this.pickable;
                      BoardCard placedOn = this.targetCard;
                      // A minion played onto an ally takes the ally's lane and is placed at unit
                      // 1, which is x 0.7.
                      this.laneIndex = placedOn.laneIndex;
                      this.playState = 2;
                      placeOnBoard(1.0f, placedOn.laneIndex, true);
                      this.pickable = wasPickable;
                    }
                  } else {
                    boolean pickableBefore = this.pickable;
                    cancelPlayAction(false, null);
                    this.pickable = pickableBefore;
                    this.game.enemyBoard.reset();
                  }
                } else if (this.friendly && this.cardData.eventTargetsAlly && this.targetCard == null && this.playState == 1) {
                  // Releasing an ally- or enemy-targeting hand card with no target returns it to
                  // the hand.
                  wasPickable = this.pickable;
                  cancelPlayAction(false, null);
                  this.pickable = wasPickable;
                } else if (this.friendly && this.cardData.eventTargetsEnemy && this.targetCard == null && this.playState == 1) {
                  wasPickable = this.pickable;
                  cancelPlayAction(false, null);
                  this.pickable = wasPickable;
                } else {
                  if (this.friendly) {
                    int state = this.playState;
                    // A line spell released over an enemy line it targets is played once the mana
                    // check passes; the PVP message sends false for the own-board flag and the
                    // card's hand index.
                    if ((state == 1 || state == 2) && this.game.enemyBoard.isOverBoard(Gdx.input.getY())
                        && (this.game.enemyBoard.hoverFront && this.cardData.eventTargetsEnemyFrontLine
                        || this.game.enemyBoard.hoverBack && this.cardData.eventTargetsEnemyBackLine)) {
                      Gdx.app.log("release", "c1");
                      if (this.cardData.mana <= this.game.playerManaCount) {
                        Gdx.app.log("release", "c2");
                        this.game.enemyBoard.tryPlay(this);
                        this.cardData.cardPlayedOnEnemyLine(this.game.enemyBoard, this.game.enemyBoard.hoverFront);
                        if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.PVP) {
                          this.game.game.matchmaker.send("cardPlayedOnLine", this.uid, this.cardData.cardName, Boolean.FALSE,
                              Boolean.valueOf(this.game.enemyBoard.hoverFront),
                              Integer.valueOf(this.game.playerHand.indexOf(this, true)));
                        }
                        break release;
                      }
                      noManaEffect();
                      break release;
                    }
                  }
                  // The same commit for spells on the card's own lines, sending true for the
                  // own-board flag.
                  if (this.friendly) {
                    int state = this.playState;
                    if ((state == 1 || state == 2) && this.game.playerBoard.isOverBoard(Gdx.input.getY())
                        && (this.game.playerBoard.hoverFront && this.cardData.eventTargetsMyFrontLine
                        || this.game.playerBoard.hoverBack && this.cardData.eventTargetsMyBackLine)) {
                      if (this.cardData.mana <= this.game.playerManaCount) {
                        this.game.playerBoard.tryPlay(this);
                        this.cardData.cardPlayedOnEnemyLine(this.game.playerBoard, this.game.playerBoard.hoverFront);
                        if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.PVP) {
                          this.game.game.matchmaker.send("cardPlayedOnLine", this.uid, this.cardData.cardName, Boolean.TRUE,
                              Boolean.valueOf(this.game.playerBoard.hoverFront),
                              Integer.valueOf(this.game.playerHand.indexOf(this, true)));
                        }
                        break release;
                      }
                      noManaEffect();
                      break release;
                    }
                  }
                  // Fallback: playerBoard.tryPlay decides whether this release places the card;
                  // only a false result leads to the returns below.
                  if (!this.game.playerBoard.tryPlay(this)) {
                    if (this.friendly && this.cardData.forcedPlayNow) {
                      // A forced card is cancelled unless it has an instant enemy board or line
                      // action and is released over the enemy board, where it is played there.
                      if (!this.cardData.hasInstantActionOnEnemyFrontLine && !this.cardData.hasInstantActionOnEnemyBackLine
                          && !this.cardData.hasInstantActionOnEnemyBoard
                          || !this.game.enemyBoard.isOverBoard(Gdx.input.getY())) {
                        cancelPlay();
                      } else {
                        this.game.enemyBoard.tryPlay(this);
                        this.cardData.instantPlayedOnBoard(this, this.game.enemyBoard, this.friendly, this.game.enemyBoard.hoverFront);
                        this.game.listener.onCancel();
                        if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.PVP) {
                          this.game.game.matchmaker.send("instantPlayedOnBoard", this.cardData.cardName,
                              Boolean.valueOf(this.cardData.hasInstantActionOnEnemyBoard),
                              Boolean.valueOf(this.cardData.hasInstantActionOnEnemyFrontLine),
                              Boolean.valueOf(this.cardData.hasInstantActionOnEnemyBackLine),
                              Boolean.valueOf(this.game.enemyBoard.hoverFront));
                        }
                      }
                    } else {
                      wasPickable = this.pickable;
                      // A non-forced card goes back to the hand from playState 1, otherwise to its
                      // lane spot at handY.
                      if (this.playState == 1) {
                        cancelPlayAction(false, null);
                      } else {
                        placeOnBoard(this.handY, this.laneIndex, false);
                      }
                      this.pickable = wasPickable;
                    }
                  }
                }
              }
            }
          }
          // Shared cleanup after every committed release: the nexus highlight, the target glow and
          // targetCard are all cleared.
          this.game.playerNexus.setHighlighted(false);
          BoardCard target = this.targetCard;
          if (target != null) {
            target.setSelectionGlow(false);
          }
          this.targetCard = null;
          return;
        }
      }
    } else if (this.releaseTime < System.currentTimeMillis()) {
      // A release that was not a drag goes back to the hand or to its lane spot.
      boolean wasPickable = this.pickable;
      if (this.playState == 1) {
        cancelPlayAction(false, null);
      } else {
        placeOnBoard(this.handY, this.laneIndex, false);
      }
      this.pickable = wasPickable;
    }
  }

  /**
   * Out-of-mana response: sound, return to the hand with pickable kept, and an enemy board reset.
   */
  private void noManaEffect() {
    this.game.game.analytics.playSound("sound/common/ui/no_mana.ogg", 0.0f, 0.4f);
    boolean wasPickable = this.pickable;
    cancelPlayAction(false, null);
    this.pickable = wasPickable;
    this.game.enemyBoard.reset();
  }

  /**
   * Only a card with an active press is sent back; zeroing both times makes the next press start
   * from scratch.
   */
  public final void cancelDrag() {
    if (this.touchStartTime != 0L) {
      boolean wasPickable = this.pickable;
      if (this.playState == 1) {
        cancelPlayAction(false, null);
      } else {
        placeOnBoard(this.handY, this.laneIndex, false);
      }
      this.releaseTime = 0L;
      this.touchStartTime = 0L;
      this.pickable = wasPickable;
    }
  }

  /**
   * Decrements attacksLeft before the animation; the card is no longer ready once the count
   * reaches 0 or below.
   */
  public final void attackCard(BoardCard target, final MoveCardAction callback) {
    if (this.stealthed) {
      setStealthed(false);
    }
    if (!this.lifted) {
      setModelFull(true);
    }
    this.attacksLeft--;
    if (this.attacksLeft <= 0) {
      this.attackReady = false;
    }
    this.cardData.beforeCardAttackingOtherCard(target);
    this.attackListener.target = target;
    this.game.setInputEnabled(false);
    // An exception from the animation is printed and the sound, hand layout and callback still
    // run.
    try {
      this.actionProvider.playTargetAnimation(this, target, this.attackListener, this.moveListener);
    } catch (Exception e) {
      e.printStackTrace();
    }
    this.soundProvider.playAttackSound();
    this.game.arrangeHand(false, false);
    // callback finishes after a fixed 2 s, independent of the animation and of AttackListener.
    PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
      @Override
      public final void run() {
        callback.finish();
      }
    }, 2.0f);
  }

  /**
   * Sends the card to the hold spot and sets hasActed, so a later release in onUpdate still
   * handles it.
   */
  public final void cancelPlay() {
    if (this.lifted) {
      setModelFull(false);
      this.game.game.analytics.playVolume("sound/common/cards/card_deal_1.ogg", this.position.x / BattleStage2.cardStackOffset / 2.0f);
    }
    if (this.targetCard != null) {
      this.targetCard.setSelectionGlow(false);
    }
    this.targetCard = null;
    this.hasActed = true;
    this.game.game.musicPlayer.killTarget(this);
    Tween move = Tween.to(this, 3, 0.3f).target(0.0f, 38.0f, 5.0f, 4.0f, 0.0f, 0.0f);
    move.ease(TweenEquations.easeOutQuad);
    move.start(this.game.game.musicPlayer);
  }

  /**
   * Returns a card to its hand row or, with deal true, deals it in as a new slot. Nothing happens
   * for destroyed or dead cards.
   */
  public final void cancelPlayAction(boolean deal, Action2 callback) {
    if (!this.destroyed && !this.dead) {
      this.hasActed = false;
      // Press state is cleared so the next touch starts a new gesture.
      this.pickable = false;
      this.releaseTime = 0L;
      this.touchStartTime = 0L;
      // Forced cards are never returned to the hand; they only go back to the hold spot.
      if (this.cardData.forcedPlayNow) {
        cancelPlay();
      } else {
        if (this.lifted) {
          setModelFull(false);
        }
        // Dealing asks arrangeHand for the new slot index before the position is computed.
        if (deal) {
          this.slotIndex = this.game.arrangeHand(this.friendly, true);
        }
        this.selectListener.deal = deal;
        this.selectListener.callback = callback;
        int index = this.slotIndex;
        // Up to 3 cards are spaced 10 apart: player slot 2 is at 3.5. With more, player spacing is
        // 38 / (playerHand.size + 1), so slot 2 of 5 is at 38 / 6 * 2 - 16.5, about -3.83;
        // opponent cards use playerSlots.size and start at -22.
        float unit = index * 10.0f + -16.5f;
        if (!this.friendly) {
          unit = index * 10.0f + -22.0f;
        }
        if (this.friendly && this.game.playerHand.size > 3) {
          unit = 38.0f / (this.game.playerHand.size + 1) * this.slotIndex + -16.5f;
        } else if (!this.friendly && this.game.playerSlots.size > 3) {
          unit = 38.0f / (this.game.playerSlots.size + 1) * this.slotIndex + -22.0f;
        }
        this.game.game.analytics.playVolume("sound/common/cards/card_deal_2.ogg", this.position.x / BattleStage2.cardStackOffset / 2.0f);
        if (this.friendly) {
          if (deal) {
            Tween move = Tween.to(this, 3, 0.3f).target(unit, this.slotIndex + 12.0f, 43.0f - this.slotIndex, 0.0f, 0.0f, 0.0f);
            move.ease(TweenEquations.easeInOutQuad);
            move.setCallback(this.selectListener);
            move.start(this.game.game.musicPlayer);
          } else {
            // Without dealing, the player card is laid out with layoutInHand and SelectListener
            // never runs, so playState stays as it was.
            layoutInHand(this.slotIndex, this.game.playerHand.size, false);
          }
        } else {
          // Opponent cards pass through (23,18,-40,90,90,0) before their hand spot at z -48;
          // SelectListener runs at the end but acts only when deal is true.
          Timeline seq = Timeline.createSequence().push(Tween.to(this, 3, 0.3f).target(23.0f, 18.0f, -40.0f, 90.0f, 90.0f, 0.0f))
              .push(Tween.to(this, 3, 0.3f).target(unit, this.slotIndex * 0.05f + 8.0f, -48.0f, 180.0f, 0.0f, 0.0f));
          seq.setCallback(this.selectListener);
          seq.start(this.game.game.musicPlayer);
        }
      }
      // Both boards are reset so highlights from the drag do not remain.
      this.game.playerBoard.reset();
      this.game.enemyBoard.reset();
    }
  }

  /**
   * tempAdd counts one extra card so the spacing leaves room for a card about to arrive.
   */
  public final void layoutInHand(int index, int cardCount, boolean tempAdd) {
    int count = cardCount + (tempAdd ? 1 : 0);
    this.game.game.musicPlayer.killTarget(this);
    float slot = index;
    // Up to 4 cards are spaced 10 apart; beyond that they share a width of 38, so slot 2 of 6 is
    // at 38 / 6 * 2 - 16.5, about -3.83 for the player.
    if (count <= 4) {
      if (this.friendly) {
        // Each player slot is 1 higher in y and 1 lower in z than the one before, so later cards
        // overlap earlier ones.
        Tween move = Tween.to(this, 3, 0.2f).target(10.0f * slot + -16.5f, 12.0f + slot, 43.0f - slot, 0.0f, 0.0f, 0.0f);
        move.ease(TweenEquations.easeNone);
        move.start(this.game.game.musicPlayer);
      } else {
        Tween move = Tween.to(this, 3, 0.2f).target(10.0f * slot + -22.0f, slot * 0.05f + 8.0f, -48.0f, 180.0f, 0.0f, 0.0f);
        move.ease(TweenEquations.easeNone);
        move.start(this.game.game.musicPlayer);
      }
    } else if (this.friendly) {
      Tween move = Tween.to(this, 3, 0.2f).target(38.0f / count * slot + -16.5f, 12.0f + slot, 43.0f - slot, 0.0f, 0.0f, 0.0f);
      move.ease(TweenEquations.easeNone);
      move.start(this.game.game.musicPlayer);
    } else {
      Tween move = Tween.to(this, 3, 0.2f).target(38.0f / count * slot + -22.0f, slot * 0.05f + 8.0f, -48.0f, 180.0f, 0.0f, 0.0f);
      move.ease(TweenEquations.easeNone);
      move.start(this.game.game.musicPlayer);
    }
    // slotIndex is updated after the tween starts, so later layout in cancelPlayAction uses this
    // index.
    this.slotIndex = index;
  }

  @Override
  public void dispose() {
    // The dead check stops a second dispose, such as the one scheduled by destroy, from freeing
    // the buffer again, and marks the card dead for every guard that tests it.
    if (!this.dead) {
      this.frameBuffer.getColorBufferTexture().dispose();
      this.frameBuffer.dispose();
      this.dead = true;
      super.dispose();
    }
  }

  /**
   * Turns a card's ready state on or off. Cards in the hand, or forced cards, get pickable,
   * playedThisTurn and the attack effect; cards on the own board get the glow from showHealGlow;
   * other cards are left unchanged.
   */
  public final void setTargeted(boolean is) {
    if (!this.destroyed && !this.dead) {
      if (this.game.playerHand.contains(this, true) || this.cardData.forcedPlayNow) {
        this.pickable = is;
        this.playedThisTurn = is;
        // Only enemy-targeting cards become ready to aim while they are in the hand.
        if (this.cardData.eventTargetsEnemy) {
          this.attackReady = is;
        }
        if (is) {
          if (this.attackEffect == null) {
            this.attackEffect = (ParticleObject) this.game.effectPools.get(4).obtain();
          }
          this.attackEffect.start();
          this.game.particles.add(this.attackEffect);
        } else if (this.attackEffect != null) {
          this.attackEffect.stop();
          this.game.particles.release(this.attackEffect, 1.0f, this.game.effectPools.get(4));
          this.attackEffect = null;
        }
        // A zero-delta handleKeys call puts the new effect on the card at once instead of on the
        // next frame.
        handleKeys(0.0f);
        return;
      }
      if (this.game.playerBoard.getAllCards().contains(this, true)) {
        // Totems never get this glow and are always reset to no attacks.
        if (is && !this.cardData.isTotem) {
          showHealGlow();
        } else if (this.attacksLeft <= 0 || this.cardData.isTotem) {
          // Turning off a card that still has attacks leaves it ready.
          this.attacksLeft = 0;
          this.attackReady = false;
          hideDeathGlow();
        }
        handleKeys(0.0f);
      }
    }
  }

  /**
   * Only player cards get this effect, from pool 5 into nexusEffect.
   */
  public final void showHealGlow() {
    if (this.friendly) {
      if (this.nexusEffect == null) {
        this.nexusEffect = (ParticleObject) this.game.effectPools.get(5).obtain();
      }
      this.nexusEffect.start();
      this.game.particles.add(this.nexusEffect);
    }
  }

  /**
   * Releases nexusEffect back to pool 5.
   */
  private void hideDeathGlow() {
    if (this.nexusEffect != null) {
      this.nexusEffect.stop();
      this.game.particles.release(this.nexusEffect, 1.0f, this.game.effectPools.get(5));
      this.nexusEffect = null;
    }
  }

  /**
   * Moves a card into a lane spot. x is unit * 0.7, so handY 10 gives 7; addToBoard marks a new
   * placement rather than a return to the lane.
   */
  public final void placeOnBoard(float unit, boolean lane, boolean addToBoard) {
    if (!this.destroyed && !this.dead) {
      this.hasActed = false;
      this.laneIndex = lane;
      this.enemyLane = !lane;
      this.playedThisTurn = false;
      this.releaseTime = 0L;
      this.touchStartTime = 0L;
      if (this.friendly) {
        // Input stays off until HealListener sees event type 8, which also lays the lane out
        // again.
        this.game.setInputEnabled(false);
        this.healListener.addedToBoard = addToBoard;
        this.game.game.musicPlayer.killTarget(this);
        Tween move = Tween.to(this, 3, 0.3f);
        move.ease(TweenEquations.easeOutQuad);
        // Player lane z is 13 for the front line and 23 for the back line, at height 20.
        move.target(unit * 0.7f, 20.0f, lane ? 13.0f : 23.0f, 0.0f, 0.0f, 0.0f);
        move.setCallback(this.healListener);
        move.start(this.game.game.musicPlayer);
      } else {
        // Opponent cards use z -7 or -23 and ReturnListener, which finishes any callback still
        // stored in it.
        this.game.game.musicPlayer.killTarget(this);
        Tween move = Tween.to(this, 3, 0.3f);
        move.ease(TweenEquations.easeOutQuad);
        move.target(unit * 0.7f, 20.0f, lane ? -7.0f : -23.0f, 0.0f, 0.0f, 0.0f);
        move.setCallback(this.returnListener);
        move.start(this.game.game.musicPlayer);
      }
      if (!this.lifted) {
        setModelFull(true);
        // New placements get a pool 3 effect that is started and released with 3.0.
        if (addToBoard) {
          ParticleObject fx = (ParticleObject) this.game.effectPools.get(3).obtain();
          fx.setPosition(this.position.x, this.position.y, this.position.z);
          fx.setRotation(this.rotX, this.rotY, this.rotZ);
          this.game.particles.add(fx);
          fx.start();
          this.game.particles.release(fx, 3.0f, this.game.effectPools.get(3));
        }
      }
      // A new player placement reports the two placement challenges and resets the turn timer.
      if (this.friendly) {
        if (addToBoard) {
          this.game.game.network.report(ChallengeManager.ChallengeType.PLAY_SOME_ANY_CARDS, 1, this, null);
          this.game.game.network.report(ChallengeManager.ChallengeType.PLACE_SPECIFIC_CARD_SOME_TIMES, 1, this, null);
          this.game.turnManager.resetTimer();
        }
        if (this.attackEffect != null) {
          this.attackEffect.stop();
          this.game.particles.release(this.attackEffect, 1.0f, null);
        }
        // Cards that are not ready lose the pool 5 glow.
        if (!this.attackReady) {
          hideDeathGlow();
        }
      }
      if (addToBoard) {
        this.soundProvider.playPutOnBoard(this);
      } else {
        this.game.game.analytics.playVolume("sound/common/cards/card_deal_2.ogg", this.position.x / BattleStage2.cardStackOffset / 2.0f);
      }
    }
  }

  /**
   * Switches to the board model and plays the put-on-board sound at most once, since only this
   * method sets modelFull.
   */
  public final void setModelBoard() {
    if (!this.modelFull) {
      setPartEnabled("model_board", true);
      setPartEnabled("model_full", false);
      this.modelFull = true;
      this.soundProvider.playPutOnBoard(this);
    }
  }

  /**
   * true shows model_board at 1.3 scale in x and z, false shows model_full at scale 1; ready or
   * just-played cards also swap between the pool 4 attack effect and the pool 5 glow.
   */
  public final void setModelFull(boolean isFull) {
    if (this.attackReady || this.playedThisTurn) {
      if (isFull) {
        if (this.attackEffect != null) {
          this.attackEffect.stop();
          this.game.particles.release(this.attackEffect, 1.0f, this.game.effectPools.get(4));
          this.attackEffect = null;
        }
        showHealGlow();
      } else {
        hideDeathGlow();
        if (this.attackEffect == null) {
          this.attackEffect = (ParticleObject) this.game.effectPools.get(4).obtain();
        }
        this.attackEffect.start();
        this.game.particles.add(this.attackEffect);
      }
    }
    setPartEnabled("model_board", isFull);
    setPartEnabled("model_full", !isFull);
    if (isFull) {
      setScale(1.3f, 1.0f, 1.3f);
    } else {
      setScale(1.0f, 1.0f, 1.0f);
    }
    updateTransform();
    // lifted is set last, after the parts and effects match the new state.
    this.lifted = isFull;
  }

  /**
   * Remembers the lane x in handY for later returns and slides the card at height 1.
   */
  public final void slideTo(float unit, boolean front) {
    this.handY = unit;
    this.game.game.musicPlayer.killTarget(this);
    float laneY = front ? 13.0f : 25.0f;
    // Player z is 13 front or 25 back; opponent z is -7 front or -21 back.
    float targetY = !this.friendly ? (front ? -7.0f : -21.0f) : laneY;
    Tween move = Tween.to(this, 3, 0.25f).target(unit, 1.0f, targetY, 0.0f, 0.0f, 0.0f);
    move.ease(TweenEquations.easeNone);
    move.start(this.game.game.musicPlayer);
    // Ready cards lose the pool 6 alert effect, and cards that are not ready show it.
    if (this.attackReady) {
      hideAlertGlow();
      return;
    }
    showAlertGlow();
  }

  public final void nudge() {
    this.game.game.musicPlayer.killTarget(this);
    // Shifts the card 6 units left of handY for 0.15 s, with z 13 or 25 from laneIndex.
    Tween move = Tween.to(this, 3, 0.15f).target(this.handY - 6.0f, 1.0f, this.laneIndex ? 13.0f : 25.0f, 0.0f, 0.0f, 0.0f);
    move.ease(TweenEquations.easeNone);
    move.start(this.game.game.musicPlayer);
  }

  /**
   * Applies a fixed 2 damage from a line attack: every card in the given slots is revealed and
   * linked to this card on the HUD first.
   */
  public final void takeLineDamage(Array<CardSlot> slots) {
    for (CardSlot slot : slots) {
      if (slot.card != null) {
        slot.card.setStealthed(false);
        this.game.hudStage.linkCards(slot.card, this);
      }
    }
    addHealth(-2, true, true);
    ParticleObject fx = (ParticleObject) this.game.effectPools.get(0).obtain();
    // If the pooled effect is still active from another use, it is reset and released at once
    // before being reused here.
    if (fx.active) {
      fx.reset();
      this.game.particles.release(fx, 0.0f, null);
    }
    fx.setPosition(this.position.x, this.position.y, this.position.z - 1.0f);
    fx.setRotation(this.rotX, this.rotY, this.rotZ);
    this.game.particles.add(fx);
    this.game.particles.release(fx, 2.0f, this.game.effectPools.get(0));
    fx.start();
    // Removal is posted, so the card is only destroyed when DestroyTask runs later.
    if (this.health <= 0) {
      remove(true, false);
    }
  }

  /**
   * amount is damage when relative is true, or the new absolute health when false.
   */
  public final void takeDamage(BoardCard attacker, boolean notify, int amount, boolean relative) {
    // Each effect's modifyValue receives the result of the one before it, so their order in buffs
    // matters.
    if (this.buffs.size > 0) {
      for (CardEffect buff : this.buffs) {
        amount = buff.modifyValue(amount);
      }
    }
    addHealth(relative ? -amount : amount, true, relative);
    // Challenge reports use the amount after the effects have changed it.
    if (relative && !this.friendly) {
      this.game.game.network.report(ChallengeManager.ChallengeType.DEAL_SOME_DAMAGE_TO_ANY_CARD, amount, attacker, this);
    }
    if (relative && attacker != null && !attacker.destroyed && attacker.friendly) {
      this.game.game.network.report(ChallengeManager.ChallengeType.DEAL_SOME_DAMAGE_BY_SPECIFIC_CARD, amount, attacker, this);
    }
    ParticleObject fx = (ParticleObject) this.game.effectPools.get(0).obtain();
    if (fx.active) {
      fx.reset();
      this.game.particles.release(fx, 0.0f, null);
    }
    fx.setPosition(this.position.x, this.position.y, this.position.z - 1.0f);
    fx.setRotation(this.rotX, this.rotY, this.rotZ);
    this.game.particles.add(fx);
    this.game.particles.release(fx, 2.0f, this.game.effectPools.get(0));
    fx.start();
    // The opposite hand is laid out again after the hit.
    this.game.arrangeHand(!this.friendly, false);
    // With notify, the attacker's hook runs before the victim's, and both run before the death
    // check, so a change to health in them affects removal.
    if (notify && attacker != null && !attacker.destroyed) {
      attacker.cardData.thisCardAttackedOtherCard(this);
      this.cardData.thisCardGotAttacked(attacker);
    }
    // Only opponent cards count toward destroy challenges; every card at 0 health is removed with
    // its kill counted.
    if (this.health <= 0) {
      if (!this.friendly) {
        this.game.game.network.report(ChallengeManager.ChallengeType.DESTROY_SOME_ANY_CARDS, 1, attacker, this);
        this.game.game.network.report(ChallengeManager.ChallengeType.DESTROY_SOME_SPECIFIC_CARDS, 1, attacker, this);
      }
      remove(true, false);
    }
  }

  /**
   * Defers destroy to the render thread through the single DestroyTask; a second call before it
   * runs overwrites both flags, and destroy ignores repeats.
   */
  public final void remove(boolean countKill, boolean force) {
    DestroyTask task = this.destroyTask;
    task.countKill = countKill;
    task.force = force;
    Gdx.app.postRunnable(this.destroyTask);
  }

  public final void addHealth(int change, boolean recordStats, boolean relative) {
    if (!this.destroyed && !this.dead) {
      int current = this.health;
      // Cards already at 0 health are not changed and record nothing.
      if (current > 0) {
        if (recordStats) {
          if (this.friendly) {
            // Relative losses are recorded as positive damage: a change of -3 adds 3 to
            // playerDamage.
            if (relative && change < 0) {
              this.game.matchResult.playerDamage -= change;
            } else if (!relative && change < this.health) {
              // An absolute change below current health records the drop: setting health 5 to 2
              // adds 3.
              this.game.matchResult.playerDamage += this.health - change;
            }
          } else if (change < 0) {
            this.game.matchResult.enemyDamage -= change;
          } else if (!relative && change < current) {
            this.game.matchResult.enemyDamage += this.health - change;
          }
        }
        // Health stays within 0..100, so 2 health taking -5 ends at 0.
        if (relative) {
          this.health = MathUtils.clamp(this.health + change, 0, 100);
        } else {
          this.health = MathUtils.clamp(change, 0, 100);
        }
        // At 0 health the icon is not redrawn, since the card is expected to be removed.
        if (this.health > 0) {
          Gdx.app.postRunnable(this.renderNexusHit);
        }
        // Relative, non-zero changes show a popup from the card pool, 3 units toward the viewer's
        // side for player cards and away for opponent cards.
        if (relative && change != 0) {
          ((DamagePopup) this.game.effectPools.getCardPool().obtain())
              .showDamage(change, this.position.x, this.position.y + 1.0f, this.position.z + (this.friendly ? 3 : -3));
        }
      }
    }
  }

  /**
   * Totems never change attack; the value stays within 0..100 and the attack icon is redrawn after
   * every accepted change.
   */
  public final void addAttack(int change, boolean relative) {
    if (!this.destroyed && !this.dead && !this.cardData.isTotem) {
      if (relative) {
        this.attack = MathUtils.clamp(this.attack + change, 0, 100);
        ParticleObject fx = (ParticleObject) this.game.effectPools.get(9).obtain();
        fx.setPosition(this.position.x, this.position.y, this.position.z);
        this.game.particles.add(fx);
        fx.start();
        this.game.particles.release(fx, 2.0f, this.game.effectPools.get(9));
      } else {
        this.attack = MathUtils.clamp(change, 0, 100);
      }
      Gdx.app.postRunnable(this.renderBuffIcon);
    }
  }

  /**
   * Puts a card from playerSlots into the enemy lanes: the board model is shown, the card is
   * inserted into enemyBoard with its old slot index, and callback finishes when ReturnListener
   * sees event type 8.
   */
  public final void attackLane(boolean front, int slot, Action2 callback) {
    setModelBoard();
    int handIndex = this.game.playerSlots.indexOf(this, true);
    this.game.playerSlots.removeValue(this, true);
    this.game.enemyBoard.insertCard(this, slot, front, handIndex);
    // The mana indicator is lowered by the card's cost.
    this.game.addIndicator(-this.cardData.mana, false);
    this.hasActed = false;
    this.pickable = true;
    this.laneIndex = front;
    this.enemyLane = !front;
    this.returnListener.callback = callback;
    this.playState = 2;
    Tween move = Tween.to(this, 3, 0.3f);
    move.ease(TweenEquations.easeOutQuad);
    // The tween targets x 0; ReturnListener lays out the lane afterwards, which spreads the line.
    move.target(0.0f, 20.0f, front ? -7.0f : -23.0f, 0.0f, 0.0f, 0.0f);
    move.setCallback(this.returnListener);
    move.start(this.game.game.musicPlayer);
    if (!this.lifted) {
      setModelFull(true);
    }
    this.game.game.analytics.playVolume("sound/common/cards/card_deal_2.ogg", this.position.x / BattleStage2.cardStackOffset / 2.0f);
    this.game.arrangeHand(false, false);
    this.soundProvider.playPutOnBoard(this);
  }

  public final void beginTurnOnEnemyBoard(boolean ownTurn) {
    this.attackReady = true;
    this.attacksLeft = 1;
    this.cardData.beginTurnOnEnemyBoard(this.friendly);
    if (this.buffs.size > 0) {
      // Iterating from the end means an effect that removes itself from buffs during onApply does
      // not shift the ones not yet visited.
      for (int j = this.buffs.size - 1; j >= 0; j--) {
        this.buffs.get(j).onApply(this.friendly, ownTurn);
      }
    }
  }

  public final void setPlayable(boolean active, boolean ownTurn) {
    // Every turn change first clears readiness; only an active player card on its own turn becomes
    // ready again.
    this.attackReady = false;
    if (this.friendly || active) {
      this.pickable = true;
    }
    if (active) {
      if (ownTurn) {
        if (this.friendly) {
          this.attackReady = true;
          // attacksLeft is incremented, not reset, so an unspent attack carries over: 1 left
          // becomes 2.
          this.attacksLeft++;
          setTargeted(true);
        }
        this.cardData.beginTurn(this.friendly);
      }
      if (this.buffs.size > 0) {
        for (int i = this.buffs.size - 1; i >= 0; i--) {
          this.buffs.get(i).onApply(this.friendly, ownTurn);
        }
      }
    }
  }

  /**
   * Runs each effect's onTrigger in list order, optionally after removing the alert and pool 5
   * effects.
   */
  public final void resetTurnState(boolean clearGlows, boolean ownTurn) {
    if (clearGlows) {
      hideAlertGlow();
      hideDeathGlow();
    }
    if (this.buffs.size > 0) {
      for (CardEffect buff : this.buffs) {
        buff.onTrigger(this.friendly, ownTurn);
      }
    }
  }

  /**
   * Starts the pool 6 effect in healEffect; hideAlertGlow returns it to the same pool.
   */
  public final void showAlertGlow() {
    if (this.healEffect == null) {
      this.healEffect = (ParticleObject) this.game.effectPools.get(6).obtain();
    }
    this.healEffect.start();
    this.game.particles.add(this.healEffect);
  }

  private void hideAlertGlow() {
    if (this.healEffect != null) {
      this.healEffect.stop();
      this.game.particles.release(this.healEffect, 1.0f, this.game.effectPools.get(6));
      this.healEffect = null;
    }
  }

  /**
   * The card is removed from playerSlots at once; PlaceOnAllyTask is scheduled 1 s after the
   * impact effect sees event type 8.
   */
  public final void attackCardWithAllyPlace(BoardCard target, final AllyPlaceAction callback) {
    setModelBoard();
    if (!this.lifted) {
      setModelFull(true);
    }
    this.actionProvider.playImpactEffect(target, new TweenCallback() {
      @Override
      public final void onEvent(int type, BaseTween<?> tween) {
        if (type == 8) {
          AllyPlaceAction action = callback;
          PauseMonitor.schedule(new PlaceOnAllyTask(action), 1.0f);
        }
      }
    });
    this.game.playerSlots.removeValue(this, true);
    this.game.arrangeHand(false, false);
  }

  /**
   * The new effect becomes the one shown, and the 2 s cycle timer starts over.
   */
  public final void addEffect(CardEffect effect) {
    this.buffs.add(effect);
    this.buffTimer = 2.0f;
    this.buffIndex = this.buffs.size - 1;
    Gdx.app.postRunnable(this.renderBuffTexts);
  }

  /**
   * renderBuffTexts wraps buffIndex if the removal left it past the end.
   */
  public final void removeEffect(CardEffect effect) {
    this.buffs.removeValue(effect, true);
    Gdx.app.postRunnable(this.renderBuffTexts);
  }

  /**
   * Every 2 s of accumulated delta shows the next effect; with 3 effects index 2 moves to 3 and is
   * wrapped to 0 when drawn.
   */
  public final void tickBuff(float delta) {
    if (this.buffs.size > 0) {
      this.buffTimer -= delta;
      if (this.buffTimer <= 0.0f) {
        this.buffTimer = 2.0f;
        this.buffIndex++;
        Gdx.app.postRunnable(this.renderBuffTexts);
      }
    }
  }

  public static float angleTo(SceneModel model, float x, float y) {
    // Angle in degrees on the x/z plane, negated and shifted by -90: a point straight along +x
    // gives -90 and one straight along +z gives -180.
    return (float) -(Math.atan2(y - model.position.z, x - model.position.x) * 57.2957763671875) - 90.0f;
  }

  /**
   * Returns null for cards in a hand and for cards on the other side's board.
   */
  public final BoardLanes findTargetLane() {
    if (this.friendly && this.game.playerBoard.getAllCards().contains(this, true)) {
      return this.game.playerBoard;
    }
    if (!this.friendly && this.game.enemyBoard.getAllCards().contains(this, true)) {
      return this.game.enemyBoard;
    }
    return null;
  }

  /**
   * Revealing a card releases its effect to pool 13 immediately; stealthing starts it again.
   */
  public final void setStealthed(boolean enable) {
    this.stealthed = enable;
    if (enable) {
      if (this.stealthEffect == null) {
        this.stealthEffect = (ParticleObject) this.game.effectPools.get(13).obtain();
      }
      this.stealthEffect.start();
      this.game.particles.add(this.stealthEffect);
      return;
    }
    if (this.stealthEffect != null) {
      this.stealthEffect.stop();
      this.game.particles.release(this.stealthEffect, 0.0f, this.game.effectPools.get(13));
      this.stealthEffect = null;
    }
  }

  /**
   * Result is attack times ValorArenaGame.debugLevel, the value AttackListener and
   * CounterAttackListener pass as damage.
   */
  public final int totalAttack() {
    int amount = this.attack;
    if (this.buffs.size > 0) {
      for (Object buff : this.buffs) {
      }
    }
    return amount * ValorArenaGame.debugLevel;
  }

  public final void destroy(boolean countKill, boolean force) {
    // cardData.onCardDestroyed can block removal by returning false, unless game.allowDestroy or
    // force is set.
    if (!this.destroyed && !this.dead && (this.cardData.onCardDestroyed() || this.game.allowDestroy || force)) {
      this.game.game.musicPlayer.killTarget(this);
      // Kills are credited to the side that lost the card.
      if (countKill) {
        if (this.friendly) {
          this.game.matchResult.playerKills++;
        } else {
          this.game.matchResult.enemyKills++;
        }
      }
      SoundEffectBase sounds = this.soundProvider;
      if (sounds != null && countKill) {
        sounds.onStart();
        if (this.cardData.isMinion) {
          if (!this.friendly) {
            this.game.matchResult.enemyLostMinion = true;
          }
          // The announcing flag keeps only one announcer task scheduled at a time.
          AnnouncerManager announcer = this.game.musicPlayer;
          if (!announcer.announcing) {
            announcer.announcing = true;
            PauseMonitor.schedule(new AnnouncerManager$1(announcer), 1.5f);
          }
        }
      }
      if (this.attackEffect != null) {
        this.game.particles.release(this.attackEffect, 0.0f, this.game.effectPools.get(4));
        this.attackEffect = null;
      }
      hideDeathGlow();
      if (this.healEffect != null) {
        this.game.particles.release(this.healEffect, 0.0f, this.game.effectPools.get(6));
        this.healEffect = null;
      }
      if (this.glowEffect != null && this.glowEffect.active) {
        this.game.particles.release(this.glowEffect, 0.0f, this.game.effectPools.get(1));
        this.glowEffect = null;
      }
      if (this.healEffect != null && this.healEffect.active) {
        this.game.particles.release(this.healEffect, 0.0f, this.game.effectPools.get(6));
        this.healEffect = null;
      }
      if (this.stealthEffect != null && this.stealthEffect.active) {
        this.game.particles.release(this.stealthEffect, 0.0f, this.game.effectPools.get(13));
        this.stealthEffect = null;
      }
      // destroyed is set before the card leaves its collections, so calls made during that cleanup
      // are ignored by the guards.
      this.destroyed = true;
      // The death effect and removal from the boards, hand, entities and playerPlayed happen only
      // for cards still in entities.
      if (this.game.entities.contains(this, true)) {
        if (this.deathEffect == null) {
          this.deathEffect = (ParticleObject) this.game.effectPools.get(2).obtain();
        }
        this.deathEffect.setPosition(this.position.x, this.position.y, this.position.z);
        this.deathEffect.setRotation(this.rotX, this.rotY, this.rotZ);
        this.game.particles.add(this.deathEffect);
        this.deathEffect.start();
        this.game.particles.release(this.deathEffect, 3.0f, this.game.effectPools.get(2));
        if (this.game.playerBoard.getAllCards().contains(this, true)) {
          this.game.playerBoard.removeCard(this);
        }
        if (this.game.enemyBoard.getAllCards().contains(this, true)) {
          this.game.enemyBoard.removeCard(this);
        }
        this.game.playerHand.removeValue(this, true);
        this.game.entities.removeValue(this, true);
        this.game.playerPlayed.removeValue(this, true);
      }
      this.deathEffect = null;
      // Each hand list the card leaves is laid out again.
      if (this.game.enemySlots.contains(this, true)) {
        this.game.enemySlots.removeValue(this, true);
        this.game.arrangeHand(this.friendly, false);
      }
      if (this.game.playerSlots.contains(this, true)) {
        this.game.playerSlots.removeValue(this, true);
        this.game.arrangeHand(this.friendly, false);
      }
      if (this.game.playerHand.contains(this, true)) {
        this.game.playerHand.removeValue(this, true);
        this.game.arrangeHand(this.friendly, false);
      }
      // A player card dying on the player's turn turns input back on.
      if (this.friendly && this.game.playerTurn) {
        this.game.setInputEnabled(true);
      }
      // Disposal is delayed 5 s; dispose checks dead, so a repeated call does nothing.
      PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
        @Override
        public final void run() {
          dispose();
        }
      }, 5.0f);
    }
  }

  /**
   * Posted by remove; its two fields hold the most recent request.
   */
  final class DestroyTask implements Runnable {
    public boolean countKill;
    public boolean force = false;

    private DestroyTask() {
    }

    @Override
    public final void run() {
      BoardCard.this.destroy(this.countKill, this.force);
    }
  }

  // Clears the selection glow of the previous target
  final class ClearTargetTask implements Runnable {
    /**
     * Target at the time the task was posted, compared with targetCard when the task runs.
     */
    private BoardCard card;

    private ClearTargetTask() {
    }

    @Override
    public final void run() {
      // A target picked after the post is kept.
      if (BoardCard.this.targetCard != this.card) {
        return;
      }
      if (BoardCard.this.targetCard != null) {
        this.card.setSelectionGlow(false);
      }
      BoardCard.this.targetCard = null;
    }
  }

  /**
   * Ends an attack started by attackCard: on event type 8 it plays the hit sound, deals
   * totalAttack to the target with notify, and makes the attacker pickable again.
   */
  final class AttackListener implements TweenCallback {
    BoardCard target;

    private AttackListener() {
    }

    @Override
    public final void onEvent(int type, BaseTween<?> tween) {
      if (type == 8) {
        BoardCard.this.soundProvider.playHitSound();
        BoardCard victim = this.target;
        BoardCard attacker = BoardCard.this;
        victim.takeDamage(attacker, true, attacker.totalAttack(), true);
        BoardCard card = BoardCard.this;
        card.pickable = true;
        card.actionProvider.onStart();
      }
    }
  }

  /**
   * Shared by every attack animation: on event type 8 input is turned back on and the card returns
   * to its lane spot at handY without counting as a new placement.
   */
  final class MoveListener implements TweenCallback {
    private MoveListener() {
    }

    @Override
    public final void onEvent(int type, BaseTween<?> tween) {
      if (type == 8) {
        BoardCard.this.game.setInputEnabled(true);
        BoardCard card = BoardCard.this;
        card.placeOnBoard(card.handY, BoardCard.this.laneIndex, false);
        BoardCard.this.actionProvider.onStart();
      }
    }
  }

  /**
   * Ends a drag attack from onUpdate, re-enabling input and reporting the pair to game.listener
   * before the damage is dealt.
   */
  final class CounterAttackListener implements TweenCallback {
    BoardCard target;

    private CounterAttackListener() {
    }

    @Override
    public final void onEvent(int type, BaseTween<?> tween) {
      if (type == 8) {
        BoardCard.this.game.setInputEnabled(true);
        BoardCard.this.soundProvider.playHitSound();
        BoardCard.this.game.listener.onCardPair(BoardCard.this, this.target);
        BoardCard victim = this.target;
        BoardCard attacker = BoardCard.this;
        victim.takeDamage(attacker, true, attacker.totalAttack(), true);
        BoardCard.this.actionProvider.onStart();
        BoardCard.this.pickable = true;
      }
    }
  }

  final class NexusHitListener implements TweenCallback {
    private NexusHitListener() {
    }

    @Override
    public final void onEvent(int type, BaseTween<?> tween) {
      if (type == 8) {
        BoardCard.this.game.setInputEnabled(true);
        BoardCard.this.soundProvider.playHitSound();
        BoardCard card = BoardCard.this;
        card.pickable = true;
        // Player cards report game.playerNexus and opponent cards game.enemyNexus to
        // cardAttackedNexus.
        if (card.friendly) {
          BoardCard.this.cardData.cardAttackedNexus(BoardCard.this, BoardCard.this.game.playerNexus);
          return;
        }
        BoardCard.this.cardData.cardAttackedNexus(BoardCard.this, BoardCard.this.game.enemyNexus);
      }
    }
  }

  final class SelectListener implements TweenCallback {
    Action2 callback;
    boolean deal = false;

    private SelectListener() {
    }

    @Override
    public final void onEvent(int type, BaseTween<?> tween) {
      // Acts only for deals: the card becomes a hand card (playState 1, targetState 0) before
      // callback finishes.
      if (type == 8 && this.deal) {
        BoardCard.this.playState = 1;
        BoardCard.this.targetState = 0;
        Action2 action = this.callback;
        if (action != null) {
          action.finish();
        }
      }
    }
  }

  /**
   * Sets placed when event type 8 arrives.
   */
  final class ResumeListener implements TweenCallback {
    private ResumeListener() {
    }

    @Override
    public final void onEvent(int type, BaseTween<?> tween) {
      if (type == 8) {
        BoardCard.this.placed = true;
      }
    }
  }

  final class PlaceListener implements TweenCallback {
    Action2 callback;

    private PlaceListener() {
    }

    @Override
    public final void onEvent(int type, BaseTween<?> tween) {
      if (type == 8) {
        // Runs after assignTarget's timeline and deals the card into the hand with the stored
        // callback.
        BoardCard.this.cancelPlayAction(true, this.callback);
      }
    }
  }

  final class HealListener implements TweenCallback {
    public boolean addedToBoard = false;

    private HealListener() {
    }

    @Override
    public final void onEvent(int type, BaseTween<?> tween) {
      // Re-enables input disabled by placeOnBoard and lays out the card's own lane again.
      if (type == 8) {
        BoardCard.this.game.setInputEnabled(true);
        BoardCard.this.game.playerBoard.layoutLine(BoardCard.this.laneIndex);
        // New placements show the pool 6 effect 0.5 s later; returns to the lane do not.
        PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
          @Override
          public final void run() {
            if (HealListener.this.addedToBoard) {
              if (BoardCard.this.healEffect == null) {
                BoardCard.this.healEffect = (ParticleObject) BoardCard.this.game.effectPools.get(6).obtain();
              }
              BoardCard.this.healEffect.start();
              BoardCard.this.game.particles.add(BoardCard.this.healEffect);
            }
          }
        }, 0.5f);
      }
    }
  }

  /**
   * Used for opponent placements and attackLane; the lane layout and the 1 s alert effect run on
   * every event type 8.
   */
  public final class ReturnListener implements TweenCallback {
    public Action2 callback;

    @Override
    public final void onEvent(int type, BaseTween<?> tween) {
      if (type == 8) {
        BoardCard.this.game.enemyBoard.layoutLine(BoardCard.this.laneIndex);
        PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
          @Override
          public final void run() {
            BoardCard.this.showAlertGlow();
          }
        }, 1.0f);
        Action2 action = this.callback;
        if (action != null) {
          action.finish();
          // Cleared after one use, so later opponent placeOnBoard calls, which reuse this listener
          // without setting callback, do not finish an old callback again.
          this.callback = null;
        }
      }
    }
  }
}
