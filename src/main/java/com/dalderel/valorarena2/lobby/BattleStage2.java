/*
 * Runs one card match as a libGDX stage: loadAssets queues every font, texture, model, particle
 * effect and sound on game.modelAssets, buildScene builds the 3D board from them, and IntroStarter
 * plays the intro whose end calls advanceIntro and, outside PvP, the first nextTurn. Static board
 * models sit in cachedModels and are merged into modelCache, which draw rebuilds only when a model
 * or the stage is marked dirty; moving models live in entities and are drawn one by one each
 * frame. act caps the frame delta, advances the shared tween manager game.musicPlayer, ticks card
 * buffs and acts the HUD stage hudStage, which draw renders on top after clearing depth. nextTurn
 * alternates sides, raises mana up to twelve and queues turn actions, while win, lose,
 * enemySurrender and playerSurrender set gameOver and hand off to endGame or, in PvP, to the
 * matchmaker.
 */
package com.dalderel.valorarena2.lobby;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.ModelLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelCache;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.PointLightsAttribute;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g3d.utils.FirstPersonCameraController;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.GameObject.AffiliationBanner;
import com.dalderel.valorarena2.GameObject.BoardDecoration;
import com.dalderel.valorarena2.GameObject.CardHolder;
import com.dalderel.valorarena2.GameObject.ManaOrb;
import com.dalderel.valorarena2.GameObject.NexusObject;
import com.dalderel.valorarena2.GameObject.SceneModel;
import com.dalderel.valorarena2.GameObject.TurnTimer;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.view.CardRenderer;
import com.dalderel.valorarena2.GameObject.Card.view.UltiChecker;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.GameObject.particle.ParticleManager;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;
import com.dalderel.valorarena2.Util.MatchStats;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.Util.PoolManager;
import com.dalderel.valorarena2.Util.effects.CardUpdateTask;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.accessors.BlendingAttributeAccessor;
import com.dalderel.valorarena2.accessors.CameraAccessor;
import com.dalderel.valorarena2.accessors.NodeAccessor;
import com.dalderel.valorarena2.accessors.ParticleObjectAccessor;
import com.dalderel.valorarena2.accessors.PointLightAccessor;
import com.dalderel.valorarena2.accessors.SceneModelAccessor;
import com.dalderel.valorarena2.accessors.SoundInstanceAccessor;
import com.dalderel.valorarena2.announcer.AnnouncerManager;
import com.dalderel.valorarena2.announcer.AnnouncerPlayer;
import com.dalderel.valorarena2.announcer.SoundInstance;
import com.dalderel.valorarena2.callbacks.ActionQueue;
import com.dalderel.valorarena2.callbacks.DealCardAction;
import com.dalderel.valorarena2.callbacks.SelectTargetAction;
import com.dalderel.valorarena2.callbacks.FirstTurnAction;
import com.dalderel.valorarena2.callbacks.Action2;
import com.dalderel.valorarena2.callbacks.TurnAction;
import com.dalderel.valorarena2.camera.GameCamera;
import com.dalderel.valorarena2.challenges.ChallengeManager;
import com.dalderel.valorarena2.enemy.EnemyTurnPlanner;
import com.dalderel.valorarena2.enemy.TurnCallbacks;
import com.dalderel.valorarena2.enemy.TutorialScreen;
import com.dalderel.valorarena2.input.BoardTouchInput;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.dalderel.valorarena2.GameObject.LightRig;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.UserInfoJson;
import com.dalderel.valorarena2.enemy.EnemyDeck;
import com.dalderel.valorarena2.enemy.PassiveTurnCallbacks;
import com.dalderel.valorarena2.hud.CardCounter;
import com.dalderel.valorarena2.hud.EmotePanel;
import com.dalderel.valorarena2.hud.FirstTurnBanner;
import com.dalderel.valorarena2.hud.Spinner;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Quaternion;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

/**
 * Represents a game board for the battle
 */
public final class BattleStage2 extends Stage {
	/**
	 * Scales the nexus attack sound: playNexusAttack passes the card holder's x divided by this
	 * and then by 2, so x 25 gives 0.25.
	 */
	public static float cardStackOffset = 50.0F;
	public static float cardSpacing = 100.0F;
	public ActionQueue actionQueue;
	public ModelCache modelCache;
	public TextureLoader.TextureParameter textureParams;
	public ParticleManager particles;
	public BoardLanes playerBoard;
	public BoardLanes enemyBoard;
	public BoardDecoration boardDecoration;
	public TurnTimer turnManager;
	/**
	 * Whose turn it is; in VSAI, FAKE_VSAI and TUTORIAL nextTurn derives it from turn parity, in
	 * PvP nextTurn only reads it.
	 */
	public boolean playerTurn;
	public NexusObject playerNexus;
	public NexusObject enemyNexus;
	public SpriteBatch spriteBatch;
	public PoolManager effectPools;
	public Image topBanner;
	public Image bottomBanner;
	public com.dalderel.valorarena2.hud.AffiliationBanner playerHud;
	SoundInstance backgroundMusic;
	public com.dalderel.valorarena2.hud.AffiliationBanner enemyHud;
	public AffiliationBanner introCardOne;
	public AffiliationBanner introCardTwo;
	public SceneModel introCardThree;
	public SceneModel introCardFour;
	public ModelLoader.ModelParameters modelParams;
	public CardHolder playerNexusCard;
	public CardHolder enemyNexusCard;
	public String name1;
	public String name2;
	public EnemyTurnPlanner matchState;
	public CardRenderer cardRenderer;
	public FirstPersonCameraController cameraController;
	public ModelBatch modelBatch;
	public ModelBatch effectBatch;
	public Environment modelEnv;
	public PointLightsAttribute pointLights;
	public TurnCallbacks listener;
	/**
	 * Models drawn one by one every frame and given handleKeys in act; unlike cachedModels they
	 * are never merged into modelCache.
	 */
	public Array<SceneModel> entities = new Array<>();
	public Array<SceneModel> playerDeck = new Array<>();
	private int playerIndex = -1;
	private int enemyIndex = -1;
	/**
	 * Set at the end of buildScene; draw renders nothing until then.
	 */
	public boolean isReady = false;
	/**
	 * Starts at -1 so the first nextTurn raises it to 0 and takes the first-turn branch.
	 */
	public int turnCount = -1;
	/**
	 * Values 1 and 2 say which side opens; in the AI modes firstPlayer 1 gives the player the odd
	 * turns.
	 */
	public int firstPlayer = 1;
	public int secondPlayer = 2;
	public Array<BoardCard> playerHand = new Array<>();
	public Array<BoardCard> opponentHand = new Array<>();
	public Array<BoardCard> playerSlots = new Array<>();
	public Array<BoardCard> enemySlots = new Array<>();
	public Array<SceneModel> deckT = new Array<>();
	public Array<BoardCard> playerGraveyard = new Array<>();
	public Array<BoardCard> playerPlayed = new Array<>();
	/**
	 * Twelve orbs per side from buildBoardModels; the first playerManaCount of them are shown
	 * filled.
	 */
	public Array<ManaOrb> playerMana = new Array<>();
	public Array<ManaOrb> enemyMana = new Array<>();
	/**
	 * Static models merged into modelCache; addEntity moves a model out of this list.
	 */
	public Array<SceneModel> cachedModels = new Array<>();
	/**
	 * Count and max start at twelve when ValorArenaGame.isPaused is set at construction, otherwise
	 * at zero.
	 */
	public int playerManaCount = ValorArenaGame.isPaused ? 12 : 0;
	public int playerManaMax = !ValorArenaGame.isPaused ? 0 : 12;
	public int enemyManaCount = 0;
	public int enemyManaMax = 0;
	/**
	 * Starts true so the first draw builds modelCache; addEntity sets it again when a model leaves
	 * the cache.
	 */
	protected boolean dirty = true;
	private Matrix4 projectionMatrix = new Matrix4();
	/**
	 * Set first thing in dispose; draw checks it before touching the batches.
	 */
	public boolean disposed = false;
	/**
	 * nextTurn returns at once while this is set, and win, lose and enemySurrender do nothing on a
	 * later call.
	 */
	public boolean gameOver = false;
	private boolean playerWon = false;
	private boolean surrendered = false;
	/**
	 * Tells onBack to pass matchResult to game.endGame, and stops the three-second lobby return
	 * scheduled by a PvP surrender.
	 */
	public boolean showResult = false;
	public boolean redrawRequested = false;
	/**
	 * Read when the intro ends: introPending ends the match as an enemy surrender, forcedSurrender
	 * as a player surrender.
	 */
	public boolean introPending = false;
	public boolean forcedSurrender = false;
	public boolean allowDestroy = false;
	/**
	 * Drawn by effectBatch without the lighting environment, before the particles.
	 */
	public Array<SceneModel> effectEntities = new Array<>();
	public boolean paused = false;
	public final int loadingId;
	public GameCamera camera;
	public ValorArenaGame game;
	public MatchStats matchResult;
	public BoardTouchInput boardTouchInput;
	private GLProfiler profiler;
	public final AnnouncerManager musicPlayer;
	/**
	 * Run 0.2 s after the intro: shows both nexus banners, places the mana bars and adds the emote
	 * panel.
	 */
	private final PauseMonitor.ScheduledTask timerTask;
	/**
	 * HUD stage drawn over the 3D board; built last in the constructor and given this stage.
	 */
	public final BattleStage hudStage;

