// The phone stand-in: starts AndroidLauncher under Robolectric with the device stand-ins, plays the GL thread in
// real time, feeds it the touches, keys and waits of a command file (-Dcommands=FILE) and prints what the screen shows.
package com.dalderel.valorarena2.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.AndroidLauncher;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.SceneModel;
import com.dalderel.valorarena2.GameObject.lanes.CardSlot;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.BattleStage2;
import com.dalderel.valorarena2.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class Phone {
    /** The screen in pixels: the phone's, or with -Dtablet=true a tablet's (see screen(boolean)). */
    public static int WIDTH, HEIGHT;
    /** Robolectric's qualifiers for the tablet's large landscape screen; null keeps the phone's. */
    private static String qualifiers;

    static {
        screen(Boolean.getBoolean("tablet"));
    }

    /** The next start is on a tablet (1920x1200 pixels, a large landscape screen) or on the 1280x720 phone. */
    public static void screen(boolean tablet) {
        WIDTH = tablet ? 1920 : 1280;
        HEIGHT = tablet ? 1200 : 720;
        qualifiers = tablet ? "w1280dp-h800dp-xlarge-land-hdpi" : null;
    }

    public ActivityController<AndroidLauncher> controller;
    public AndroidGraphics graphics;
    private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : answer(method, args));
    private long lastFrame;

    @Test
    public void run() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("commands")));
        for (String line : lines) {
            if (line.trim().matches("seed -?\\d+")) seed = Long.parseLong(line.trim().substring(5));
        }
        start(intent(lines));
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (!line.startsWith("if ")) {
                command(line);
                continue;
            }
            // `if TEXT[|TEXT...]` ... `end`: the lines between run only when the screen shows one of the texts.
            System.out.println("> " + line);
            if (!shows(line.substring(3).split("\\|"))) while (!lines.get(i).trim().equals("end")) i++;
        }
        stop();
    }

    /** Closes the app. libGDX waits in onPause for its GL thread when the app is finishing, so one plays meanwhile. */
    public void stop() {
        AtomicBoolean closed = new AtomicBoolean();
        Thread glThread = new Thread(() -> {
            while (!closed.get()) {
                graphics.onDrawFrame(gl10);
                sleep(10);
            }
        });
        glThread.start();
        controller.pause().stop().destroy();
        closed.set(true);
        try {
            glThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The server stand-in this phone started, when no server was given with -Dvalorarena.server=HOST:PORT. */
    public static GameServer server;

    /** The command file's line `seed N`: the game's dice (libGDX's MathUtils.random) start from N at each launch. */
    private Long seed;

    /** Launches AndroidLauncher with the given intent and plays the surface's creation and first frame. */
    public void start(Intent intent) {
        if (seed != null) MathUtils.random.setSeed(seed);
        String given = System.getProperty("valorarena.server");
        if (given == null || given.isEmpty() || given.startsWith("$")) {
            if (server == null) server = GameServer.start(0);
            given = "localhost:" + server.port();
        }
        ValorArenaGame.serverHost = given;
        // An hour long: Robolectric's player doubles its pending events on every loop of a looping track.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        if (qualifiers != null) RuntimeEnvironment.setQualifiers(qualifiers);
        controller = Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
        surface();
        lastFrame = System.currentTimeMillis();
        frame();
    }

    /** The launched activity's renderer gets the surface: created, then changed to the screen's size. */
    private void surface() {
        graphics = (AndroidGraphics) Gdx.graphics;
        graphics.onSurfaceCreated(gl10, null);
        GL20 gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> answer(method, args));
        graphics.setGL20(gl20);
        Gdx.gl = Gdx.gl20 = gl20;
        graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
    }

    private static Object answer(Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
        if (name.endsWith("v") && args != null && args[args.length - 1] instanceof IntBuffer) {
            IntBuffer buffer = (IntBuffer) args[args.length - 1];
            buffer.put(buffer.position(), name.equals("glGetIntegerv") ? 4096 : 1);
        }
        Class<?> type = method.getReturnType();
        if (type == int.class) return 1;
        if (type == boolean.class) return true;
        if (type == String.class) return "";
        if (type == float.class) return 0f;
        return null;
    }

    /** One frame: the app's main-thread messages up to now, then the renderer. */
    public void frame() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - lastFrame)));
        lastFrame = now;
        // The app started again (its activity made anew): the new activity's renderer is drawn from now on.
        if (Gdx.graphics != graphics) surface();
        graphics.onDrawFrame(gl10);
        // An activity the app started for a result (a sign-in) answers as the user accepting it.
        ShadowActivity.IntentForResult asked = shadowOf(controller.get()).getNextStartedActivityForResult();
        if (asked != null) shadowOf(controller.get()).callOnActivityResult(asked.requestCode, Activity.RESULT_OK, new Intent());
    }

    /** The launch intent: the command file's line `intent ACTION [key=value ...]` (whole numbers as ints), else MAIN. */
    static Intent intent(List<String> lines) {
        for (String line : lines) {
            String[] w = line.trim().split("\\s+(?=[^\\s=]+=)");
            if (!w[0].startsWith("intent ")) continue;
            Intent intent = new Intent(w[0].substring(7).trim());
            for (int i = 1; i < w.length; i++) {
                String key = w[i].substring(0, w[i].indexOf('=')), value = w[i].substring(w[i].indexOf('=') + 1).trim();
                if (value.matches("-?\\d+")) intent.putExtra(key, Integer.parseInt(value));
                else intent.putExtra(key, value);
            }
            return intent;
        }
        return new Intent(Intent.ACTION_MAIN);
    }

    /** Frames in real time for the given milliseconds. */
    public void play(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            long begin = System.currentTimeMillis();
            frame();
            long rest = 33 - (System.currentTimeMillis() - begin);
            if (rest > 0) sleep(rest);
        } while (System.currentTimeMillis() < end);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void touch(int action, float x, float y, long downTime) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    public void tap(float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, down);
        play(50);
        touch(MotionEvent.ACTION_UP, x, y, down);
        play(50);
    }

    public void drag(float x1, float y1, float x2, float y2, long millis) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x1, y1, down);
        play(50);
        int steps = (int) Math.max(2, millis / 33);
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, down);
            play(33);
        }
        touch(MotionEvent.ACTION_UP, x2, y2, down);
        play(50);
    }

    public void key(int keyCode) {
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        play(50);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        play(50);
    }

    public void type(String text) {
        graphics.getView().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, 0, 0));
        play(50);
    }

    /** Runs one line of a command file. */
    public void command(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty() || w[0].startsWith("#")) return;
        System.out.println("> " + line.trim());
        switch (w[0]) {
            case "wait": play(Long.parseLong(w[1])); break;
            case "tap": tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
            case "drag": drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]),
                    Float.parseFloat(w[4]), w.length > 5 ? Long.parseLong(w[5]) : 500); break;
            case "back": key(KeyEvent.KEYCODE_BACK); break;
            case "key": key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1].toUpperCase())); break;
            case "type": type(line.trim().substring(5)); break;
            case "screen": System.out.print(screen()); break;
            case "until": until(line.trim().substring(6).split("\\|")); break;
            case "restart": stop(); start(new Intent(Intent.ACTION_MAIN)); break;
            case "intent": case "seed": case "end": break;
            default: throw new IllegalArgumentException("unknown command: " + line);
        }
    }

    /** Plays until the screen shows one of the texts, for two minutes at most. */
    public void until(String... texts) {
        long end = System.currentTimeMillis() + 120000;
        while (System.currentTimeMillis() < end && !shows(texts)) play(200);
    }

    /** Whether the screen shows one of the texts. */
    public boolean shows(String... texts) {
        String shown = screen();
        for (String text : texts) if (shown.contains(text)) return true;
        return false;
    }

    /** What the screen shows: the visible actors of the game's stages, in screen pixels (y down). */
    public String screen() {
        StringBuilder out = new StringBuilder("== screen " + WIDTH + "x" + HEIGHT + "\n");
        Object game = Gdx.app.getApplicationListener();
        BattleStage2 battle = game instanceof ValorArenaGame ? ((ValorArenaGame) game).battleStage : null;
        for (Map.Entry<String, Stage> entry : stages().entrySet()) {
            Stage stage = entry.getValue();
            if (!stage.getRoot().isVisible() || !stage.getRoot().hasChildren()) continue;
            // During a match only the match is drawn.
            if (battle != null && !entry.getKey().startsWith("game.battleStage")) continue;
            out.append("stage ").append(entry.getKey()).append(" (").append(stage.getClass().getSimpleName()).append(")\n");
            for (Actor actor : stage.getActors()) dump(stage, actor, 1, out);
        }
        if (battle != null && battle.isReady && battle.enemyNexus.banner != null) board(battle, out);
        return out.toString();
    }

    /** The match's 3D board, which has no actors: turn, mana, the nexuses' health, the hands and the lines (a card's attack/health, whether it is stealthed, its effects). */
    private static void board(BattleStage2 s, StringBuilder out) {
        out.append(String.format("board turn %d (%s), mana %d, enemy mana %d, nexus %d, enemy nexus %d%n", s.turnCount,
                s.gameOver ? "over" : s.playerTurn ? "yours" : "enemy's", s.playerManaCount, s.enemyManaCount,
                s.enemyNexus.banner.health, s.playerNexus.banner.health));
        out.append("  end turn @").append(at(s, s.turnManager)).append("\n  hand:");
        for (BoardCard card : s.playerHand) {
            out.append(" [").append(card.cardData.cardName).append(" ").append(card.cardData.mana).append(" @").append(at(s, card)).append("]");
        }
        out.append("\n  enemy hand: ").append(s.playerSlots.size).append(" cards\n");
        line(s, "enemy back", s.enemyBoard.backLine, out);
        line(s, "enemy front", s.enemyBoard.frontLine, out);
        line(s, "front", s.playerBoard.frontLine, out);
        line(s, "back", s.playerBoard.backLine, out);
    }

    /**
     * Where a model of the board is touched (pixels, y down): the point nearest to where it shows, kept on the screen,
     * at which a finger picks this model and no other touchable one.
     */
    private static String at(BattleStage2 s, SceneModel model) {
        Vector3 v = s.getCamera().project(new Vector3(model.position));
        float x = Math.max(1, Math.min(WIDTH - 1, v.x));
        for (int dy = 0; dy < 200; dy += 4) {
            for (int sign = -1; sign <= 1; sign += 2) {
                float y = Math.max(1, Math.min(HEIGHT - 1, HEIGHT - v.y + sign * dy));
                Ray ray = s.getCamera().getPickRay(x, y);
                SceneModel nearest = null;
                float best = -1;
                for (SceneModel m : s.playerDeck) {
                    float d = m.rayDistance(ray);
                    if (d >= 0 && (best < 0 || d <= best)) {
                        best = d;
                        nearest = m;
                    }
                }
                if (nearest == model) return Math.round(x) + "," + Math.round(y);
            }
        }
        return Math.round(x) + "," + Math.round(Math.max(1, Math.min(HEIGHT - 1, HEIGHT - v.y)));
    }

    private static void line(BattleStage2 s, String name, Array<CardSlot> slots, StringBuilder out) {
        out.append("  ").append(name).append(":");
        for (CardSlot slot : slots) {
            if (slot.card == null) {
                out.append(" [ ]");
                continue;
            }
            out.append(" [").append(slot.card.cardData.cardName).append(" ").append(slot.card.attack).append("/")
                    .append(slot.card.health).append(" @").append(at(s, slot.card)).append(slot.card.stealthed ? " stealthed" : "");
            for (Object buff : slot.card.buffs) out.append(" ").append(buff.getClass().getSimpleName());
            out.append("]");
        }
        out.append("\n");
    }

    private void dump(Stage stage, Actor actor, int depth, StringBuilder out) {
        if (!actor.isVisible()) return;
        Vector2 a = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(0, 0)));
        Vector2 b = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth(), actor.getHeight())));
        out.append(String.join("", Collections.nCopies(depth, "  "))).append(actor.getClass().getSimpleName());
        if (actor.getName() != null) out.append(" '").append(actor.getName()).append("'");
        String text = text(actor);
        if (text != null) out.append(" \"").append(text.replace("\n", "\\n")).append("\"");
        if (actor instanceof Button && ((Button) actor).isChecked()) out.append(" checked");
        if (actor instanceof ProgressBar) out.append(" value ").append(((ProgressBar) actor).getValue());
        out.append(String.format(" @%.0f,%.0f %.0fx%.0f%n", Math.min(a.x, b.x), Math.min(a.y, b.y),
                Math.abs(b.x - a.x), Math.abs(b.y - a.y)));
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) dump(stage, child, depth + 1, out);
        }
    }

    private static String text(Actor actor) {
        try {
            Method getText = actor.getClass().getMethod("getText");
            Object text = getText.invoke(actor);
            return text == null ? null : text.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** The stages the game holds: its fields, its screen's fields, and theirs one level down. */
    public Map<String, Stage> stages() {
        Map<String, Stage> found = new LinkedHashMap<>();
        Object game = Gdx.app.getApplicationListener();
        collect("game", game, 2, found, Collections.newSetFromMap(new IdentityHashMap<>()));
        if (game instanceof Game) {
            Screen screen = ((Game) game).getScreen();
            if (screen != null) collect("screen", screen, 2, found, Collections.newSetFromMap(new IdentityHashMap<>()));
        }
        return found;
    }

    private static void collect(String path, Object owner, int depth, Map<String, Stage> found, Set<Object> seen) {
        if (owner == null || !seen.add(owner)) return;
        if (owner instanceof Stage && !found.containsValue(owner)) found.put(path, (Stage) owner);
        if (depth == 0 || !owner.getClass().getName().startsWith("com.dalderel")) return;
        for (Class<?> c = owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType().isPrimitive()) continue;
                try {
                    field.setAccessible(true);
                    Object value = field.get(Modifier.isStatic(field.getModifiers()) ? null : owner);
                    collect(path + "." + field.getName(), value, depth - 1, found, seen);
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                }
            }
        }
    }
}
