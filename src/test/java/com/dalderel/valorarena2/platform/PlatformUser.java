package com.dalderel.valorarena2.platform;

import static org.junit.Assert.fail;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.dalderel.valorarena2.ServiceHub;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.phone.Phone;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A player at the phone: starts the app with a launch intent, reads the screen and taps actors by 'name' or "text". */
final class PlatformUser {
    private static final Pattern BOUNDS = Pattern.compile("@(-?\\d+),(-?\\d+) (\\d+)x(\\d+)$");

    final Phone phone = new Phone();
    ValorArenaGame game;

    PlatformUser start(Intent intent) {
        phone.start(intent);
        game = (ValorArenaGame) Gdx.app.getApplicationListener();
        return this;
    }

    /** Starts with the intent and waits until the account is loaded: the news window (or a dialog over it) is up. */
    PlatformUser startInLobby(Intent intent) {
        start(intent);
        waitFor("\"Close\"", 30000);
        return this;
    }

    /** The platform services as the launcher joined them to the game. */
    ServiceHub hub() {
        return (ServiceHub) game.lobbyStageFactory;
    }

    String waitFor(String what, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (true) {
            String screen = phone.screen();
            if (line(screen, what) != null) return screen;
            if (System.currentTimeMillis() > end) fail("the screen never showed " + what + "\n" + screen);
            phone.play(100);
        }
    }

    void playUntil(BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out after " + maxMillis + " ms\n" + phone.screen());
            phone.play(100);
        }
    }

    boolean shows(String what) {
        return line(phone.screen(), what) != null;
    }

    /** Taps the centre of the topmost actor showing the given 'name', "text" or class. */
    void tap(String what) {
        String screen = phone.screen();
        String line = line(screen, what);
        if (line == null) fail("nothing on the screen shows " + what + "\n" + screen);
        Matcher m = BOUNDS.matcher(line.trim());
        if (!m.find()) fail("no bounds in " + line);
        phone.tap(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) / 2f,
                Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2f);
        phone.play(200);
    }

    /** What the app logged under its platform tag so far. */
    static List<String> log() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ValorArena")) messages.add(item.msg);
        return messages;
    }

    void stop() {
        phone.stop();
    }

    /** The last line of the screen showing what (the topmost actor). */
    private static String line(String screen, String what) {
        String last = null;
        for (String line : screen.split("\n")) {
            String trimmed = line.trim();
            if (trimmed.contains(" " + what + " ") || trimmed.startsWith(what + " ")) last = line;
        }
        return last;
    }
}
