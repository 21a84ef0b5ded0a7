package com.dalderel.valorarena2;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.UBJsonReader;
import com.dalderel.valorarena2.Util.TextureSuffixModelLoader;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.dalderel.valorarena2.Util.AppContext;
import com.dalderel.valorarena2.Util.DistanceFieldShader;
import com.dalderel.valorarena2.Util.MatchStats;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.Util.RewardBundle;
import com.dalderel.valorarena2.dialogs.GameResultsPanel;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.UserInfoJson;
import com.dalderel.valorarena2.announcer.AnnouncerPlayer;
import com.dalderel.valorarena2.challenges.ChallengeManager;
import com.dalderel.valorarena2.enemy.PointCallback;
import com.dalderel.valorarena2.enemy.SocketEventHandler;
import com.dalderel.valorarena2.camera.GameCamera;
import com.dalderel.valorarena2.lobby.BattleStage2;
import com.dalderel.valorarena2.lobby.LobbyOverlay;
import com.dalderel.valorarena2.lobby.LobbyStage;
import com.dalderel.valorarena2.platform.PlatformBridge;
import com.dalderel.valorarena2.platform.PlatformHooks;
import com.dalderel.valorarena2.platform.TaskTimer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

/** The application root: global settings, shared services and the switch between lobby and battle. */
public class ValorArenaGame extends Game {

    public enum GameMode {PVP, VSAI, FAKE_VSAI, TUTORIAL}

    /** host:port of the game server; null keeps the addresses written in the code. Read from "valorarena.server". */
    public static String serverHost = System.getProperty("valorarena.server");

    public static GameMode gameMode = GameMode.PVP;
    public static int screenLayout;
    public static float[] screenSize = new float[4];
    public static float volume = 1f;
    public static boolean useSmallTextures;
    public static boolean isPaused;
    public static boolean isLoggedIn, isMuted, useNativeWindow, isFocused, isConnected, highDensity, canSwitchMode;
    public static int activeMatchCount, endgameTaskFlag, startToggled, debugLevel = 1, selectedMode, testScenario;
    public static int lastTickTime, startTime;
    public static boolean inGame, inLobby, inTutorial, inReplay, inShop, rankedMode, spectating, adsRemoved, loggedIn,
            openedFromNotification;
    public static String notificationMessage, updateMessage, roomId, opponentId, opponentName, opponentDeck, apiKey,
            appVersion, serverKey, statusText, errorText;
    public static String[] pendingRewards = new String[0];
    public static String sessionToken;
    public static String[] playerNames = new String[0];
    public static String hashSalt;
    /** How long a PvP search waits for another player, in seconds. */
    static final float SEARCH_SECONDS = 20f;

    public final PlatformHooks lobbyStageFactory;
    public final PlatformBridge matchmaker;
    public final TaskTimer taskTimer;

    public AssetManager modelAssets;
    public AnnouncerPlayer analytics;
    public TweenManager musicPlayer;
    public BattleStage2 battleStage;
    public LobbyStage lobbyScreen;
    public SocketEventHandler stageController;
    public ChallengeManager network;
    public Preferences preferences;
    public AppContext screenManager = new AppContext(this);
    public DistanceFieldShader logoSprite;
    public Viewport spriteViewport, hudViewport, backgroundViewport;
    public FrameBuffer frameBuffer;
    public SpriteBatch batch;
    public boolean isLoadingDone;
    public Session session = new Session();
    public Profile profile = new Profile();
    public MatchTimer matchTimer = new MatchTimer();
    public ErrorHandler errorHandler = new ErrorHandler();
    public FacebookService facebookService = new FacebookService();
    public OpponentLoading opponentLoading = new OpponentLoading();
    public LoadingPanel loadingOverlay = new LoadingPanel();
    public GameListener listener = new GameListener();
    public LobbyHolder lobbyHolder = new LobbyHolder();
    public Timer.Task searchTask;
    public String[] pendingArgs;
    public long latency, pingSentTime, loadStartMillis;
    public Long pendingStartTime;
    public boolean isGameActive, gameEnded, gameLoaded, lobbyBuilt;
    public LobbyOverlay matchLoadingOverlay;
    public LobbyOverlay lobbyLoadingOverlay;
    public MatchStats lastMatchStats;

