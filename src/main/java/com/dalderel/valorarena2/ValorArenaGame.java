package com.dalderel.valorarena2;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dalderel.valorarena2.Util.AppContext;
import com.dalderel.valorarena2.Util.DistanceFieldShader;
import com.dalderel.valorarena2.Util.MatchStats;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.UserInfoJson;
import com.dalderel.valorarena2.announcer.AnnouncerPlayer;
import com.dalderel.valorarena2.challenges.ChallengeManager;
import com.dalderel.valorarena2.enemy.PointCallback;
import com.dalderel.valorarena2.enemy.SocketEventHandler;
import com.dalderel.valorarena2.lobby.BattleStage2;
import com.dalderel.valorarena2.lobby.LobbyStage;
import com.dalderel.valorarena2.platform.PlatformBridge;
import com.dalderel.valorarena2.platform.PlatformHooks;
import com.dalderel.valorarena2.platform.TaskTimer;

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

    public final PlatformHooks lobbyStageFactory;
    public final PlatformBridge matchmaker;
    public final TaskTimer inputFactory;

    public AssetManager modelAssets;
    public AnnouncerPlayer analytics;
    public TweenManager musicPlayer;
    public BattleStage2 battleStage;
    public LobbyStage lobbyScreen;
    public SocketEventHandler stageController;
    public ChallengeManager network;
    public Preferences preferences;
    public AppContext screenManager;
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

    public ValorArenaGame(PlatformHooks hooks, PlatformBridge bridge, TaskTimer timer) {
        this.lobbyStageFactory = hooks;
        this.matchmaker = bridge;
        this.inputFactory = timer;
    }

    @Override
    public void create() {
        modelAssets = new AssetManager();
        musicPlayer = new TweenManager();
        preferences = Gdx.app.getPreferences("valorarena2");
        screenSize = new float[]{800f, 480f, 960f, 600f};
        hudViewport = new ExtendViewport(screenSize[0], screenSize[1], screenSize[2], screenSize[3]);
        backgroundViewport = new ExtendViewport(screenSize[0], screenSize[1], screenSize[2], screenSize[3]);
        batch = new SpriteBatch();
        logoSprite = new DistanceFieldShader();
        analytics = new AnnouncerPlayer(this);
        lobbyScreen = new LobbyStage(this, batch);
        lobbyHolder.lobby = lobbyScreen;
        Gdx.input.setInputProcessor(lobbyScreen);
    }

    @Override
    public void resize(int width, int height) {
        hudViewport.update(width, height, true);
        backgroundViewport.update(width, height, true);
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        if (lobbyScreen != null) {
            lobbyScreen.act(Gdx.graphics.getDeltaTime());
            lobbyScreen.draw();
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
        gameMode = GameMode.PVP;
        matchmaker.finish();
    }

    public void startVsAi() {
        gameMode = GameMode.VSAI;
    }

    public void startMatch(String enemyName, String enemyAffiliation) {
        gameMode = GameMode.TUTORIAL;
    }

    public void endGame(MatchStats stats) {
    }

    public void setLobbyVisible(boolean visible) {
    }

    public void scheduleGameStart() {
    }

    public void cancelMatchmaking() {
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
        public void loadMatch(String uniqid, String publicKey, String opponentId, String opponentName, String s3,
                              String opponentDeck, String s4, String s5) {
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
            return false;
        }
    }

    public class OpponentLoading {
        public void setProgress(float progress) {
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
