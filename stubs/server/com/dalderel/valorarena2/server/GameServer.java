package com.dalderel.valorarena2.server;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the game's server: the HTTP API (api/get/&lt;method&gt;, api/post) and the WebSocket matchmaking and
 * relay, both on one loopback port, in memory. Every answer is computed from what the clients sent before.
 * System properties: valorarena.server.version (other client versions get versionMismatch/oldClient),
 * valorarena.server.capacity (players at once before serverFull), valorarena.server.dayMillis (length of a day for
 * the daily reward), valorarena.server.readyCheckMillis (ready check timeout), valorarena.server.seed (random seed),
 * valorarena.server.reconnectMillis (how long a player who lost the socket mid-match may come back),
 * valorarena.server.keepAliveMillis (how often a player in a match is asked areYouStillThere and ping).
 */
public final class GameServer {
    static final String CARD_CLASSES = "com.dalderel.valorarena2.GameObject.Card.Card.";
    /** Shop doors: name, unlock cost, card cost, the cards (names CardType.getCardTypeClassForName knows). */
    static final String[][] DOORS = {
            {"Rift", "0", "100", "Melee Minion,Caster Minion,Siege Minion,Super Minion,Gromp,Razorbeak,Crab,Wolf,"
                    + "Blue Sentinel,Red Brambleback,Krug,Baron,Herald,Ocean Drake,Infernal Drake,Elder Dragon,"
                    + "Mountain Drake,Cloud Drake,Ironback,Ocklepod,Plundercrab,Razorfin,Poro King,Vilemaw,Obliterator,"
                    + "Siege Banner,Charge Bot,Wraith,Chaos Rider,Practice Dummy,Health Potion,Yordle Snap Trap,Brush,"
                    + "Fog Of War,Arcane Sweeper"},
            {"Demacia", "300", "150", "Fiora,Galio,Garen,Lux,Bladework,Winds Of War,Shield Of Durand,Decisive Strike,"
                    + "Demacian Standard,Golden Aegis,Lucent Singularity,Noxious Blast"},
            {"Noxus", "300", "150", "Darius,Draven,Katarina,LeBlanc,Apprehend,Soul Furnace,Blood Of Noxus,Noxtoraa,Skaarl"},
            {"Freljord", "300", "150", "Ashe,Tryndamere,Gragas,Lissandra,Undertow,Iceborn Gauntlet,Guardians Horn,Gregor,"
                    + "Lyte,Geeves"}};
    /** The plain minions of a new account's starter deck (the first ten that compile). */
    static final String[] STARTER = {"Melee Minion", "Caster Minion", "Siege Minion", "Super Minion", "Gromp", "Razorbeak",
            "Wolf", "Blue Sentinel", "Krug", "Ironback", "Ocklepod", "Plundercrab", "Razorfin", "Crab", "Red Brambleback"};
    /** Daily reward by (days in a row - 1) % 5; the first day of a streak has none. */
    static final String[] REWARDS = {"d20", "c10", "c50", "c100", "c200"};
    /** A move of one player, told to the other: its name there and the move's fields in that order. */
    static final Map<String, String> RELAYS = Map.ofEntries(Map.entry("placeCardOnBoard", "enemyPlaceCardOnBoard 2 3 4 5 1"),
            Map.entry("uncoverCard", "uncoverEnemyCard 1 2 3"), Map.entry("attackEnemyCard", "enemyAttackCard 1 2"),
            Map.entry("attackNexus", "enemyAttackNexus 1"), Map.entry("cardPlacedOnAlly", "enemyCardPlacedOnEnemy 1 2"),
            Map.entry("cardPlayedOnLine", "enemyPlayCardOnLine 1 2 3 4 5"), Map.entry("instantPlayedOnBoard", "playInstant 1 2 3 4 5"),
            Map.entry("forward", "sendForward 1"), Map.entry("sendEmote", "sendEmote 1"),
            Map.entry("stillLoading", "otherPlayerStillLoading 1"), Map.entry("finishedLoading", "otherPlayerFinishedLoading"));
    static final Pattern UPGRADE = Pattern.compile("(?im)^upgrade:\\s*websocket");
    static final ThreadFactory DAEMON = r -> {
        Thread t = new Thread(r, "GameServer");
        t.setDaemon(true);
        return t;
    };

    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** The ids of accounts removed by a merge, each leading to the account kept. */
    final Map<String, Account> aliases = new HashMap<>();
    final List<Player> queue = new ArrayList<>();
    final Set<Player> online = new HashSet<>();
    final Map<String, List<String>> heard = new HashMap<>();
    final Map<String, Boolean> compiles = new HashMap<>();
    final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    final Json json = new Json(JsonWriter.OutputType.json);
    final Random random;
    final String secret;
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(DAEMON);
    final ExecutorService workers = Executors.newCachedThreadPool(DAEMON);
    ServerSocket front;
    HttpServer http;
    Relay relay;
    int serial, matches;