	public BattleStage2(ValorArenaGame game, SpriteBatch batch) {
		super(game.spriteViewport, batch);
		// Opens a loading event and keeps its id.
		this.loadingId = game.lobbyStageFactory.beginEvent("Loading Game");
		// The viewport's camera must be a GameCamera or this cast throws.
		this.camera = (GameCamera) game.spriteViewport.getCamera();
		this.game = game;
		this.matchResult = new MatchStats();
		this.matchResult.gameMode = ValorArenaGame.gameMode;
		this.boardTouchInput = new BoardTouchInput(this);
		// Board touches are the only input until buildScene installs a multiplexer with the HUD in
		// front.
		Gdx.input.setInputProcessor(this.boardTouchInput);
		// The profiler exists only when isLoggedIn is set; draw resets it under the same check.
		if (ValorArenaGame.isLoggedIn) {
			this.profiler = new GLProfiler(Gdx.graphics);
			this.profiler.enable();
		}
		this.musicPlayer = new AnnouncerManager();
		// Places the mana bars next to the nexus cards once the intro is over.
		this.timerTask = new PauseMonitor.ScheduledTask() {
			@Override
			public final void run() {
				BattleStage2.this.enemyNexus.showBanner();
				BattleStage2.this.playerNexus.showBanner();
				BattleStage battleStage = BattleStage2.this.hudStage;
				float f = BattleStage2.this.playerNexusCard.position.x;
				float f2 = BattleStage2.this.playerNexusCard.position.z;
				float f3 = BattleStage2.this.enemyNexusCard.position.x;
				float f4 = BattleStage2.this.enemyNexusCard.position.z;
				// The guard keeps the bars from being placed twice if the task runs again; the
				// emote panel is re-added each run.
				if (!battleStage.playerManaBar.hasParent()) {
					BattleStage.tmpVector.set(f, 0.0F, f2);
					// The 3D camera's project gives a screen point with y counted from the bottom
					// while the HUD camera's unproject reads y from the top, so the HUD y comes
					// out mirrored; subtracting it from the HUD height undoes that before moving
					// the bar 50 up.
					battleStage.battle.getCamera().project(BattleStage.tmpVector);
					battleStage.getCamera().unproject(BattleStage.tmpVector);
					battleStage.playerManaBar.setPosition(BattleStage.tmpVector.x, battleStage.battle.hudStage.getHeight() - BattleStage.tmpVector.y + 50.0F);
					battleStage.addActor(battleStage.playerManaBar);
					BattleStage.tmpVector.set(f3, 0.0F, f4);
					battleStage.battle.getCamera().project(BattleStage.tmpVector);
					battleStage.getCamera().unproject(BattleStage.tmpVector);
					battleStage.enemyManaBar.setPosition(BattleStage.tmpVector.x, battleStage.battle.hudStage.getHeight() - BattleStage.tmpVector.y - 45.0F);
					battleStage.addActor(battleStage.enemyManaBar);
					// Layout 1 moves the bars a further 60 up and 55 down.
					if (ValorArenaGame.screenLayout == 1) {
						battleStage.playerManaBar.setY(battleStage.playerManaBar.getY() + 60.0F);
						battleStage.enemyManaBar.setY(battleStage.enemyManaBar.getY() - 55.0F);
					}
				}
				battleStage.addActor(battleStage.emotePanel);
			}
		};
		// Built after timerTask; the task reads hudStage only when it runs.
		this.hudStage = new BattleStage(this, batch);
	}

