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

    /**
     * Taps the actor showing the given 'name', "text" or class inside the index-th ScrollPane on the screen, first
     * dragging the pane (slowly, as a finger would) until that actor is in its view.
     */
    void tapIn(int pane, String what) {
        for (int attempt = 0; attempt < 40; attempt++) {
            int[] box = null, target = null;
            int depth = -1, panes = 0;
            for (String line : phone.screen().split("\n")) {
                int indent = line.length() - line.stripLeading().length();
                if (box == null) {
                    if (line.trim().startsWith("ScrollPane ") && panes++ == pane) {
                        box = bounds(line);
                        depth = indent;
                    }
                } else if (indent <= depth) {
                    break;
                } else if (matches(line, what)) {
                    target = bounds(line);
                    break;
                }
            }
            if (box == null || target == null) fail("no " + what + " in scroll pane " + pane + "\n" + phone.screen());
            float cx = target[0] + target[2] / 2f, cy = target[1] + target[3] / 2f;
            float px = box[0] + box[2] / 2f, py = box[1] + Math.min(box[3], Phone.HEIGHT - box[1]) / 2f;
            float halfWidth = box[2] / 2f - 20, halfHeight = Math.min(box[3], Phone.HEIGHT - box[1]) / 2f - 20;
            if (Math.abs(cx - px) < halfWidth && Math.abs(cy - py) < halfHeight) {
                phone.tap(cx, cy);
                return;
            }
            float dx = Math.max(-halfWidth, Math.min(halfWidth, px - cx)), dy = Math.max(-halfHeight, Math.min(halfHeight, py - cy));
            phone.drag(px - dx / 2, py - dy / 2, px + dx / 2, py + dy / 2, 1200);
            phone.play(1500);
        }
        fail("could not bring " + what + " into view");
    }

    /** The names of the cards in the index-th ScrollPane on the screen, in order. */
    java.util.List<String> cardsIn(int pane) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (java.util.List<String> card : cardTextsIn(pane)) names.add(card.get(0));
        return names;
    }

    /**
     * The texts each card in the index-th ScrollPane shows, card by card: its name, attack, mana, health and count
     * (the count is blank on a card in a deck or mixer).
     */
    java.util.List<java.util.List<String>> cardTextsIn(int pane) {
        java.util.List<java.util.List<String>> cards = new java.util.ArrayList<>();
        int depth = -1, panes = 0, card = -1;
        for (String line : phone.screen().split("\n")) {
            int indent = line.length() - line.stripLeading().length();
            if (depth < 0) {
                if (line.trim().startsWith("ScrollPane ") && panes++ == pane) depth = indent;
                continue;
            }
            if (indent <= depth) break;
            if (line.trim().startsWith("CardActor ")) {
                card = indent;
                cards.add(new java.util.ArrayList<>());
            } else if (card >= 0 && indent == card + 4 && line.trim().startsWith("Label \"")) {
                cards.get(cards.size() - 1).add(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
            }
        }
        return cards;
    }

    private static int[] bounds(String line) {
        Matcher m = BOUNDS.matcher(line.trim());
        if (!m.find()) fail("no bounds in " + line);
        return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                Integer.parseInt(m.group(4))};
    }

    /** Replaces the text of the text field on the screen (the last one listed) with the given text, by its keyboard. */
    void retype(String text) {
        tapAt("TextField", 0.98f, 0.5f);
        for (int i = 0; i < 20; i++) phone.key(KeyEvent.KEYCODE_DEL);
        phone.type(text);
    }

    /** Holds a finger on the actor showing the given 'name', "text" or class for 1.6 s. */
    void longPress(String what) {
        String line = last(phone.screen(), what);
        if (line == null) fail("nothing on the screen shows " + what);
        int[] b = bounds(line);
        phone.drag(b[0] + b[2] / 2f, b[1] + b[3] / 2f, b[0] + b[2] / 2f, b[1] + b[3] / 2f, 1600);
    }

    /** Taps the screen point at the given fractions of the index-th actor with the given 'name', "text" or class. */
    void tapAt(String what, int index, float fx, float fy) {
        String line = line(phone.screen(), what, index);
        if (line == null) fail("nothing on the screen shows " + what + " #" + index);
        int[] b = bounds(line);
        phone.tap(b[0] + b[2] * fx, b[1] + b[3] * fy);
    }

    /** The name of the card shown on its own over the lobby (a card bought or mixed), or null. */
    String shownCard() {
        int card = -1;
        for (String line : phone.screen().split("\n")) {
            int indent = line.length() - line.stripLeading().length();
            if (indent == 2 && line.trim().startsWith("CardActor ")) card = indent;
            else if (card >= 0 && indent <= card) card = -1;
            else if (card >= 0 && indent == card + 4 && line.trim().startsWith("Label \"")) {
                return line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
            }
        }
        return null;
    }

    /** Taps a button of the lobby's menu (0 decks, 1 shop, 2 quests, 3 mixer), scrolling the menu to its row first. */
    void menu(int button) {
        if (button < 2) phone.drag(640, 320, 640, 700, 400);
        else phone.drag(640, 650, 640, 100, 500);
        phone.play(500);
        tap("LobbyButton", button);
    }

    /** Taps the (first) card shown on its own over the lobby. */
    void tapShownCard() {
        for (String line : phone.screen().split("\n")) {
            if (line.startsWith("  CardActor ")) {
                int[] b = bounds(line);
                // The card's middle, kept on the screen (a large card reaches past its edges).
                phone.tap(Math.max(10, Math.min(Phone.WIDTH - 10, b[0] + b[2] / 2f)),
                        Math.max(10, Math.min(Phone.HEIGHT - 10, b[1] + b[3] / 2f)));
                return;
            }
        }
        fail("no card shown\n" + phone.screen());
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