    GameServer() {
        Long seed = Long.getLong("valorarena.server.seed");
        random = seed == null ? new Random() : new Random(seed);
        secret = hex();
        json.setTypeName(null);
    }

    /** Starts the server on the given loopback port (0 = a free one). */
    public static GameServer start(int port) {
        GameServer server = new GameServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.http.createContext("/", server::serve);
            server.http.setExecutor(server.workers);
            server.http.start();
            server.relay = server.new Relay();
            server.relay.start();
            if (!server.relay.started.await(10, TimeUnit.SECONDS)) throw new IOException("socket server did not start");
            server.front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            server.workers.execute(server::accept);
            return server;
        } catch (IOException | InterruptedException e) {
            server.stop();
            throw new IllegalStateException("cannot start the game server", e);
        }
    }

    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        close(front);
        try {
            if (relay != null) relay.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (http != null) http.stop(0);
        for (Socket socket : sockets) close(socket);
        timer.shutdownNow();
        workers.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("GameServer listening on port " + server.port() + " (-Dvalorarena.server=localhost:"
                + server.port() + ")");
        new CountDownLatch(1).await();
    }

    // ---- one port for both: the head of each connection decides whether it goes to the HTTP or the socket server

    void accept() {
        while (!front.isClosed()) {
            try {
                Socket socket = front.accept();
                sockets.add(socket);
                workers.execute(() -> proxy(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    void proxy(Socket client) {
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            StringBuilder head = new StringBuilder();
            while (head.length() < 4 || !head.substring(head.length() - 4).equals("\r\n\r\n")) {
                int c = in.read();
                if (c < 0 || head.length() > 65536) throw new IOException("no request");
                head.append((char) c);
            }
            boolean upgrade = UPGRADE.matcher(head).find();
            String[] lines = head.toString().split("\r\n");
            // The client leaves the spaces of its GET fields raw; they become %20 so the whole query arrives.
            String[] words = lines[0].split(" ");
            StringBuilder out = new StringBuilder(words.length <= 3 ? lines[0] : words[0] + " "
                    + String.join("%20", Arrays.copyOfRange(words, 1, words.length - 1)) + " " + words[words.length - 1]);
            for (int i = 1; i < lines.length; i++) {
                if (!upgrade && lines[i].toLowerCase(Locale.ROOT).startsWith("connection:")) continue;
                out.append("\r\n").append(lines[i]);
            }
            out.append(upgrade ? "\r\n\r\n" : "\r\nConnection: close\r\n\r\n");
            Socket back = new Socket(InetAddress.getLoopbackAddress(), upgrade ? relay.getPort() : http.getAddress().getPort());
            sockets.add(back);
            back.getOutputStream().write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
            InputStream backIn = back.getInputStream();
            workers.execute(() -> pump(backIn, client, back));
            pump(in, back, client);
        } catch (IOException e) {
            close(client);
        }
    }

    void pump(InputStream from, Socket to, Socket other) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = from.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            close(to);
            close(other);
        }
    }

    void close(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException ignored) {
        }
        if (closeable instanceof Socket) sockets.remove(closeable);
    }

    // ---- HTTP

    void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] out;
        if (path.startsWith("/valorarena2/news/")) {
            out = png(256, 128, path.hashCode());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            boolean post = path.endsWith("/api/post");
            Map<String, String> fields = form(post ? body : exchange.getRequestURI().getRawQuery());
            String method = post ? fields.get("method") : path.substring(path.lastIndexOf('/') + 1);
            String answer;
            try {
                answer = answer(method, fields, exchange.getRequestHeaders().getFirst("Host"));
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = reply(method, "error", null);
            }
            out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null) return fields;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return fields;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    synchronized String answer(String method, Map<String, String> p, String host) {
        if (method == null) return reply(null, "error", null);
        if (method.equals("newuser") || method.equals("getuser")) {
            String version = System.getProperty("valorarena.server.version");
            if (version != null && !version.equals(p.get("staticGameVersion"))) return "versionMismatch";
        }
        switch (method) {
            case "newuser": {
                Account a = newAccount(p);
                return reply(method, "ok", null, a.uniqid, a.publicKey);
            }
            case "getnews":
                return json.toJson(news(host == null ? "localhost:" + port() : host));
            case "setfacebookid": {
                Account a = accounts.get(p.get("id"));
                if (a == null || p.get("facebook_id") == null) return reply(method, "error", null);
                a.facebookId = p.get("facebook_id");
                // Another account on the same Facebook user: its name comes back (the client offers the merge).
                for (Account o : accounts.values()) if (o != a && a.facebookId.equals(o.facebookId)) return reply(method, "ok", null, o.name);
                return reply(method, "ok", null);
            }
            case "mergeaccounts":
                return merge(p) ? reply(method, "ok", null) : reply(method, "error", null);
            default:
        }
        Account a = accounts.getOrDefault(p.get("id"), aliases.get(p.get("id")));
        if (a == null || !a.opens(p.get("key"))) return reply(method, "error", null);
        Deck deck = deck(a, p.get("deck_uniqid"));
        switch (method) {
            case "getuser": {
                a.version = p.get("staticGameVersion");
                if (p.get("firebaseToken") != null) a.firebaseToken = p.get("firebaseToken");
                String reward = login(a);
                String answer = reply(method, "ok", info(a, reward));
                // The lobby shows the gold before the reward and adds the reward itself when the chest opens.
                if (reward != null && reward.startsWith("c")) a.gold += Integer.parseInt(reward.substring(1));
                if (reward != null && reward.startsWith("d")) a.crystals += Integer.parseInt(reward.substring(1));
                return answer;
            }
            case "setusername":
                if (p.get("username") == null) return reply(method, "error", null);
                a.name = p.get("username");
                return reply(method, "ok", null, a.name);
            case "setaffiliation":
                if (p.get("affiliation") == null) return reply(method, "error", null);
                a.affiliation = p.get("affiliation");
                return reply(method, "ok", null, a.affiliation);
            case "getdecks": {
                DeckInfoJson info = new DeckInfoJson();
                info.decks = new Array<>();
                for (Deck d : a.decks) {
                    DeckInfoJson.SingleDeckInfo single = new DeckInfoJson.SingleDeckInfo();
                    single.uniqid = d.uniqid;
                    single.name = d.name;
                    single.active = d.active ? 1 : 0;
                    info.decks.add(single);
                }
                return json.toJson(info);
            }
            case "setactivedeck":
                // Only a full deck can be played, so only a full deck can be the active one.
                if (deck == null || deck.cards.size() != 20) return reply(method, "error", null);
                for (Deck d : a.decks) d.active = d == deck;
                return reply(method, "ok", info(a, null), deck.uniqid, deck.name);
            case "createdeck": {
                Deck d = new Deck("d" + ++serial, "Deck " + (a.decks.size() + 1));
                a.decks.add(d);
                return reply(method, "ok", null, d.uniqid, d.name);
            }
            case "removedeck":
                if (deck == null) return reply(method, "error", null);
                a.decks.remove(deck);
                // Without its active deck the account takes its first full deck, if it has one.
                for (Deck d : a.decks) if (deck.active && active(a) == null && d.cards.size() == 20) d.active = true;
                return reply(method, "ok", info(a, null), deck.uniqid);
            case "savedeck": {
                if (deck == null) return reply(method, "error", null);
                List<String> cards = p.get("cards") == null ? null : Arrays.asList(p.get("cards").split(","));
                if (cards != null && (cards.size() != 20 || !within(cards, a.cards, 0))) return reply(method, "error", null);
                if (cards != null) deck.cards = new ArrayList<>(cards);
                if (p.get("name") != null) deck.name = p.get("name");
                return reply(method, "ok", info(a, null), deck.uniqid, deck.name);
            }
            case "getdeckcontents": {
                if (deck == null) return reply(method, "error", null);
                DeckContentsJson contents = new DeckContentsJson();
                contents.cardsOwned = cards(a.cards, null);
                contents.cardsInDeck = new Array<>();
                for (String card : deck.cards) {
                    DeckContentsJson.CardInDeckInfo info = new DeckContentsJson.CardInDeckInfo();
                    info.card_type = card;
                    contents.cardsInDeck.add(info);
                }
                return json.toJson(contents);
            }
            case "getcards": {
                CardListJson list = new CardListJson();
                list.cardsOwned = cards(a.cards, null);
                Deck active = active(a);
                list.cardsInDeck = active == null ? new Array<>() : cards(active.cards, active.name);
                return json.toJson(list);
            }
            case "getshop": {
                ShopContentsJson shop = new ShopContentsJson();
                shop.doors = new Array<>();
                for (String[] door : DOORS) {
                    ShopContentsJson.SingleDoorInfo info = new ShopContentsJson.SingleDoorInfo();
                    info.name = door[0];
                    info.unlockCost = Integer.parseInt(door[1]);
                    info.cardPurchaseCost = Integer.parseInt(door[2]);
                    info.unlocked = unlocked(a, door);
                    shop.doors.add(info);
                }
                return json.toJson(shop);
            }
            case "purchase":
                return purchase(a, p);
            case "chestbonus": {
                int amount = number(p.get("amount")), multiplier = number(p.get("multiplier"));
                boolean crystals = "true".equals(p.get("crystals"));
                if (multiplier < 2 || amount < 0 || crystals && a.crystals < 5) return reply(method, "error", null);
                if (crystals) a.crystals -= 5;
                // The single chest came with claimrewards; the bonus is the part beyond it.
                a.gold += amount - amount / multiplier;
                return reply(method, "ok", null);
            }
            case "claimrewards": {
                int gold = 0;
                for (String count : p.getOrDefault("rewards", "").split(",")) {
                    String[] rankCount = count.split(":");
                    if (rankCount.length == 2) gold += number(rankCount[0]) * number(rankCount[1]);
                }
                a.gold += gold;
                // The chest's crystals (a victory's) come with it.
                a.crystals += Math.max(0, number(p.get("crystals")));
                return reply(method, "ok", null, String.valueOf(gold));
            }
            case "claimchallenge":
                return claimChallenge(a, p.get("challenge"));
            case "mixcards":
                return mix(a, p.get("cards"));
            case "pickmixedcard": {
                String[] mix = a.mixes.get(p.get("token"));
                String card = p.get("card_type");
                List<String> used = mix == null ? List.of() : Arrays.asList(mix[0], mix[1], mix[2]);
                if (mix == null || !(mix[3].equals(card) || mix[4].equals(card)) || !sign(mix[5], card).equals(p.get("signature"))
                        || !within(used, a.cards, 3)) return reply(method, "error", null);
                a.mixes.remove(p.get("token"));
                for (String u : used) a.cards.remove(u);
                a.cards.add(card);
                return reply(method, "ok", null, card);
            }
            case "acceptmatch": {
                if (!a.key.equals(p.get("user_key"))) return reply(method, "error", null);
                Account other = null;
                for (Account b : accounts.values()) if (b != a) other = b;
                matches++;
                return reply(method, "ok", null, opponent(a, other, "room" + ++serial));
            }
            default:
                return reply(method, "error", null);
        }
    }

    String reply(String method, String code, UserInfoJson info, String... array) {
        ApiResponse response = new ApiResponse();
        response.responseMethod = method;
        response.responseCode = code;
        response.responseArray = array.length == 0 ? null : array;
        response.responseUserInfo = info;
        return json.toJson(response);
    }

    Account newAccount(Map<String, String> p) {
        Account a = new Account();
        a.number = accounts.size() + 1;
        a.uniqid = "u" + a.number + hex().substring(0, 8);
        a.publicKey = hex() + hex();
        a.key = hex();
        a.version = p.get("staticGameVersion");
        a.firebaseToken = p.get("firebaseToken");
        List<String> starter = new ArrayList<>();
        for (String card : STARTER) if (starter.size() < 10 && compiles(card)) starter.add(card);
        // The collection: three of each starter card and of the doors' first cards, twenty kinds in all (a deck
        // holds one card of a kind, so twenty kinds make one full deck of the player's own).
        Set<String> kinds = new LinkedHashSet<>(starter);
        for (String[] door : DOORS) for (String card : available(door)) if (kinds.size() < 20) kinds.add(card);
        for (String card : kinds) a.cards.addAll(Collections.nCopies(3, card));
        Deck deck = new Deck("d" + ++serial, "Starter Deck");
        for (int i = 0; !starter.isEmpty() && deck.cards.size() < 20; i++) deck.cards.add(starter.get(i % starter.size()));
        deck.active = true;
        a.decks.add(deck);
        accounts.put(a.uniqid, a);
        return a;
    }

    /** Counts the day of this login and returns the daily reward it earns (null on the first day of a streak). */
    String login(Account a) {
        // Days count from the account's making: a short day (valorarena.server.dayMillis) then starts with it.
        long now = System.currentTimeMillis(), day = (now - a.made) / Long.getLong("valorarena.server.dayMillis", 86400000L);
        String reward = null;
        if (a.lastDay < 0 || day > a.lastDay + 1) {
            a.streak = 1;
        } else if (day == a.lastDay + 1) {
            a.streak++;
            reward = REWARDS[(a.streak - 1) % REWARDS.length];
        }
        a.lastDay = day;
        a.lastLogin = now;
        return reward;
    }

    UserInfoJson info(Account a, String reward) {
        UserInfoJson u = new UserInfoJson();
        u.uniqid = u.id = a.uniqid;
        u.key = a.key;
        u.display_name = a.name;
        u.affiliation = a.affiliation;
        u.facebook_id = a.facebookId;
        u.gold = a.gold;
        u.crystals = a.crystals;
        u.points = a.points;
        u.level = 1;
        while (u.level < 28 && a.points >= threshold(u.level + 1)) u.level++;
        u.xpThisLevel = threshold(u.level);
        u.xpNextLevel = threshold(u.level + 1);
        u.xpPercent = Math.min(1f, (a.points - u.xpThisLevel) / (float) (u.xpNextLevel - u.xpThisLevel));
        Deck active = active(a);
        u.deck_name = active == null ? "" : active.name;
        u.deck_uniqid = active == null ? null : active.uniqid;
        u.reward = reward;
        u.consecutive_login_days = (a.streak - 1) % REWARDS.length;
        u.last_login_time = (int) (a.lastLogin / 1000);
        u.android_firebase_token = a.firebaseToken;
        return u;
    }

    static int threshold(int level) {
        return 50 * level * (level - 1);
    }

    /**
     * Of the two accounts named by id/other_id (uniqid or Facebook id), the one named other_username is removed; its id
     * and key then lead to the one named keep_username, so the device that played it goes on as the kept account.
     */
    boolean merge(Map<String, String> p) {
        List<Account> pair = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.uniqid.equals(p.get("id")) || a.uniqid.equals(p.get("other_id")) || a.facebookId != null
                    && (a.facebookId.equals(p.get("id")) || a.facebookId.equals(p.get("other_id")))) pair.add(a);
        }
        for (Account a : pair) {
            if (a.name.equals(p.get("other_username")) && !a.name.equals(p.get("keep_username")) && pair.size() > 1) {
                accounts.remove(a.uniqid);
                for (Account kept : pair) if (kept.name.equals(p.get("keep_username"))) {
                    aliases.put(a.uniqid, kept);
                    kept.keys.add(a.publicKey);
                }
                return true;
            }
        }
        return false;
    }

    String purchase(Account a, Map<String, String> p) {
        String[] door = null;
        for (String[] d : DOORS) if (d[0].equals(p.get("name"))) door = d;
        boolean crystals = "true".equals(p.get("crystals"));
        boolean unlock = "CardDoor".equals(p.get("type"));
        if (door == null || unlock == unlocked(a, door) || !unlock && !"Card".equals(p.get("type"))) {
            return reply("purchase", "error", null);
        }
        int price = Integer.parseInt(door[unlock ? 1 : 2]);
        List<String> pool = available(door);
        if ((crystals ? a.crystals : a.gold) < price || pool.isEmpty()) return reply("purchase", "error", null);
        if (crystals) a.crystals -= price;
        else a.gold -= price;
        // A door is unlocked with its first card ("Unlock and get 1 Card"); the answer names the card last.
        if (unlock) a.doors.add(door[0]);
        String card = pool.get(random.nextInt(pool.size()));
        a.cards.add(card);
        return unlock ? reply("purchase", "ok", info(a, null), door[0], card) : reply("purchase", "ok", info(a, null), card);
    }

    /** challenge = hash-millis-type-eventsRequired-eventsDone-level; each type and level is paid once. */
    String claimChallenge(Account a, String challenge) {
        String[] f = challenge == null ? new String[0] : challenge.split("-");
        if (f.length < 6 || number(f[4]) < number(f[3]) || number(f[3]) <= 0 || !a.claims.add(f[2] + "-" + f[5])) {
            return reply("claimchallenge", "error", null);
        }
        int gold = 50 + 25 * Math.max(0, number(f[5]));
        a.gold += gold;
        return reply("claimchallenge", "ok", info(a, null), String.valueOf(gold));
    }

    /** Three spare copies (beyond the third of a type) give a choice of two other cards, signed with a token. */
    String mix(Account a, String cards) {
        List<String> used = cards == null ? List.of() : Arrays.asList(cards.split(","));
        List<String> pool = new ArrayList<>();
        for (String[] door : DOORS) pool.addAll(available(door));
        pool.removeAll(used);
        if (used.size() != 3 || !within(used, a.cards, 3) || pool.size() < 2) return reply("mixcards", "error", null);
        String first = pool.remove(random.nextInt(pool.size())), second = pool.get(random.nextInt(pool.size()));
        String token = hex();
        a.mixes.put(token, new String[]{used.get(0), used.get(1), used.get(2), first, second, token});
        return reply("mixcards", "ok", null, token, first, sign(token, first), second, sign(token, second));
    }

    String sign(String token, String card) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest((token + card + secret).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether each card of the list is owned, counting only the copies beyond the first `keep` of its type. */
    static boolean within(List<String> cards, List<String> owned, int keep) {
        for (String card : new LinkedHashSet<>(cards)) {
            if (Collections.frequency(cards, card) > Collections.frequency(owned, card) - keep) return false;
        }
        return true;
    }

    static Array<SingleCardInfo> cards(List<String> names, String deckName) {
        Array<SingleCardInfo> cards = new Array<>();
        for (String name : names) {
            SingleCardInfo info = new SingleCardInfo();
            info.card_type = name;
            info.deck_name = deckName;
            cards.add(info);
        }
        return cards;
    }

    static boolean unlocked(Account a, String[] door) {
        return door[1].equals("0") || a.doors.contains(door[0]);
    }

    /** The cards of a door whose card class is in the build. */
    List<String> available(String[] door) {
        List<String> cards = new ArrayList<>();
        for (String card : door[3].split(",")) if (compiles(card)) cards.add(card);
        return cards;
    }

    boolean compiles(String card) {
        return compiles.computeIfAbsent(card, c -> {
            try {
                Class.forName(CARD_CLASSES + c.replace(" ", "") + "CardType", false, GameServer.class.getClassLoader());
                return true;
            } catch (ClassNotFoundException | LinkageError e) {
                return false;
            }
        });
    }

    static Deck deck(Account a, String uniqid) {
        for (Deck d : a.decks) if (d.uniqid.equals(uniqid)) return d;
        return null;
    }

    static Deck active(Account a) {
        for (Deck d : a.decks) if (d.active) return d;
        return null;
    }

    NewsList news(String host) {
        NewsList list = new NewsList();
        list.news = new Array<>();
        Account best = null;
        for (Account a : accounts.values()) if (best == null || a.points > best.points) best = a;
        NewsList.SingleNews news = new NewsList.SingleNews();
        news.id = 1;
        news.title = "Arena news";
        news.windowTitle = accounts.size() + (accounts.size() == 1 ? " player" : " players") + " in the arena";
        news.windowDescription = matches + (matches == 1 ? " match" : " matches") + " played so far."
                + (best == null || best.name.isEmpty() ? "" : " Most points: " + best.name + " (" + best.points + ").");
        news.description = news.windowDescription;
        news.finePrint = online.size() + " online now.";
        news.image = "http://" + host + "/valorarena2/news/" + news.id + ".png";
        news.imageWidth = 256;
        news.imageHeight = 128;
        list.news.add(news);
        return list;
    }

    /** A plain PNG of one colour. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            // Each row: filter byte 0, then red, green, blue per pixel.
            for (int i = 0, row = 1 + 3 * width; i < height * row; i++) deflate.write(i % row == 0 ? 0 : rgb >> 8 * (2 - (i % row - 1) % 3));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(data, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).array());
        chunk(data, "IDAT", pixels.toByteArray());
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(DataOutputStream data, String type, byte[] bytes) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(bytes);
        data.writeInt(bytes.length);
        data.writeBytes(type);
        data.write(bytes);
        data.writeInt((int) crc.getValue());
    }

    String hex() {
        return String.format("%016x", random.nextLong());
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** startGame's fields: opponent's uniqid; name; affiliation; level; room id; active deck name (none empty). */
    String[] opponent(Account self, Account other, String room) {
        if (other == null) {
            other = new Account();
            other.uniqid = "ai";
            other.number = accounts.size() + 1;
        }
        String affiliation = !other.affiliation.isEmpty() ? other.affiliation : "Demacia".equals(self.affiliation) ? "Noxus" : "Demacia";
        Deck deck = active(other);
        return new String[]{other.uniqid, clean(other.name, "Player " + other.number), affiliation,
                String.valueOf(info(other, null).level), room, clean(deck == null ? "" : deck.name, "Deck")};
    }

    static String clean(String text, String fallback) {
        String clean = text.replace(";", ",").trim();
        return clean.isEmpty() ? fallback : clean;
    }

    // ---- WebSocket: queue, ready check, match relay

    synchronized void message(Player p, String text) {
        String[] f = text.split(";;;", -1);
        if (p.account != null) heard.computeIfAbsent(p.account.uniqid, k -> new ArrayList<>()).add(text);
        Match m = p.match;
        Player o = m == null ? null : m.other(p);
        switch (f[0]) {
            case "areYouStillThere":
                p.send("iAmStillHere");
                p.send("calculateLatency");
                return;
            case "tryReconnect":
                reconnect(p, f);
                return;
            case "fetchMyCards":
                join(p, f);
                return;
            case "acceptReadyCheck":
                if (m == null || m.started) return;
                p.accepted = true;
                if (o.accepted) begin(m);
                return;
            case "cancelReadyCheck":
                if (m == null || m.started) return;
                m.check.cancel(false);
                leave(p);
                o.match = null;
                o.send("noReadyCheck");
                enqueue(o);
                return;
            default:
        }
        if (m == null || !m.started) return;
        String relay = RELAYS.get(f[0]);
        if (relay != null) {
            String[] r = relay.split(" ");
            Object[] fields = new Object[r.length - 1];
            for (int i = 1; i < r.length; i++) fields[i - 1] = f[Integer.parseInt(r[i])];
            o.send(r[0], fields);
            return;
        }
        switch (f[0]) {
            case "finishedIntro":
                p.intro = true;
                if (m.decided && !p.done) {
                    // The opponent left or gave up while this player was in the intro.
                    p.send("acknowledgedWin", true);
                    result(p, true);
                } else if (o.intro) {
                    p.send("playerIntroFinished");
                    o.send("playerIntroFinished");
                }
                return;
            case "whoHasFirstTurn":
                p.asked = true;
                if (o.asked) opening(m);
                return;
            case "giveMeNextCard":
                draw(p);
                return;
            case "endTurn":
                if (m.active != p) return;
                p.send("turnFinished", m.turn, false);
                o.send("turnFinished", m.turn, true);
                m.turn++;
                m.active = o;
                return;
            case "acknowledgeWin":
                p.send("acknowledgedWin", f[1]);
                result(p, true);
                return;
            case "acknowledgeLose":
                p.send("acknowledgedLose", f[1]);
                result(p, false);
                if ("true".equals(f[1])) opponentGone(o);
                return;
            default:
        }
    }

    /** fetchMyCards;;;uniqid;;;publicKey;;;key: enters the queue with the account's active deck. */
    void join(Player p, String[] f) {
        if (p.account != null) return;
        Account a = f.length > 2 ? accounts.get(f[1]) : null;
        if (a == null || !a.opens(f[2])) {
            p.ws.close(CloseFrame.POLICY_VALIDATION, "unknown account");
            return;
        }
        String version = System.getProperty("valorarena.server.version");
        if (version != null && !version.equals(a.version)) {
            p.send("oldClient");
            return;
        }
        Deck deck = active(a);
        if (deck == null || deck.cards.size() != 20) {
            p.ws.close(CloseFrame.POLICY_VALIDATION, "no active deck of 20 cards");
            return;
        }
        if (online.size() >= Integer.getInteger("valorarena.server.capacity", Integer.MAX_VALUE)) {
            p.send("serverFull");
            return;
        }
        p.account = a;
        online.add(p);
        enqueue(p);
    }

    void enqueue(Player p) {
        p.accepted = p.intro = p.asked = p.done = false;
        queue.add(p);
        p.send("waitingInQueue");
        while (queue.size() >= 2) {
            Match m = new Match(queue.remove(0), queue.remove(0));
            m.a.match = m.b.match = m;
            m.a.send("foundEnemy");
            m.b.send("foundEnemy");
            m.check = timer.schedule(() -> readyCheckTimeout(m), Long.getLong("valorarena.server.readyCheckMillis", 12000L),
                    TimeUnit.MILLISECONDS);
        }
    }

    synchronized void readyCheckTimeout(Match m) {
        if (m.started || m.a.match != m || m.b.match != m) return;
        for (Player q : new Player[]{m.a, m.b}) {
            q.match = null;
            if (q.accepted) {
                q.send("noReadyCheck");
                enqueue(q);
            } else {
                q.send("failedReadyCheck");
                leave(q);
            }
        }
    }

    void leave(Player p) {
        queue.remove(p);
        online.remove(p);
        p.match = null;
        p.account = null;
    }

    void begin(Match m) {
        m.check.cancel(false);
        m.started = true;
        m.active = random.nextBoolean() ? m.a : m.b;
        matches++;
        for (Player q : new Player[]{m.a, m.b}) {
            q.deck = new ArrayList<>(active(q.account).cards);
            Collections.shuffle(q.deck, random);
            q.send("startGame", (Object[]) opponent(q.account, m.other(q).account, m.room));
        }
        keepAlive(m);
    }

    /** Both asked who starts: each learns its place, then the opening hands (the second player also gets a Warding Totem). */
    void opening(Match m) {
        Player first = m.active, second = m.other(first);
        first.send("firstOrSecond", 1);
        second.send("firstOrSecond", 2);
        deal(second, "Warding Totem");
        for (int i = 0; i < 3; i++) {
            draw(first);
            draw(second);
        }
    }

    /** The next card of the player's deck; an empty name once the deck is out (the client then takes its damage). */
    void draw(Player p) {
        deal(p, p.deck.isEmpty() ? "" : p.deck.remove(0));
    }

    void deal(Player p, String card) {
        p.send("myNextCard", card, p.seat + String.valueOf(++p.drawn));
        p.match.other(p).send("enemyReceivedCard");
    }

    void result(Player p, boolean win) {
        p.match.decided = true;
        if (p.done) return;
        p.done = true;
        p.account.points += win ? 30 : 10;
    }

    /** The player's opponent left or gave up: a player past the intro wins at once, one still in it on its end. */
    void opponentGone(Player p) {
        p.match.decided = true;
        if (p.done) return;
        p.send("otherPlayerDisconnectedFinal");
        if (!p.intro) return;
        p.send("acknowledgedWin", true);
        result(p, true);
    }

    synchronized void closed(Player p) {
        Match m = p.match;
        if (m != null && m.started && !m.decided && !p.gone) {
            // The player may come back with tryReconnect before the wait is over.
            p.gone = true;
            m.other(p).send("otherPlayerDisconnected");
            timer.schedule(() -> gone(p), Long.getLong("valorarena.server.reconnectMillis", 10000L), TimeUnit.MILLISECONDS);
            return;
        }
        if (p.gone) return;
        leave(p);
        if (m == null) return;
        Player o = m.other(p);
        if (!m.started) {
            m.check.cancel(false);
            o.match = null;
            o.send("noReadyCheck");
            enqueue(o);
        } else if (!m.decided) {
            o.send("otherPlayerDisconnected");
            opponentGone(o);
        }
    }

    /** The wait for a player who lost the socket is over: the other player wins. */
    synchronized void gone(Player p) {
        Match m = p.match;
        if (!p.gone || m == null) return;
        p.gone = false;
        leave(p);
        if (!m.decided) opponentGone(m.other(p));
    }

    /** tryReconnect;;;room;;;publicKey;;;uniqid: the new socket takes the place of the lost one in its match. */
    void reconnect(Player p, String[] f) {
        for (Player q : online) {
            if (q.gone && q.match != null && f.length > 3 && q.match.room.equals(f[1]) && q.account.opens(f[2])
                    && q.account.uniqid.equals(f[3])) {
                q.ws = p.ws;
                q.ws.setAttachment(q);
                q.gone = false;
                for (String text : q.backlog) q.ws.send(text);
                q.backlog.clear();
                return;
            }
        }
        p.ws.close(CloseFrame.POLICY_VALIDATION, "no match to return to");
    }

    /** Asks both players of a running match whether they are still there, until it is decided. */
    void keepAlive(Match m) {
        long every = Long.getLong("valorarena.server.keepAliveMillis", 15000L);
        timer.schedule(() -> {
            synchronized (this) {
                if (m.decided) return;
                for (Player q : new Player[]{m.a, m.b}) {
                    q.send("areYouStillThere");
                    q.send("ping");
                }
            }
            keepAlive(m);
        }, every, TimeUnit.MILLISECONDS);
    }

    /** What the server heard from an account's socket, in order (for tests). */
    public synchronized List<String> heard(String uniqid) {
        return new ArrayList<>(heard.getOrDefault(uniqid, Collections.emptyList()));
    }

    /** Drops an account's socket as a lost connection would (for tests). */
    public synchronized void drop(String uniqid) {
        for (Player q : online) if (q.account != null && q.account.uniqid.equals(uniqid)) q.ws.closeConnection(CloseFrame.ABNORMAL_CLOSE, "lost");
    }

    static final class Account {
        String uniqid, publicKey, key, name = "", affiliation = "", facebookId, firebaseToken, version;
        int number, gold = 500, crystals = 10, points, streak = 1;
        long lastDay = -1, lastLogin, made = System.currentTimeMillis();
        final List<String> cards = new ArrayList<>();
        final List<Deck> decks = new ArrayList<>();
        final Set<String> doors = new HashSet<>(), claims = new HashSet<>();
        final Map<String, String[]> mixes = new HashMap<>();
        /** The keys of the accounts merged into this one: each opens it as its own key does. */
        final Set<String> keys = new HashSet<>();

        boolean opens(String key) {
            return publicKey.equals(key) || keys.contains(key);
        }
    }

    static final class Deck {
        final String uniqid;
        String name;
        boolean active;
        List<String> cards = new ArrayList<>();

        Deck(String uniqid, String name) {
            this.uniqid = uniqid;
            this.name = name;
        }
    }

    final class Player {
        WebSocket ws;
        Account account;
        Match match;
        List<String> deck;
        final List<String> backlog = new ArrayList<>();
        boolean accepted, intro, asked, done, gone;
        char seat;
        int drawn;

        Player(WebSocket ws) {
            this.ws = ws;
        }

        /** name;;;field;field... (no fields: the bare name). */
        void send(String name, Object... fields) {
            StringBuilder text = new StringBuilder(name);
            for (int i = 0; i < fields.length; i++) text.append(i == 0 ? ";;;" : ";").append(fields[i]);
            if (gone) backlog.add(text.toString());
            else if (ws.isOpen()) ws.send(text.toString());
        }
    }

    final class Match {
        final Player a, b;
        final String room = "room" + ++serial;
        Player active;
        ScheduledFuture<?> check;
        boolean started, decided;
        int turn = 1;

        Match(Player a, Player b) {
            this.a = a;
            this.b = b;
            a.seat = 'a';
            b.seat = 'b';
            a.drawn = b.drawn = 0;
        }

        Player other(Player p) {
            return p == a ? b : a;
        }
    }

    final class Relay extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Relay() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            setReuseAddr(true);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            player(conn);
        }

        synchronized Player player(WebSocket conn) {
            if (conn.getAttachment() == null) conn.setAttachment(new Player(conn));
            return conn.getAttachment();
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            Player p = conn.getAttachment();
            // A socket that a reconnect replaced closes late: its player plays on the new one.
            if (p != null && p.ws == conn) closed(p);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            try {
                message(player(conn), message);
            } catch (RuntimeException e) {
                System.err.println("GameServer: cannot handle \"" + message + "\": " + e);
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) System.err.println("GameServer: socket server error: " + ex);
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