	/**
	 * Only queues loads; buildScene reads the assets with get, so loading must finish in between,
	 * and setNames must come first because name2 is part of an affiliation texture path.
	 */
	public final void loadAssets() {
		this.textureParams = new TextureLoader.TextureParameter();
		// Textures, model textures and fonts all use linear filtering without mipmaps.
		this.textureParams.genMipMaps = false;
		this.textureParams.magFilter = Texture.TextureFilter.Linear;
		this.textureParams.minFilter = Texture.TextureFilter.Linear;
		this.modelParams = new ModelLoader.ModelParameters();
		this.modelParams.textureParameter.genMipMaps = false;
		this.modelParams.textureParameter.magFilter = Texture.TextureFilter.Linear;
		this.modelParams.textureParameter.minFilter = Texture.TextureFilter.Linear;
		BitmapFontLoader.BitmapFontParameter fontParams = new BitmapFontLoader.BitmapFontParameter();
		fontParams.magFilter = Texture.TextureFilter.Linear;
		fontParams.minFilter = Texture.TextureFilter.Linear;
		game.modelAssets.load("font/roboto.fnt", BitmapFont.class, fontParams);
		game.modelAssets.load("font/roboto-30.fnt", BitmapFont.class, fontParams);
		game.modelAssets.load("font/roboto-25.fnt", BitmapFont.class, fontParams);
		game.modelAssets.load("font/roboto_black.fnt", BitmapFont.class, fontParams);
		game.modelAssets.load("skin/cinzel.fnt", BitmapFont.class, fontParams);
		game.modelAssets.load("skin/cinzel-50-extended.fnt", BitmapFont.class, fontParams);
		game.modelAssets.load("skin/cinzel-80-extended.fnt", BitmapFont.class, fontParams);
		game.modelAssets.load("skin/stats.fnt", BitmapFont.class, fontParams);
		game.modelAssets.load("model/no_card_description.png", Texture.class, this.textureParams);
		game.modelAssets.load("gui/black_64x64.png", Texture.class);
		// Affiliation art for the logged-in user and for name2, which enemyHud also receives as
		// its affiliation argument.
		this.game.modelAssets.load("affiliation/" + this.game.lobbyScreen.userHolder.userInfo.affiliation + ".jpg", Texture.class, this.textureParams);
		this.game.modelAssets.load("affiliation/" + this.name2 + ".jpg", Texture.class, this.textureParams);
		game.modelAssets.load("gui/game_gui.atlas", TextureAtlas.class);
		game.modelAssets.load("emotes/emotes.atlas", TextureAtlas.class);
		game.modelAssets.load("model/ground.g3db", Model.class, this.modelParams);
		// The desktop sides load only for layout 0; buildBoardModels gets them under the same
		// check, so both checks must stay in step.
		if (ValorArenaGame.screenLayout == 0) {
			game.modelAssets.load("model/ground_desktop/ground_desktop_sides.g3db", Model.class, this.modelParams);
		}
		game.modelAssets.load("model/ground_desktop/arches/arches_enemy.g3db", Model.class, this.modelParams);
		game.modelAssets.load("model/card.g3db", Model.class, this.modelParams);
		game.modelAssets.load("model/card-holder.g3db", Model.class, this.modelParams);
		game.modelAssets.load("model/card-inholder-1.g3db", Model.class, this.modelParams);
		game.modelAssets.load("model/card-inholder-8.g3db", Model.class, this.modelParams);
		game.modelAssets.load("model/card-inholder-16.g3db", Model.class, this.modelParams);
		game.modelAssets.load("model/mana_indicator.g3db", Model.class, this.modelParams);
		game.modelAssets.load("model/next_turn_button.g3db", Model.class, this.modelParams);
		game.modelAssets.load("model/divider.g3db", Model.class, this.modelParams);
		game.modelAssets.load("model/nexus_blue.g3db", Model.class, this.modelParams);
		game.modelAssets.load("model/nexus_red.g3db", Model.class, this.modelParams);
		game.modelAssets.load("model/attack_arrow.g3db", Model.class, this.modelParams);
		game.modelAssets.load("model/1x1Plane.g3db", Model.class, this.modelParams);
		game.modelAssets.load("model/1x1Parallax.g3db", Model.class, this.modelParams);
		// Effects load through ParticleManager with the parameter loadAtlas returns for their
		// atlas; dispose unloads each path in particles.loadedPaths.
		this.particles = new ParticleManager(this);
		ParticleEffectLoader.ParticleEffectLoadParameter parameter = this.particles.loadAtlas("particles/particle_atlas.png");
		this.particles.loadEffect("particles/card_active.pfx", parameter);
		this.particles.loadEffect("particles/nexus_player.pfx", parameter);
		this.particles.loadEffect("particles/nexus_enemy.pfx", parameter);
		this.particles.loadEffect("particles/card_active_board.pfx", parameter);
		this.particles.loadEffect("particles/card_targetted.pfx", parameter);
		this.particles.loadEffect("particles/card_take_damage.pfx", parameter);
		this.particles.loadEffect("particles/mana_add.pfx", parameter);
		this.particles.loadEffect("particles/mana_remove.pfx", parameter);
		this.particles.loadEffect("particles/card_place_on_board.pfx", parameter);
		this.particles.loadEffect("particles/card_heal.pfx", parameter);
		this.particles.loadEffect("particles/card_add_attack.pfx", parameter);
		this.particles.loadEffect("particles/card_place_placeholder.pfx", parameter);
		this.particles.loadEffect("particles/place_placeholder_board.pfx", parameter);
		this.particles.loadEffect("particles/place_placeholder_line.pfx", parameter);
		this.particles.loadEffect("particles/fire.pfx", parameter);
		this.particles.loadEffect("particles/card_destroy.pfx", parameter);
		this.particles.loadEffect("particles/empty_stack_nexus_attack_projectile.pfx", parameter);
		this.particles.loadEffect("particles/card_cant_move.pfx", parameter);
		this.particles.loadEffect("particles/lucent_singularity.pfx", parameter);
		this.particles.loadEffect("particles/nexus_destroy.pfx", parameter);
		this.particles.loadEffect("particles/card_untargettable_board.pfx", parameter);
		// The two card-action effects each use their own atlas.
		ParticleEffectLoader.ParticleEffectLoadParameter parameter2 = this.particles.loadAtlas("card_action/crystalarrow/EnchantedCrystalArrow02.png");
		this.particles.loadEffect("card_action/crystalarrow/ult_particles.pfx", parameter2);
		ParticleEffectLoader.ParticleEffectLoadParameter parameter3 = this.particles.loadAtlas("card_action/obliterator/Siegemode_Obliterator_NarrowBeam.png");
		this.particles.loadEffect("card_action/obliterator/obliterator.pfx", parameter3);
		game.modelAssets.load("music/game-start.ogg", Music.class);
		game.modelAssets.load("music/nexus-destroy.ogg", Music.class);
		game.modelAssets.load("music/spell-heal.ogg", Music.class);
		game.modelAssets.load("music/Demacia_Rising_01.ogg", Music.class);
		game.modelAssets.load("music/noxus.ogg", Music.class);
		game.modelAssets.load("music/09_-_Freljord_01.ogg", Music.class);
		game.modelAssets.load("music/background.ogg", Music.class);
		game.modelAssets.load("sound/game/first_turn.ogg", Sound.class);
		AnnouncerManager announcer = this.musicPlayer;
		AssetManager assets = game.modelAssets;
		// The announcer plays through game.analytics and loads from the same asset manager.
		announcer.player = game.analytics;
		announcer.announcerSound = assets;
		assets.load("sound/announcer/announcer_battle_has_begun.ogg", Sound.class);
		assets.load("sound/announcer/announcer_defeat.ogg", Sound.class);
		assets.load("sound/announcer/announcer_enemy_left.ogg", Sound.class);
		assets.load("sound/announcer/announcer_first_blood.ogg", Sound.class);
		assets.load("sound/announcer/announcer_nexus_under_attack.ogg", Sound.class);
		assets.load("sound/announcer/announcer_victory.ogg", Sound.class);
		AnnouncerPlayer soundPlayer = game.analytics;
		soundPlayer.game.modelAssets.load("sound/common/cards/card_deal_1.ogg", Sound.class);
		soundPlayer.game.modelAssets.load("sound/common/cards/card_deal_2.ogg", Sound.class);
		soundPlayer.game.modelAssets.load("sound/common/ui/no_mana.ogg", Sound.class);
		soundPlayer.game.modelAssets.load("sound/common/ui/emote.ogg", Sound.class);
		soundPlayer.game.modelAssets.load("sound/nexus/nexus_empty_card_stack_attack.ogg", Sound.class);
		soundPlayer.game.modelAssets.load("sound/nexus/nexus_empty_card_stack_hit.ogg", Sound.class);
		// Registers the tween accessors used by the board animations.
		Tween.setCombinedAttributesLimit(6);
		// One waypoint is enough for each camera sweep in IntroStarter, and six combined values
		// fit the camera tweens of type 4, which target six numbers.
		Tween.setWaypointsLimit(1);
		// Registration is global to the tween engine; dispose registers null for the same seven
		// classes.
		Tween.registerAccessor(SceneModel.class, new SceneModelAccessor());
		Tween.registerAccessor(PointLight.class, new PointLightAccessor());
		Tween.registerAccessor(GameCamera.class, new CameraAccessor());
		Tween.registerAccessor(BlendingAttribute.class, new BlendingAttributeAccessor());
		Tween.registerAccessor(Node.class, new NodeAccessor());
		Tween.registerAccessor(SoundInstance.class, new SoundInstanceAccessor());
		Tween.registerAccessor(ParticleObject.class, new ParticleObjectAccessor());
	}

