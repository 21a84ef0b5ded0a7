package com.dalderel.valorarena2.pvp;

import static org.junit.Assert.fail;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The other player, played by the test: an account of its own on the server stand-in and a WebSocket of its own. */
final class Opponent {
    final String host;
    String uniqid, publicKey;
    WebSocketClient socket;
    /** Every message received, in order; next() reads them one by one. */
    final List<String> received = new ArrayList<>();
    int read;
    /** The opponent's hand: name and uid of each card the server dealt it and it has not played. */
    final List<String[]> hand = new ArrayList<>();

    Opponent(String host) {
        this.host = host;
    }

    /** A new account through the HTTP API (it comes with an active deck of 20 cards). */
    Opponent account() {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL("http://" + host
                    + "/valorarena2/api/get/newuser?gameServerNamespace=valorarena2&staticGameVersion=1").openConnection();
            try (InputStream in = http.getInputStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("\"responseArray\"\\s*:\\s*\\[\\s*\"([^\"]+)\"\\s*,\\s*\"([^\"]+)\"").matcher(body);
                if (!m.find()) fail("no account in " + body);
                uniqid = m.group(1);
                publicKey = m.group(2);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    Opponent connect() {
        socket = new WebSocketClient(URI.create("ws://" + host)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                synchronized (received) {
                    if (message.startsWith("myNextCard;;;")) hand.add(message.substring(13).split(";", -1));
                    received.add(message);
                    received.notifyAll();
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                synchronized (received) {
                    received.add("closed");
                    received.notifyAll();
                }
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        try {
            if (!socket.connectBlocking(10, TimeUnit.SECONDS)) fail("the opponent cannot connect");
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Enters the queue, as the game does once its socket is open. */
    Opponent join() {
        send("fetchMyCards", uniqid, publicKey, "k");
        return this;
    }

    /** name;;;arg;;;arg..., the client's framing. */
    void send(String name, Object... args) {
        StringBuilder text = new StringBuilder(name);
        for (Object a : args) text.append(";;;").append(a);
        socket.send(text.toString());
    }

    /** Waits for the next message with this name (skipping others) and returns its fields (split on ';'). */
    String[] expect(String name, long millis) {
        long end = System.currentTimeMillis() + millis;
        synchronized (received) {
            while (true) {
                while (read < received.size()) {
                    String[] parts = received.get(read++).split(";;;", -1);
                    if (parts[0].equals(name)) return parts.length > 1 ? parts[1].split(";", -1) : new String[0];
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) fail("the opponent got no " + name + "; it got " + received);
                try {
                    received.wait(left);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Whether a message with this name is there that expect has not read yet. */
    boolean waiting(String name) {
        synchronized (received) {
            for (int i = read; i < received.size(); i++) if (received.get(i).split(";;;")[0].equals(name)) return true;
            return false;
        }
    }

    boolean got(String name) {
        synchronized (received) {
            for (String m : received) if (m.split(";;;")[0].equals(name)) return true;
            return false;
        }
    }

    /** The first card of the hand that is not the second player's Warding Totem; it leaves the hand. Returns name, uid, hand index. */
    String[] play() {
        synchronized (received) {
            for (int i = 0; i < hand.size(); i++) {
                String[] card = hand.get(i);
                if (!card[0].equals("Warding Totem") && !card[0].isEmpty()) {
                    hand.remove(i);
                    return new String[]{card[0], card[1], String.valueOf(i)};
                }
            }
        }
        fail("nothing to play in " + hand);
        return null;
    }

    void close() {
        if (socket != null) socket.close();
    }
}