    public ValorArenaGame(PlatformHooks hooks, PlatformBridge bridge, TaskTimer timer) {
        this.lobbyStageFactory = hooks;
        this.matchmaker = bridge;
        this.taskTimer = timer;
    }

    @Override
    public void create() {
        // Pooled tweens keep the limits they were made with; the battle's 6-value tweens with a waypoint need
        // them before the lobby's first tween.
        Tween.setCombinedAttributesLimit(6);
        Tween.setWaypointsLimit(1);
        // PauseMonitor schedules from resumeTime, the clock each frame moves to now.
        PauseMonitor.getInstance().recordPause();
        modelAssets = new AssetManager();
        modelAssets.setLoader(Model.class, ".g3db", new TextureSuffixModelLoader(new UBJsonReader(), modelAssets.getFileHandleResolver()));
        musicPlayer = new TweenManager();
        preferences = Gdx.app.getPreferences("valorarena2");
        // The world each layout's positions are made for (the least, then the most of each side): the phone 1280x720,
        // the tablet 1920x1200.
        screenSize = screenLayout == 1 ? new float[]{1920f, 1200f, 2160f, 1440f} : new float[]{1280f, 720f, 1600f, 960f};
        hudViewport = new ExtendViewport(screenSize[0], screenSize[1], screenSize[2], screenSize[3]);
        backgroundViewport = new ExtendViewport(screenSize[0], screenSize[1], screenSize[2], screenSize[3]);
        batch = new SpriteBatch();
        logoSprite = new DistanceFieldShader();
        analytics = new AnnouncerPlayer(this);
        network = new ChallengeManager(this);
        stageController = new SocketEventHandler(this);
        apiKey = "valorarena2";
        appVersion = "1";
        lobbyScreen = new LobbyStage(this, batch);
        lobbyHolder.lobby = lobbyScreen;
        Gdx.input.setInputProcessor(lobbyScreen);
        // The back key reaches LobbyStage.keyDown instead of closing the activity.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        lobbyLoadingOverlay = new LobbyOverlay(this, batch);
    }

    @Override
    public void resize(int width, int height) {
        hudViewport.update(width, height, true);
        backgroundViewport.update(width, height, true);
        if (battleStage != null) {
            resizeBattle(width, height);
        }
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        runScheduledTasks(Gdx.graphics.getDeltaTime());
        if (battleStage != null) {
            renderBattle();
            return;
        }
        // The lobby is built once its queued assets are in; until then the loading overlay shows their progress.
        if (!lobbyBuilt && lobbyScreen != null) {
            if (!modelAssets.update()) {
                lobbyLoadingOverlay.updateBar(false, modelAssets.getProgress());
                lobbyLoadingOverlay.draw();
                return;
            }
            lobbyLoadingOverlay.dispose();
            lobbyLoadingOverlay = null;
            lobbyScreen.build();
            lobbyBuilt = true;
        }
        if (lobbyScreen != null) {
            lobbyScreen.act(Gdx.graphics.getDeltaTime());
            lobbyScreen.draw();
        }
    }

    /** The lobby goes first (ConfirmDialog's exit calls this before Gdx.app.exit(), and the app calls it again). */
    @Override
    public void dispose() {
        if (lobbyScreen != null) {
            LobbyStage lobby = lobbyScreen;
            lobbyScreen = null;
            lobby.dispose();
        }
    }

    /** The given address, or the same path on serverHost (plain http/ws) when serverHost is set. */
    public static String address(String url) {
        if (serverHost == null || serverHost.isEmpty()) return url;
        int start = url.indexOf("://") + 3;
        int end = url.indexOf('/', start);
        String scheme = url.substring(0, start - 3).replace("https", "http").replace("wss", "ws");
        return scheme + "://" + serverHost + (end < 0 ? "" : url.substring(end));
    }

    public static void vibrate(long[] pattern) {
        if (Gdx.input != null) Gdx.input.vibrate(pattern, -1);
    }

    public static void onOpponentConnectionLost() {
    }

    public void startPvp() {
        if (lobbyScreen.showFirstRunDialog(0)) return;
        gameMode = GameMode.PVP;
        lobbyScreen.closeDialog();
        session.accountManager.account = lobbyScreen.userHolder.userInfo;
        matchmaker.finish();
    }