	/**
	 * Runs when the intro timeline completes, or directly from IntroStarter when the fly-over is
	 * skipped.
	 */
	final void advanceIntro() {
		if (introPending || forcedSurrender) {
			// An enemy who left during the intro gives the player the win, a forced surrender
			// gives the loss, and no turn starts.
			if (introPending) {
				musicPlayer.playEnemyLeft();
				enemySurrender();
			} else if (forcedSurrender) {
				playerSurrender();
			}
		} else {
			hudStage.addActor(hudStage.gameControls);
			// addEntity followed by removeValue takes the model out of both cachedModels and
			// entities, so it stops being drawn and the cache is rebuilt without it.
			this.addEntity(this.introCardTwo);
			this.entities.removeValue(this.introCardTwo, true);
			this.addEntity(this.introCardFour);
			this.entities.removeValue(this.introCardFour, true);
			// In PvP only the server is told; the other modes start the first turn here.
			if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.PVP) {
				this.game.matchmaker.send("finishedIntro");
			} else {
				this.prepareTurn();
			}
			PauseMonitor.schedule(this.timerTask, 0.2F);
		}
	}

	public final void prepareTurn() {
		this.hudStage.startMatch();
		this.nextTurn();
	}

	public final void cancelTimers() {
		this.timerTask.release();
		// The null checks let this run before buildScene has made the nexuses.
		if (this.enemyNexus != null) {
			this.enemyNexus.hideBanner();
		}
		if (this.playerNexus != null) {
			this.playerNexus.hideBanner();
		}
	}

	/**
	 * Gives spriteBatch an orthographic projection of the given size, so it must come after
	 * buildScene creates the batch; 800 by 600 maps sprite coordinates 0..800 and 0..600 to the
	 * whole screen.
	 */
	public final void setRenderSize(float f, float f2) {
		this.projectionMatrix.setToOrtho2D(0, 0, f, f2);
		this.spriteBatch.setProjectionMatrix(this.projectionMatrix);
	}

	/**
	 * Clears forced-play cards, resets every card's turn state, bumps turnCount, runs either the
	 * first-turn setup or the start of one side's turn, then restarts the turn timer.
	 */
	public final void nextTurn() {
		if (this.gameOver) {
			return;
		}
		boolean enableInput = true;
		// The turn flag reaches the cards inverted in PvP and as it is in the other modes.
		boolean flipped = !this.playerTurn;
		if (ValorArenaGame.gameMode != ValorArenaGame.GameMode.PVP) {
			flipped = this.playerTurn;
		}
		if (this.playerTurn) {
			this.listener.onRefresh();
		}
		// The loop ends only once destroy takes each forced card out of playerPlayed.
		while (findForcedPlayCard() != null) {
			findForcedPlayCard().destroy(true, false);
		}
		for (BoardCard card : this.playerBoard.getAllCards()) {
			card.resetTurnState(true, flipped);
		}
		for (BoardCard card : this.playerHand) {
			card.resetTurnState(false, flipped);
		}
		for (BoardCard card : this.enemyBoard.getAllCards()) {
			card.resetTurnState(true, flipped);
		}
		for (BoardCard card : this.playerHand) {
			card.setTargeted(false);
		}
		for (BoardCard card : this.playerBoard.getAllCards()) {
			card.setTargeted(false);
		}
		this.turnManager.pickable = false;
		this.turnCount++;
		// First call only (turnCount went from -1 to 0): the opening actions are queued and
		// processed, and the start time is stored in whole seconds.
		if (this.turnCount == 0) {
			this.actionQueue.enqueue(new FirstTurnAction(this, this.listener));
			this.actionQueue.enqueue(new TurnAction(this));
			this.actionQueue.process(this.playerTurn);
			ValorArenaGame.startTime = MathUtils.floor(System.currentTimeMillis() / 1000.0F);
		} else {
			if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.VSAI || ValorArenaGame.gameMode == ValorArenaGame.GameMode.FAKE_VSAI || ValorArenaGame.gameMode == ValorArenaGame.GameMode.TUTORIAL) {
				// With firstPlayer 1 turn 1 is the player's and turn 2 the enemy's; firstPlayer 2
				// swaps that.
				this.playerTurn = (this.turnCount % 2 == 1 && this.firstPlayer == 1) || (this.turnCount % 2 == 0 && this.firstPlayer == 2);
			}
			if (this.playerTurn) {
				if (this.turnCount > 0) {
					// Max mana grows by one per own turn up to twelve, the number of orbs, and the
					// bar is refilled to the new max.
					if (this.playerManaMax < 12) {
						this.playerManaMax++;
					}
					this.setIndicator(this.playerManaMax, true);
					for (BoardCard card : this.playerBoard.getAllCards()) {
						// Board cards start the turn with no attacks left; setPlayable below
						// decides what they may do.
						card.attacksLeft = 0;
					}
					// PvP asks the server for the next card; the AI modes queue SelectTargetAction
					// locally instead.
					if (ValorArenaGame.gameMode != ValorArenaGame.GameMode.VSAI && ValorArenaGame.gameMode != ValorArenaGame.GameMode.FAKE_VSAI && ValorArenaGame.gameMode != ValorArenaGame.GameMode.TUTORIAL) {
						if (this.turnCount > 0) {
							this.game.matchmaker.send("giveMeNextCard");
							for (BoardCard card : this.playerBoard.getAllCards()) {
								card.setPlayable(true, !flipped);
							}
						}
					} else {
						this.actionQueue.enqueue(new SelectTargetAction(this, this.listener));
						this.actionQueue.process(true);
						for (BoardCard card : this.playerBoard.getAllCards()) {
							card.setPlayable(true, !flipped);
						}
					}
					for (BoardCard card : this.playerHand) {
						card.setPlayable(false, !flipped);
					}
					this.listener.onDamage(this.turnCount);
				}
			} else {
				if (this.enemyManaMax < 12) {
					this.enemyManaMax++;
				}
				for (BoardCard card : this.enemyBoard.getAllCards()) {
					card.beginTurnOnEnemyBoard(!flipped);
				}
				this.setIndicator(this.enemyManaMax, false);
				// Enemy draws start late: with secondPlayer 1 from turn 3, with secondPlayer 2
				// from turn 2, and in VSAI or FAKE_VSAI with secondPlayer 1 from turn 1;
				// secondPlayer 2 on turn 2 meets the second test.
				if ((this.turnCount > 2 && this.secondPlayer == 1) || ((this.turnCount >= 2 && this.secondPlayer == 2) || ((ValorArenaGame.gameMode == ValorArenaGame.GameMode.VSAI && this.turnCount > 0 && this.secondPlayer == 1) || (ValorArenaGame.gameMode == ValorArenaGame.GameMode.FAKE_VSAI && this.turnCount > 0 && this.secondPlayer == 1)))) {
					// Only the local modes deal the card here; in PvP nothing is queued.
					if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.VSAI || ValorArenaGame.gameMode == ValorArenaGame.GameMode.FAKE_VSAI || ValorArenaGame.gameMode == ValorArenaGame.GameMode.TUTORIAL) {
						this.actionQueue.enqueue(new DealCardAction(this));
						this.actionQueue.process(false);
					}
					for (BoardCard card : this.playerBoard.getAllCards()) {
						card.setTargeted(false);
					}
					this.listener.onManaChanged(this.turnCount);
				}
			}
		}
		this.matchResult.turns = this.turnCount;
		this.turnManager.startTimer();
		// Board input is on for the first turn and for player turns, off on enemy turns.
		this.boardTouchInput.inputEnabled = this.turnCount != 0 && !this.playerTurn ? false : enableInput;
	}

	/**
	 * Sets a side's mana to an absolute value: updates that side's bar against its max, stores the
	 * count and fills the first i orbs.
	 */
	public final void setIndicator(int i, boolean z) {
		if (z) {
			this.hudStage.playerManaBar.setMana(i, this.playerManaMax);
			this.playerManaCount = i;
		} else {
			this.hudStage.enemyManaBar.setMana(i, this.enemyManaMax);
			this.enemyManaCount = i;
		}
		updateOrbs(z ? this.playerMana : this.enemyMana, i);
	}

	/**
	 * Adds a signed amount to the side's current mana with no clamp; a count above twelve fills
	 * every orb, and zero or less fills none.
	 */
	public final void addIndicator(int i, boolean z) {
		Array<ManaOrb> orbs;
		int i2;
		if (z) {
			this.playerManaCount += i;
			i2 = this.playerManaCount;
			orbs = this.playerMana;
			this.hudStage.playerManaBar.setMana(this.playerManaCount, this.playerManaMax);
		} else {
			this.enemyManaCount += i;
			i2 = this.enemyManaCount;
			orbs = this.enemyMana;
			this.hudStage.enemyManaBar.setMana(this.enemyManaCount, this.enemyManaMax);
		}
		updateOrbs(orbs, i2);
	}

	/**
	 * Fills orbs in list order: with i 3 and twelve orbs the first three are filled and nine
	 * emptied. Marking each orb dirty makes the next draw rebuild modelCache, since the orbs are
	 * cached models.
	 */
	private static void updateOrbs(Array<ManaOrb> orbs, int i) {
		int i2 = 0;
		for (ManaOrb orb : orbs) {
			if (i2 < i) {
				orb.setFilled(true, false);
				orb.dirty = true;
				i2++;
			} else {
				orb.setFilled(false, false);
				orb.dirty = true;
			}
		}
	}

	@Override
	public final void act() {
		// The delta is capped at 0.1 s, so a 0.5 s stall moves tweens, buffs and the HUD only 0.1
		// s ahead.
		float min = Math.min(Gdx.graphics.getDeltaTime(), 0.1F);
		if (ValorArenaGame.useNativeWindow && this.cameraController != null) {
			this.cameraController.update(5.0F * min);
		}
		if (this.game != null && this.game.musicPlayer != null) {
			// game.musicPlayer is the tween manager the intro, camera and projectile timelines
			// start on; this call is what moves them.
			this.game.musicPlayer.update(min);
		}
		if (ValorArenaGame.isLoggedIn) {
			System.currentTimeMillis();
		}
		for (SceneModel model : this.entities) {
			if (model != null) {
				model.handleKeys(min);
			}
		}
		if (this.enemyBoard != null) {
			// Buffs tick on both boards every frame, enemy side first.
			for (BoardCard card : this.enemyBoard.getAllCards()) {
				if (card != null) {
					card.tickBuff(min);
				}
			}
		}
		if (this.playerBoard != null) {
			for (BoardCard card : this.playerBoard.getAllCards()) {
				if (card != null) {
					card.tickBuff(min);
				}
			}
		}
		if (this.hudStage != null) {
			// The HUD stage acts before this stage's own actors.
			this.hudStage.act(min);
		}
		super.act(min);
	}

	@Override
	public final void draw() {
		float min = Math.min(Gdx.graphics.getDeltaTime(), 0.1F);
		// Nothing is drawn before buildScene sets isReady or after dispose.
		if (!this.disposed && this.isReady) {
			if (ValorArenaGame.isLoggedIn) {
				this.profiler.reset();
			}
			getViewport().apply(false);
			if (ValorArenaGame.isLoggedIn) {
				System.currentTimeMillis();
			}
			// One dirty cached model is enough to rebuild the whole cache; the rebuild clears
			// every model's flag.
			for (SceneModel model : this.cachedModels) {
				if (model.dirty) {
					this.dirty = true;
				}
			}
			if (this.dirty) {
				this.modelCache.begin();
				for (SceneModel model : this.cachedModels) {
					this.modelCache.add(model);
					model.dirty = false;
				}
				this.modelCache.end();
				this.dirty = false;
			}
			this.game.spriteViewport.apply(false);
			renderScene(min);
			this.hudStage.getViewport().apply(false);
			// Clearing depth, and the coverage buffer when coverage sampling is on, keeps the
			// board's depth values from hiding the HUD drawn next.
			Gdx.gl.glClear((Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0) | GL20.GL_DEPTH_BUFFER_BIT);
			this.hudStage.draw();
			this.redrawRequested = false;
			// Renders the board as seen from above the player's nexus into the game's frame buffer.
			if (this.redrawRequested) {
				this.redrawRequested = false;
				this.game.frameBuffer.begin();
				Matrix4 matrix4 = new Matrix4(this.camera.projection);
				Vector3 target = new Vector3(this.camera.target);
				Vector3 position = new Vector3(this.camera.position);
				Quaternion orientation = new Quaternion(this.camera.orientation);
				this.camera.setPosition(this.playerNexus.position.x, this.playerNexus.position.y + 25.0F, this.playerNexus.position.z + 20.0F);
				this.camera.lookAt(this.playerNexus.position.x, this.playerNexus.position.y, this.playerNexus.position.z + 5.0F);
				this.camera.update();
				getViewport().apply(false);
				renderScene(min);
				ValorArenaGame currentGame = this.game;
				currentGame.isLoadingDone = true;
				currentGame.frameBuffer.end();
				this.camera.projection.set(matrix4);
				this.camera.lookAt(target);
				GameCamera.restorePosition(position);
				GameCamera.restoreOrientation(orientation);
				this.camera.update();
			}
		}
	}

	/**
	 * Draws lit models first, the static cache then the entities, then effect models and particles
	 * in a second batch, both with the current camera.
	 */
	private void renderScene(float f) {
		System.currentTimeMillis();
		this.modelBatch.begin(this.camera);
		this.modelBatch.render(this.modelCache, this.modelEnv);
		this.modelBatch.render(this.entities, this.modelEnv);
		this.modelBatch.end();
		this.effectBatch.begin(this.camera);
		this.effectBatch.render(this.effectEntities);
		// The particle simulation advances only when isMuted is not set; the system is rendered
		// either way.
		if (!ValorArenaGame.isMuted) {
			this.particles.system.begin();
			this.particles.update(f);
			this.particles.system.end();
		}
		this.effectBatch.render(this.particles.system, this.modelEnv);
		this.effectBatch.end();
	}

	@Override
	public final void dispose() {
		// Set first so a draw during teardown renders nothing.
		this.disposed = true;
		PauseMonitor.flush();
		clear();
		// Only particle effect paths are unloaded from the asset manager here.
		for (String path : this.particles.loadedPaths) {
			this.game.modelAssets.unload(path);
		}
		if (this.modelBatch != null) {
			this.modelBatch.dispose();
		}
		if (this.modelCache != null) {
			this.modelCache.dispose();
		}
		if (this.actionQueue != null) {
			this.actionQueue.actions.clear();
		}
		if (this.playerBoard != null) {
			this.playerBoard.dispose();
		}
		if (this.enemyBoard != null) {
			this.enemyBoard.dispose();
		}
		for (SceneModel model : this.cachedModels) {
			model.dispose();
		}
		for (SceneModel model : this.entities) {
			if (model != null) {
				model.dispose();
			}
		}
		// Registering null unregisters the accessors added in loadAssets.
		Tween.registerAccessor(SceneModel.class, null);
		Tween.registerAccessor(PointLight.class, null);
		Tween.registerAccessor(GameCamera.class, null);
		Tween.registerAccessor(BlendingAttribute.class, null);
		Tween.registerAccessor(Node.class, null);
		Tween.registerAccessor(SoundInstance.class, null);
		Tween.registerAccessor(ParticleObject.class, null);
		this.cachedModels.clear();
		this.playerHand.clear();
		this.playerSlots.clear();
		this.opponentHand.clear();
		this.enemySlots.clear();
		this.entities.clear();
		this.playerMana.clear();
		this.enemyMana.clear();
		this.deckT.clear();
		this.playerPlayed.clear();
		this.playerGraveyard.clear();
		Array<Music> loadedMusic = new Array<>();
		this.game.modelAssets.getAll(Music.class, loadedMusic);
		for (Music music : loadedMusic) {
			music.stop();
		}
		// From here on getValorArenaGame returns null.
		this.game = null;
		super.dispose();
	}

	@Override
	public final Camera getCamera() {
		return this.camera;
	}

	public final Array<SceneModel> getEntities() {
		return this.entities;
	}

	public final ValorArenaGame getValorArenaGame() {
		return this.game;
	}

	public final void setListener(TurnCallbacks listener) {
		this.listener = listener;
	}

	public final Array<BoardCard> getOpponentHand() {
		return this.opponentHand;
	}

	/**
	 * Lays out playerHand when z is set, otherwise playerSlots, giving each card its index and the
	 * list size and passing z2 through; three cards get indexes 0, 1, 2 with total 3, and 3 is
	 * returned.
	 */
	public final int arrangeHand(boolean z, boolean z2) {
		int i;
		if (z) {
			i = this.playerHand.size;
			for (BoardCard card : this.playerHand) {
				card.layoutInHand(this.playerHand.indexOf(card, true), i, z2);
			}
		} else {
			i = this.playerSlots.size;
			for (BoardCard card2 : this.playerSlots) {
				card2.layoutInHand(this.playerSlots.indexOf(card2, true), i, z2);
			}
		}
		return i;
	}

	public final Array<BoardCard> getEnemySlotsCards() {
		return this.enemySlots;
	}

	/**
	 * Moves a model from the static cache to the per-frame list; a model not in cachedModels is
	 * left alone. Marking the stage dirty rebuilds the cache without it.
	 */
	public final void addEntity(SceneModel model) {
		if (this.cachedModels.contains(model, true)) {
			this.cachedModels.removeValue(model, true);
			this.entities.add(model);
			model.dirty = false;
			this.dirty = true;
		}
	}

	public final Array<ManaOrb> getPlayerDeck() {
		return this.playerMana;
	}

	public final Array<ManaOrb> getEnemyDeck() {
		return this.enemyMana;
	}

	public final ParticleManager getParticles() {
		return this.particles;
	}

	/**
	 * True when the player has enough mana and, for a minion, a selected slot that is empty; 3
	 * mana against a cost of 4 gives false, while a non-minion costing 3 with 3 mana gives true
	 * whatever the slots.
	 */
	public final boolean canPlay(BoardCard card) {
		return this.playerManaCount >= card.cardData.mana && (!card.cardData.isMinion || this.playerBoard.selectedSlot != null && this.playerBoard.selectedSlot.card == null);
	}

	/**
	 * Maps a pixel x to normalized device x: with width 800, 0 gives -1, 400 gives 0 and 800 gives
	 * 1.
	 */
	public static float toGlX(float f) {
		return f / Gdx.graphics.getWidth() * 2.0F - 1.0F;
	}

	/**
	 * Same for y, negated because pixel y grows downward: with height 600, 0 gives 1 and 600 gives
	 * -1.
	 */
	public static float toGlY(float f) {
		return -(f / Gdx.graphics.getHeight() * 2.0F - 1.0F);
	}

	/**
	 * During play back opens the HUD menu; after the match it leaves with matchResult when a
	 * result is shown, otherwise with no stats.
	 */
	public final void onBack() {
		if (!this.gameOver) {
			if (this.hudStage != null) {
				this.hudStage.openMenu();
			}
		} else if (this.showResult) {
			if (this.game != null && this.matchResult != null) {
				this.game.endGame(this.matchResult);
			}
		} else {
			this.game.endGame((MatchStats) null);
		}
	}

	public final void setInputEnabled(boolean z) {
		this.boardTouchInput.inputEnabled = z;
	}

	public final void endGame(boolean playerWon, boolean surrendered) {
		// A win by enemy surrender plays the enemy-left line.
		if (playerWon && surrendered) {
			this.musicPlayer.playEnemyLeft();
		}
		if (!this.gameOver) {
			this.gameOver = true;
		}
		this.game.stageController.overlay.close();
		this.hudStage.hideControls();
		this.cancelTimers();
		this.redrawRequested = true;
		// The queue is cleared and dropped, so no pending action runs after the match.
		if (this.actionQueue != null) {
			this.actionQueue.clear();
			this.actionQueue = null;
		}
		// Walks backwards because destroy may take cards out of entities; only exact BoardCard
		// instances are destroyed, not subclasses.
		for (int i = this.entities.size - 1; i >= 0; i--) {
			if (this.entities.get(i).getClass() == BoardCard.class) {
				((BoardCard) this.entities.get(i)).destroy(false, true);
			}
		}
		// Banners are removed only when both nexuses and both banners exist.
		if (!(this.enemyNexus == null || this.enemyNexus.banner == null || this.playerNexus == null || this.playerNexus.banner == null)) {
			this.enemyNexus.banner.remove();
			this.playerNexus.banner.remove();
			if (playerWon) {
				this.playerNexus.playDestroyEffect();
			} else {
				this.enemyNexus.playDestroyEffect();
			}
		}
		this.playerWon = playerWon;
		this.surrendered = surrendered;
		this.matchResult.won = playerWon;
		this.matchResult.surrendered = surrendered;
		this.matchResult.finished = true;
		// The result is decided: a later pause no longer surrenders, and the announcer no longer speaks for the match.
		this.game.isGameActive = false;
		this.game.gameLoaded = false;
	}

	/**
	 * Stops the turn timer, sends further input only to the HUD and marks the match over. In PvP
	 * it reports the win to challenges, acknowledges it to the matchmaker and returns without
	 * endGame or showResult; other modes end the match here.
	 */
	public final void win() {
		if (!this.gameOver) {
			this.turnManager.resetTimer();
			this.turnManager.stopTimer();
			this.boardTouchInput.inputEnabled = false;
			Gdx.input.setInputProcessor(this.hudStage);
			this.gameOver = true;
			if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.PVP) {
				this.game.network.report(ChallengeManager.ChallengeType.WIN_SOME_GAMES, 1, null, null);
				this.game.matchmaker.send("acknowledgeWin", "false");
				return;
			}
			this.showResult = true;
			this.endGame(true, false);
		}
	}

	/**
	 * Mirror of win without the challenge report.
	 */
	public final void lose() {
		if (!this.gameOver) {
			this.turnManager.resetTimer();
			this.turnManager.stopTimer();
			this.boardTouchInput.inputEnabled = false;
			Gdx.input.setInputProcessor(this.hudStage);
			this.gameOver = true;
			if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.PVP) {
				this.game.matchmaker.send("acknowledgeLose", "false");
				return;
			}
			this.showResult = true;
			this.endGame(false, false);
		}
	}

	/**
	 * Unlike win, PvP still ends the match locally after acknowledging, and the announcer line
	 * plays even when the match is already over.
	 */
	public final void enemySurrender() {
		this.musicPlayer.playEnemyLeft();
		Gdx.app.log("enemySurrender", "gameOver: " + this.gameOver);
		if (!this.gameOver) {
			this.boardTouchInput.inputEnabled = false;
			Gdx.input.setInputProcessor(this.hudStage);
			this.surrendered = true;
			this.gameOver = true;
			if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.PVP) {
				Gdx.app.log("enemySurrender", "sending acknowledgeWin");
				this.game.matchmaker.send("acknowledgeWin", "true");
			}
			this.showResult = true;
			this.endGame(true, true);
		}
	}

	/**
	 * With the match running and no forced surrender, PvP acknowledges and waits three seconds for
	 * a result before returning to the lobby, and other modes end at once; with forcedSurrender
	 * set, or gameOver already set, control reaches the last two lines and endGame runs.
	 */
	public final void playerSurrender() {
		if (!this.gameOver) {
			this.game.lobbyStageFactory.logEvent("surrender", new String[0]);
			this.boardTouchInput.inputEnabled = false;
			// In this mode buildScene made the listener a TutorialScreen, so the cast holds.
			if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.TUTORIAL) {
				((TutorialScreen) this.listener).removeOverlay();
			}
			Gdx.input.setInputProcessor(this.hudStage);
			this.gameOver = true;
			this.surrendered = true;
			if (!this.forcedSurrender) {
				if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.PVP) {
					this.game.matchmaker.send("acknowledgeLose", "true");
					PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
						@Override
						public final void run() {
							// Unless the server's answer has shown the result by then.
							if (!BattleStage2.this.showResult)
								BattleStage2.this.game.stageController.returnToLobby(true);
						}
					}, 3.0F);
					return;
				}
				this.showResult = true;
				this.endGame(false, true);
				return;
			}
		}
		this.showResult = true;
		this.endGame(false, true);
	}

	public final NexusObject getPlayerNexus() {
		return this.playerNexus;
	}

	public final NexusObject getEnemyNexus() {
		return this.enemyNexus;
	}

	/**
	 * Builds the card on the render thread through postRunnable, so it exists a frame later, not
	 * when this returns; z picks the player's side and the uid joins the current milliseconds with
	 * the card name.
	 */
	public final void spawnCard(final String str, final boolean z) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public final void run() {
				BoardCard card = new BoardCard(BattleStage2.this);
				card.uid = System.currentTimeMillis() + "-" + str;
				card.setPlayerSide(z);
				card.placeInHand(0);
				card.loadCard(str);
				// A card that can cast its ultimate goes to targeting on the player side or to
				// drawCard on the enemy side and returns, so only the other path schedules a
				// CardUpdateTask two seconds later.
				if (UltiChecker.canCastUlti(card, z, playerBoard, enemyBoard)) {
					if (z) {
						playerDeck.add(card);
						playerPlayed.add(card);
						card.cancelPlay();
						card.playState = 1;
						card.targetState = 1;
						card.setTargeted(true);
						return;
					}
					playerGraveyard.add(card);
					card.drawCard();
					return;
				} else if (z) {
					playerPlayed.add(card);
					card.cancelPlay();
				} else {
					playerGraveyard.add(card);
					card.drawCard();
				}
				PauseMonitor.schedule(new CardUpdateTask(card), 2.0F);
			}
		});
	}

	/**
	 * Same search as findForcedPlayCard, reduced to yes or no.
	 */
	public final boolean hasForcedPlayCard() {
		for (BoardCard card : this.playerPlayed) {
			if (card.cardData.forcedPlayNow) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Searches playerPlayed when z is set, playerGraveyard otherwise, and returns the first card
	 * with forcedPlayNow, or null.
	 */
	public final BoardCard getForcedCard(boolean z) {
		for (BoardCard card : z ? this.playerPlayed : this.playerGraveyard) {
			if (card.cardData.forcedPlayNow) {
				return card;
			}
		}
		return null;
	}

	private BoardCard findForcedPlayCard() {
		for (BoardCard card : this.playerPlayed) {
			if (card.cardData.forcedPlayNow) {
				return card;
			}
		}
		return null;
	}

	public final void setNames(String name1, String name2) {
		this.name1 = name1;
		this.name2 = name2;
	}

	public final void playNexusAttack(Action2 action, boolean fromPlayer) {
		// A queued action is finished at once so the queue can go on during the animation; without
		// one the turn timer is reset instead.
		if (action != null) {
			action.finish();
		} else {
			this.turnManager.resetTimer();
		}
		// The projectile comes from pool 12 and goes back after 3 s, well after its 1 s flight
		// ends.
		ParticleObject projectile = (ParticleObject) this.effectPools.get(12).obtain();
		projectile.setScale(2.5F, 2.5F, 2.5F);
		// Starts 5 units above the attacking side's card holder.
		projectile.setPosition((fromPlayer ? playerNexusCard.position : enemyNexusCard.position).x, (fromPlayer ? playerNexusCard.position : enemyNexusCard.position).y + 5.0F, (fromPlayer ? playerNexusCard.position : enemyNexusCard.position).z);
		this.particles.add(projectile);
		projectile.start();
		this.particles.release(projectile, 3.0F, this.effectPools.get(12));
		// The second argument is the holder's x over cardStackOffset over 2: x 25 gives 0.25.
		this.game.analytics.playVolume("sound/nexus/nexus_empty_card_stack_attack.ogg", (fromPlayer ? playerNexusCard.position : enemyNexusCard.position).x / cardStackOffset / 2.0F);
		// Arcs the projectile from the card stack to the opposing nexus.
		Timeline sequence = Timeline.createSequence();
		// The midpoint is drawn per axis from a triangular distribution between the holder and the
		// target nexus, with y up to 30 above the nexus, so each arc differs.
		Tween rise = Tween.to(projectile, 1, 0.5F)
				.target(MathUtils.randomTriangular((fromPlayer ? playerNexusCard.position : enemyNexusCard.position).x, (fromPlayer ? enemyNexus.position : playerNexus.position).x),
				MathUtils.randomTriangular((fromPlayer ? playerNexusCard.position : enemyNexusCard.position).y, (fromPlayer ? enemyNexus.position : playerNexus.position).y + 30.0F),
				MathUtils.randomTriangular((fromPlayer ? playerNexusCard.position : enemyNexusCard.position).z, (fromPlayer ? enemyNexus.position : playerNexus.position).z));
		rise.ease(TweenEquations.easeInCubic);
		sequence.push(rise);
		// The second half lands 5 above the target nexus, eased out so it slows on arrival.
		Tween fall = Tween.to(projectile, 1, 0.5F).target((fromPlayer ? enemyNexus.position : playerNexus.position).x, (fromPlayer ? enemyNexus.position : playerNexus.position).y + 5.0F, (fromPlayer ? enemyNexus.position : playerNexus.position).z);
		fall.ease(TweenEquations.easeOutCubic);
		sequence.push(fall);
		sequence.setCallback((fromPlayer ? enemyNexus : playerNexus).hitCallback(projectile));
		// Runs on the shared tween manager, which act advances.
		sequence.start(this.game.musicPlayer);
	}

	public final void showMessage(String emote) {
		this.hudStage.emotePanel.playEmote(false, emote);
	}

	/** Queued after a PvP draw; finishing it lets the queue go on. */
	public final Action2 continueAction = new Action2(this) {
		@Override
		public void execute() {
			finish();
		}
	};

	public LightRig lightRig;

	/** Stops the board's tweens in the shared tween manager, so none calls into the board once it is gone. */
	public final void stopTweens() {
		aurelienribon.tweenengine.TweenManager tweens = this.game.musicPlayer;
		tweens.killTarget(this.camera);
		tweens.killTarget(this.backgroundMusic);
		for (PointLight light : this.lightRig.lights) {
			tweens.killTarget(light);
		}
		// Every list that can hold a SceneModel is swept; a model in two lists is simply killed
		// twice.
		for (Array<? extends SceneModel> models : new Array[]{this.entities, this.cachedModels, this.playerDeck, this.playerHand, this.opponentHand, this.playerSlots, this.enemySlots, this.playerGraveyard, this.playerPlayed}) {
			for (SceneModel model : models) {
				tweens.killTarget(model);
			}
		}
	}

	/**
	 * Builds the match once game.modelAssets holds everything loadAssets queued: renderer, pools,
	 * queue, boards, nexuses, card stacks, mana orbs, end-turn button, lights, intro models, HUD
	 * widgets and the turn listener of the current mode. Then the intro starts.
	 */
	public final void buildScene() {
		AssetManager assets = this.game.modelAssets;
		this.camera.near = 1.0F;
		this.camera.far = 1000.0F;
		// This resting pose is the one IntroStarter snaps to or settles back on.
		this.camera.setPosition(0.0F, 52.0F, 7.0F);
		this.camera.lookAt(0.0F, 0.0F, 3.0F);
		this.camera.fieldOfView = 90.0F;
		this.camera.update();
		this.spriteBatch = new SpriteBatch();
		this.cardRenderer = new CardRenderer(this.spriteBatch, assets, assets);
		this.modelBatch = new ModelBatch();
		this.effectBatch = new ModelBatch();
		this.modelCache = new ModelCache();
		this.modelEnv = new Environment();
		// Ambient plus one directional light; the point lights added later go into the shared
		// pointLights attribute, so changing them changes the lighting.
		this.modelEnv.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.6F, 0.6F, 0.6F, 1.0F));
		this.modelEnv.add(new DirectionalLight().set(0.7F, 0.7F, 0.7F, -0.3F, -1.0F, -0.2F));
		this.pointLights = new PointLightsAttribute();
		this.modelEnv.set(this.pointLights);
		this.effectPools = new PoolManager(this, null);
		this.actionQueue = new ActionQueue(this);
		this.playerBoard = new BoardLanes(this, true);
		this.enemyBoard = new BoardLanes(this, false);
		buildBoardModels(assets);
		buildHud(assets);
		// CardSpawner is called twenty times per side with indexes 0 to 19; the holders then show
		// the sizes of opponentHand and enemySlots.
		for (int i = 0; i < 20; i++) {
			CardSpawner.spawnCard(true, this, i);
			CardSpawner.spawnCard(false, this, i);
		}
		this.playerNexusCard.updateCount(this.opponentHand.size);
		this.enemyNexusCard.updateCount(this.enemySlots.size);
		// Both sides start at zero mana with every orb empty.
		this.setIndicator(0, true);
		this.setIndicator(0, false);
		if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.TUTORIAL) {
			this.listener = new TutorialScreen(this);
		} else if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.PVP) {
			this.listener = new PassiveTurnCallbacks(this);
		} else {
			this.listener = new EnemyDeck(this, ValorArenaGame.gameMode == ValorArenaGame.GameMode.FAKE_VSAI ? -1 : 1);
			// The emote replies weigh the time since the last one; the match start counts as the first.
			this.matchState.lastTimestamp = System.currentTimeMillis();
		}
		// The HUD comes first in the multiplexer, so a touch it handles never reaches the board.
		Gdx.input.setInputProcessor(new InputMultiplexer(this.hudStage, this.boardTouchInput));
		// From here on draw renders the scene.
		this.isReady = true;
		this.game.analytics.playMusic("music/game-start.ogg");
		// The intro starts on a later frame through postRunnable.
		Gdx.app.postRunnable(new IntroStarter(this));
	}

	/** The 3D board: ground, divider with its lights, intro banners, nexuses, card holders, mana orbs and the end-turn button. */
	private void buildBoardModels(AssetManager assets) {
		SceneModel ground = new SceneModel(assets.get("model/ground.g3db", Model.class), 0, false);
		// Ground, desktop sides and both arches share the offset x -3, y -2.
		ground.setPosition(-3.0F, -2.0F, 0.0F);
		this.cachedModels.add(ground);
		if (ValorArenaGame.screenLayout == 0) {
			SceneModel sides = new SceneModel(assets.get("model/ground_desktop/ground_desktop_sides.g3db", Model.class), 0, false);
			sides.setPosition(-3.0F, -2.0F, 0.0F);
			this.cachedModels.add(sides);
		}
		this.lightRig = new LightRig(this, assets.get("model/divider.g3db", Model.class));
		this.cachedModels.add(this.lightRig);
		// Two warm lights at x -33 and 27, 4 up, intensity 150, each with a fire effect on the
		// ground below and a flash listener; each light goes into pointLights and into the rig's
		// list, which stopTweens sweeps.
		for (int i = 0; i < 2; i++) {
			float x = i == 0 ? -33.0F : 27.0F;
			PointLight light = new PointLight().set(1.0F, 0.6F, 0.3F, x, 4.0F, 0.0F, 150.0F);
			this.pointLights.lights.add(light);
			this.lightRig.lights.add(light);
			LightRig.LightFlashListener flash = this.lightRig.new LightFlashListener(light);
			this.lightRig.effects.add(flash);
			// The flash listener is started by calling it once as if a tween had completed.
			flash.onEvent(TweenCallback.COMPLETE, null);
			ParticleObject fire = new ParticleObject(assets.get("particles/fire.pfx", ParticleEffect.class).copy());
			fire.setPosition(x, 0.0F, 0.0F);
			this.particles.add(fire);
			fire.start();
		}
		Model parallax = assets.get("model/1x1Parallax.g3db", Model.class);
		this.introCardOne = new AffiliationBanner(this, parallax, true);
		this.introCardTwo = new AffiliationBanner(this, parallax, false);
		Model arches = assets.get("model/ground_desktop/arches/arches_enemy.g3db", Model.class);
		// One arch model rotated 180° at z 45, the other at z -47; PostIntroCallback removes the
		// first and advanceIntro the second.
		this.introCardThree = new SceneModel(arches, 0, false);
		this.introCardThree.setRotation(0.0F, 180.0F, 0.0F);
		this.introCardThree.setPosition(-3.0F, -2.0F, 45.0F);
		this.introCardFour = new SceneModel(arches, 0, false);
		this.introCardFour.setPosition(-3.0F, -2.0F, -47.0F);
		this.cachedModels.add(this.introCardOne);
		this.cachedModels.add(this.introCardTwo);
		this.cachedModels.add(this.introCardThree);
		this.cachedModels.add(this.introCardFour);
		this.playerNexus = new NexusObject(assets.get("model/nexus_red.g3db", Model.class), 6, this);
		this.enemyNexus = new NexusObject(assets.get("model/nexus_blue.g3db", Model.class), 5, this);
		// Nexuses are entities, drawn each frame rather than cached.
		this.entities.add(this.playerNexus);
		this.entities.add(this.enemyNexus);
		ParticleObject ownAura = new ParticleObject(assets.get("particles/nexus_player.pfx", ParticleEffect.class).copy());
		ownAura.setPosition(this.enemyNexus.position.x, this.enemyNexus.position.y, this.enemyNexus.position.z);
		this.particles.add(ownAura);
		ownAura.start();
		ParticleObject enemyAura = new ParticleObject(assets.get("particles/nexus_enemy.pfx", ParticleEffect.class).copy());
		enemyAura.setPosition(this.playerNexus.position.x, this.playerNexus.position.y, this.playerNexus.position.z);
		this.particles.add(enemyAura);
		enemyAura.start();
		this.playerNexusCard = new CardHolder(this, true);
		this.enemyNexusCard = new CardHolder(this, false);
		this.cachedModels.add(this.playerNexusCard);
		this.cachedModels.add(this.enemyNexusCard);
		Model orb = assets.get("model/mana_indicator.g3db", Model.class);
		// Twelve orbs per side, the same cap nextTurn puts on max mana; they start empty and join
		// the cached models.
		for (int i = 0; i < 12; i++) {
			this.playerMana.add(new ManaOrb(this, orb, true, i));
			this.enemyMana.add(new ManaOrb(this, orb, false, i));
		}
		for (int i = 0; i < 12; i++) {
			this.playerMana.get(i).setFilled(false, true);
			this.enemyMana.get(i).setFilled(false, true);
			this.cachedModels.add(this.playerMana.get(i));
			this.cachedModels.add(this.enemyMana.get(i));
		}
		this.turnManager = new TurnTimer(assets.get("model/next_turn_button.g3db", Model.class), this);
		this.entities.add(this.turnManager);
		// The end-turn button is an entity and is also kept in playerDeck.
		this.playerDeck.add(this.turnManager);
	}

	/** The HUD widgets, the cinema bars the intro slides away, and both affiliation banners. */
	private void buildHud(AssetManager assets) {
		BattleStage hud = this.hudStage;
		// The mana bars are built here but only added to the HUD by timerTask after the intro.
		hud.playerManaBar = new CardCounter(this);
		hud.enemyManaBar = new CardCounter(this);
		hud.emotePanel = new EmotePanel(hud);
		hud.emotePanel.setPosition(10.0F, hud.getHeight() * 0.75F);
		hud.firstTurnBanner = new FirstTurnBanner(this);
		hud.spinner = new Spinner(this);
		hud.addActor(hud.spinner);
		Texture black = assets.get("gui/black_64x64.png", Texture.class);
		// Two black bars each 15% of the HUD height, one at y 0 and one at 85%; with height 1000
		// they are 150 high at y 0 and 850. IntroStarter slides them away and removes them.
		this.topBanner = new Image(black);
		this.topBanner.setBounds(0.0F, 0.0F, hud.getWidth(), hud.getHeight() * 0.15F);
		this.bottomBanner = new Image(black);
		this.bottomBanner.setBounds(0.0F, hud.getHeight() * 0.85F, hud.getWidth(), hud.getHeight() * 0.15F);
		hud.addActor(this.topBanner);
		hud.addActor(this.bottomBanner);
		UserInfoJson user = this.game.profile.player.info;
		// A null display name becomes an empty string; the enemy banner takes name1 and name2.
		this.playerHud = new com.dalderel.valorarena2.hud.AffiliationBanner(this, user.display_name == null ? "" : user.display_name, user.affiliation);
		this.enemyHud = new com.dalderel.valorarena2.hud.AffiliationBanner(this, this.name1, this.name2);
	}
}
