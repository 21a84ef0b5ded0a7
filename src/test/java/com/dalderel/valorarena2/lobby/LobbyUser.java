package com.dalderel.valorarena2.lobby;

import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.phone.Phone;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A player at the phone: reads what the screen shows and taps it there, by an actor's name or text. */
final class LobbyUser {
    private static final Pattern BOUNDS = Pattern.compile("@(-?\\d+),(-?\\d+) (\\d+)x(\\d+)$");

    final Phone phone = new Phone();
    ValorArenaGame game;

    LobbyUser start() {
        phone.start(new Intent(Intent.ACTION_MAIN));
        game = (ValorArenaGame) Gdx.app.getApplicationListener();
        return this;
    }

    /** Starts and waits until the account is loaded: the news window is up. */
    LobbyUser startInLobby() {
        start();
        waitFor("\"Close\"", 30000);
        return this;
    }

    /** Plays until the screen shows the given 'name', "text" or class; returns the screen. */
    String waitFor(String what, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (true) {
            String screen = phone.screen();
            if (line(screen, what, 0) != null) return screen;
            if (System.currentTimeMillis() > end) fail("the screen never showed " + what + "\n" + screen);
            phone.play(100);
        }
    }

    boolean shows(String what) {
        return line(phone.screen(), what, 0) != null;
    }

    /** Taps the centre of the topmost actor showing the given 'name', "text" or class. */
    void tap(String what) {
        tap(what, -1);
    }

    /** Taps the centre of the index-th actor in the screen list (-1: the last) with the given 'name', "text" or class. */
    void tap(String what, int index) {
        String screen = phone.screen();
        String line = index < 0 ? last(screen, what) : line(screen, what, index);
        if (line == null) fail("nothing on the screen shows " + what + "\n" + screen);
        Matcher m = BOUNDS.matcher(line.trim());
        if (!m.find()) fail("no bounds in " + line);
        phone.tap(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) / 2f,
                Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2f);
    }

    /** Taps the screen point at the given fractions of the actor's width and height (0,0 = its top left). */
    void tapAt(String what, float fx, float fy) {
        String line = last(phone.screen(), what);
        if (line == null) fail("nothing on the screen shows " + what);
        Matcher m = BOUNDS.matcher(line.trim());
        if (!m.find()) fail("no bounds in " + line);
        phone.tap(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) * fx,
                Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) * fy);
    }

    void back() {
        phone.key(KeyEvent.KEYCODE_BACK);
        phone.play(200);
    }

    /** The text an actor with the given name shows. */
    String text(String name) {
        String line = last(phone.screen(), "'" + name + "'");
        if (line == null) fail("no actor named " + name);
        int start = line.indexOf('"');
        return start < 0 ? null : line.substring(start + 1, line.lastIndexOf('"'));
    }

    void stop() {
        phone.controller.pause().stop().destroy();
    }

    private static String line(String screen, String what, int index) {
        int found = 0;
        for (String line : screen.split("\n")) {
            if (matches(line, what) && found++ == index) return line;
        }
        return null;
    }

    private static String last(String screen, String what) {
        String last = null;
        for (String line : screen.split("\n")) {
            if (matches(line, what)) last = line;
        }
        return last;
    }

    private static boolean matches(String line, String what) {
        String trimmed = line.trim();
        return trimmed.contains(" " + what + " ") || trimmed.startsWith(what + " ");
    }
}