    /** A match against the AI: the opponent takes one of the affiliations the player does not have. */
    public void startVsAi() {
        if (lobbyScreen.showFirstRunDialog(1)) return;
        gameMode = GameMode.VSAI;
        Array<String> affiliations = new Array<>(new String[]{"Demacia", "Noxus", "Freljord"});
        affiliations.removeValue(lobbyScreen.userHolder.userInfo.affiliation, false);
        UserInfoJson user = lobbyScreen.userHolder.userInfo;
        lobbyScreen.matchmaker.startWithActiveDeck(user.uniqid, user.publicKey, user.deck_uniqid, affiliations.random());
    }

    /**
     * Builds the battle stage for the current gameMode and queues its assets; renderBattle shows the
     * loading overlay until they are in, then builds the board.
     */
    public void startMatch(String enemyName, String enemyAffiliation) {
        if (spriteViewport == null) {
            spriteViewport = new ExtendViewport(screenSize[0], screenSize[1], screenSize[2], screenSize[3], new GameCamera());
        }
        spriteViewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
        if (stageController == null) {
            stageController = new SocketEventHandler(this);
        }
        UserInfoJson user = lobbyScreen.userHolder.userInfo;
        profile.player.info = user;
        PauseMonitor.game = this;
        battleStage = new BattleStage2(this, batch);
        battleStage.setNames(enemyName, enemyAffiliation);
        battleStage.loadAssets();
        matchLoadingOverlay = new LobbyOverlay(this, batch);
        matchLoadingOverlay.setTeams(user.display_name, user.affiliation, enemyName, enemyAffiliation);
        resizeBattle(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        inGame = true;
        inLobby = false;
    }

    /** Back from a finished match: the battle is disposed and the lobby takes over again. */
    public void endGame(MatchStats stats) {
        BattleStage2 stage = battleStage;
        battleStage = null;
        if (stage != null) {
            stage.stopTweens();
            stage.hudStage.dispose();
            stage.dispose();
        }
        isGameActive = false;
        inGame = false;
        inLobby = true;
        Gdx.input.setInputProcessor(lobbyScreen);
        if (stats != null) {
            lastMatchStats = stats;
            showMatchResults(stats);
        }
    }

    /**
     * The lobby's results panel, filled from the match: cards played (counters), damage dealt (bars), and the loot:
     * 1 gold per card played, 2 per enemy unit destroyed, 10 for a victory, which flies into the chest as coins and
     * is claimed on the server; a victory adds one crystal to the chest.
     */
    private void showMatchResults(MatchStats stats) {
        GameResultsPanel results = lobbyScreen.rewardView;
        RewardBundle rewards = new RewardBundle();
        rewards.counts.put(1, stats.playerCardsPlayed);
        rewards.counts.put(2, stats.enemyKills);
        rewards.counts.put(10, stats.won ? 1 : 0);
        int gold = stats.playerCardsPlayed + 2 * stats.enemyKills + (stats.won ? 10 : 0);
        results.title.setText(stats.won ? "Victory" : "Defeat");
        results.victoryIcon.setVisible(stats.won);
        results.defeatIcon.setVisible(!stats.won);
        results.victoryCountLabel.setText(Integer.toString(stats.playerCardsPlayed));
        results.defeatCountLabel.setText(Integer.toString(stats.enemyCardsPlayed));
        results.topBarLabel.setText(Integer.toString(stats.enemyDamage));
        results.bottomBarLabel.setText(Integer.toString(stats.playerDamage));
        float most = Math.max(1, Math.max(stats.enemyDamage, stats.playerDamage));
        float full = screenLayout == 1 ? 646f : 302f;
        results.playerBar.setWidth(full * stats.enemyDamage / most);
        results.enemyBar.setWidth(full * stats.playerDamage / most);
        results.rewardHintLabel.setVisible(gameMode != GameMode.PVP);
        results.lootAmount = gold;
        results.rewardCount = stats.won ? 1 : 0;
        results.pendingCoins = gold;
        results.coinInterval = 0.05f;
        results.coinTimer = 0.5f;
        results.chestCounter.coins = 0;
        results.addActor(results.chest);
        results.addActor(results.chestCounter);
        results.addActor(results.collectLootButton);
        results.setHeight(screenLayout == 1 ? 600f : 320f);
        results.setVisible(true);
        ((WidgetGroup) results.getParent()).invalidateHierarchy();
        lobbyScreen.claimRewards(rewards);
    }

    /** The app goes to the background: the moment is kept for resume's check. */
    @Override
    public void pause() {
        PauseMonitor.getInstance().recordPause();
    }

    /** Back from the background: a pause of more than 3 seconds during a match surrenders it (PauseMonitor.check). */
    @Override
    public void resume() {
        PauseMonitor.getInstance().resumeTime = System.currentTimeMillis();
        PauseMonitor.getInstance().check();
    }

    /** While the battle's assets load, the loading overlay; then the board is built and played. */
    private void renderBattle() {
        if (!battleStage.isReady) {
            if (modelAssets.update()) {
                matchLoadingOverlay.dispose();
                matchLoadingOverlay = null;
                if (gameMode == GameMode.PVP) stageController.reportLoading(1f);
                battleStage.buildScene();
                resizeBattle(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                isGameActive = true;
                gameLoaded = true;
            } else {
                matchLoadingOverlay.updateBar(gameMode == GameMode.PVP, modelAssets.getProgress());
                if (gameMode == GameMode.PVP) stageController.reportLoading(modelAssets.getProgress());
                matchLoadingOverlay.draw();
            }
            return;
        }
        battleStage.act();
        if (battleStage != null) {
            battleStage.draw();
        }
    }

    private void resizeBattle(int width, int height) {
        spriteViewport.update(width, height, false);
        battleStage.hudStage.getViewport().update(width, height, true);
    }

    /** Moves the clock PauseMonitor schedules against to now and runs every task that is due. */
    public static void runScheduledTasks(float delta) {
        PauseMonitor monitor = PauseMonitor.getInstance();
        monitor.resumeTime = System.currentTimeMillis();
        Array<PauseMonitor.ScheduledTask> due = new Array<>();
        for (PauseMonitor.ScheduledTask task : PauseMonitor.tasks) {
            if (task.scheduledTime <= monitor.resumeTime) {
                due.add(task);
            }
        }
        for (PauseMonitor.ScheduledTask task : due) {
            if (PauseMonitor.tasks.removeValue(task, true)) {
                task.run();
            }
        }
    }

    public void setLobbyVisible(boolean visible) {
        stageController.showLobby(visible);
    }

    /**
     * A new search: when no other player is found in time, the queue is left and the ready check offers the simulated
     * opponent (gameEnded sends its ACCEPT through the API). A real foundEnemy cancels the task.
     */
    public void scheduleGameStart() {
        gameEnded = false;
        if (searchTask != null) searchTask.cancel();
        searchTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                matchmaker.stop();
                gameEnded = true;
                lobbyScreen.showReadyCheck();
            }
        }, SEARCH_SECONDS);
    }

    public void cancelMatchmaking() {
        if (searchTask != null) searchTask.cancel();
        matchmaker.stop();
    }

    public class Session {
        public AccountManager accountManager = new AccountManager();
        public MatchLoader matchLoader = new MatchLoader();
    }

    public class AccountManager {
        public UserInfoJson account;
    }

    public class MatchLoader {
        public void loadMatch(String uniqid, String publicKey, String opponentId, String opponentName, String opponentAffiliation,
                              String opponentDeck, String opponentLevel, String room) {
            if (gameMode == GameMode.FAKE_VSAI) {
                lobbyScreen.matchmaker.startWithActiveDeck(uniqid, publicKey, lobbyScreen.userHolder.userInfo.deck_uniqid,
                        opponentName, opponentAffiliation, room);
                return;
            }
            stageController.startMatch(opponentName, opponentAffiliation, room);
        }
    }

    public class Profile {
        public Player player = new Player();
    }

    public class Player {
        public UserInfoJson info;
    }

    public class MatchTimer {
        public boolean stopped;

        public void stop() {
            stopped = true;
        }
    }

    public class ErrorHandler {
        public void handle(Exception e) {
            lobbyStageFactory.reportError(e);
        }
    }

    public class FacebookService {
        public boolean isLoggedIn() {
            return lobbyStageFactory.isEnabled();
        }
    }

    public class OpponentLoading {
        public void setProgress(float progress) {
            LobbyOverlay overlay = matchLoadingOverlay;
            if (overlay != null) overlay.rightBar.setWidth(screenSize[0] / 2f * progress);
        }
    }

    public class LoadingPanel {
        public void show() {
        }
    }

    public class GameListener {
        public void onAction(PointCallback callback) {
            matchmaker.setGameListener(callback);
        }
    }

    public class LobbyHolder {
        public LobbyStage lobby;
    }
}
