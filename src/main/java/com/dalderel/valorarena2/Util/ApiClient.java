package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.Json;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.ApiResponse;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.DeckContentsJson;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.DeckInfoJson;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.NewsList;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.UserInfoJson;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.dialogs.CardActor;
import com.dalderel.valorarena2.dialogs.CardMixer;
import com.dalderel.valorarena2.dialogs.DeckBuilder;
import com.dalderel.valorarena2.dialogs.DonationDialog;
import com.dalderel.valorarena2.dialogs.NewsItemTable;
import com.dalderel.valorarena2.lobby.LobbyStage;

/**
 * Client of the game's HTTP API. Requests are Runnables run as tasks of game.taskTimer; the id of each task is kept in
 * the field of its kind. Reads are GETs of api/get/&lt;method&gt;, writes POSTs to api/post with method= first in the body.
 */
public final class ApiClient {
    public final LobbyStage screen;
    public long currentTask, shopsRequest, cardsRequest, saveDeckTask, removeDeckTask, createDeckTask, deckContentsTask,
            mixRequest, goldBonusRequest, pickRequest, purchaseRequest, claimRequest;
    final Json json = new Json();

    public ApiClient(LobbyStage screen) {
        this.screen = screen;
        json.setIgnoreUnknownFields(true);
    }

    /**
     * Joins the match queue: sent over the game socket right after it opens (and again while the server is full).
     */
    public final void fetchMyCards(String uniqid, String publicKey, String key) {
        screen.game.matchmaker.send("fetchMyCards", uniqid, publicKey, key);
    }

    public final void saveFacebookId(String uniqid, String facebookId, String accessToken) {
        new FacebookIdRequest(this).send(0, true, "setfacebookid", "id", uniqid,
                "facebook_id", facebookId, "access_token", accessToken);
    }

    public final void mergeAccounts(String keepUserName, String otherUserName, String deviceAccountId, String otherAccountId) {
        // Once the server merged the accounts, the game starts again and loads the account kept.
        new Request<ApiResponse>(this, ApiResponse.class, false) {
            @Override
            void onAnswer(ApiResponse answer) {
                screen.game.lobbyStageFactory.restartGame();
            }
        }.send(0, true, "mergeaccounts", "keep_username",
                keepUserName, "other_username", otherUserName, "id", deviceAccountId, "other_id", otherAccountId);
    }

    public final void fetchNews(DonationDialog newsWindow) {
        new NewsRequest(this, newsWindow).send(0, false, "getnews");
    }

    public final void fetchDecks(String uniqid, String publicKey, DeckBuilder.DeckCallbacks callbacks,
                                 PauseMonitor.ScheduledTask followUp) {
        new DecksRequest(this, callbacks, followUp).send(0, false, "getdecks", "id", uniqid, "key", publicKey);
    }

    public final void setActiveDeck(String uniqid, String publicKey, String deckUniqid, String deckName) {
        new Request<ApiResponse>(this, ApiResponse.class, false).send(0, true, "setactivedeck", "id", uniqid, "key",
                publicKey, "deck_uniqid", deckUniqid, "deck_name", deckName);
    }

    /** Loads the active deck's cards for a match against the AI, which then starts against the given affiliation. */
    public final void startWithActiveDeck(String uniqid, String publicKey, String deckUniqid, String enemyAffiliation) {
        new ActiveDeckRequest(this, enemyAffiliation).send(0, false, "getdeckcontents", "id", uniqid, "key", publicKey,
                "deck_uniqid", deckUniqid);
    }

    /** Loads the active deck's cards as for the AI, then starts the match against the named opponent in its room. */
    public final void startWithActiveDeck(String uniqid, String publicKey, String deckUniqid, String enemyName,
                                          String enemyAffiliation, String room) {
        new ActiveDeckRequest(this, enemyAffiliation, enemyName, room).send(0, false, "getdeckcontents", "id", uniqid,
                "key", publicKey, "deck_uniqid", deckUniqid);
    }

    /** Accepts the ready check through the API; the answer carries the opponent fields that startGame would. */
    public final void acceptMatch(String uniqid, String publicKey, String key) {
        new MatchRequest(this, uniqid, publicKey).send(0, true, "acceptmatch", "id", uniqid, "key", publicKey,
                "user_key", key);
    }

    /**
     * One request of type T. onAnswer runs on the render thread with the parsed answer (an ApiResponse only when its
     * responseCode is "ok"); on failure only the task is finished and, if the caller showed it, the loader hidden.
     */
    public static class Request<T> implements Runnable, Net.HttpResponseListener {
        final ApiClient client;
        final Class<T> type;
        final boolean loading;
        long task;

        Request(ApiClient client, Class<T> type, boolean loading) {
            this.client = client;
            this.type = type;
            this.loading = loading;
        }

        public void run() {
        }

        void onAnswer(T answer) {
        }

        /** Sends the method with the given name/value pairs (null values are left out); task is finished when the answer is in. */
        final void send(long task, boolean post, String method, String... fields) {
            this.task = task;
            StringBuilder content = new StringBuilder(post ? "method=" + method : "");
            for (int i = 0; i + 1 < fields.length; i += 2) {
                if (fields[i + 1] == null) continue;
                if (content.length() > 0) content.append('&');
                content.append(fields[i]).append('=').append(ApiResponse.urlencode(fields[i + 1]));
            }
            Net.HttpRequest httpRequest = new HttpRequestBuilder().newRequest().method(post ? "POST" : "GET").timeout(6000)
                    .url(ValorArenaGame.address("https://game-api.example/valorarena2/api/" + (post ? "post" : "get/" + method)))
                    .header("Content-Type", "application/x-www-form-urlencoded").content(content.toString()).build();
            Gdx.net.sendHttpRequest(httpRequest, this);
        }

        @Override
        public final void handleHttpResponse(Net.HttpResponse httpResponse) {
            answer(httpResponse.getResultAsString());
        }

        @Override
        public final void failed(Throwable t) {
            Gdx.app.log("ApiClient", "request failed: " + t);
            answer(null);
        }

        @Override
        public final void cancelled() {
            answer(null);
        }

        private void answer(final String body) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    client.screen.game.taskTimer.cancelTask(task);
                    if (loading) client.screen.popupManager.showLoading(false);
                    T answer = null;
                    try {
                        answer = body == null ? null : client.json.fromJson(type, body);
                    } catch (Exception e) {
                        Gdx.app.log("ApiClient", "cannot read answer: " + body);
                    }
                    if (answer instanceof ApiResponse && !"ok".equals(((ApiResponse) answer).responseCode)) answer = null;
                    // An account sent back is the account after the request: the shown gold, crystals and active
                    // deck follow it.
                    if (answer instanceof ApiResponse && ((ApiResponse) answer).responseUserInfo != null) {
                        UserInfoJson account = ((ApiResponse) answer).responseUserInfo;
                        client.screen.setGold(account.gold, false);
                        client.screen.setCrystals(account.crystals, false);
                        client.screen.userHolder.userInfo.deck_uniqid = account.deck_uniqid;
                        client.screen.userHolder.userInfo.deck_name = account.deck_name;
                        client.screen.deckNameLabel.setText(account.deck_name);
                    }
                    if (answer != null) onAnswer(answer);
                }
            });
        }
    }

    static final class NewsRequest extends Request<NewsList> {
        final DonationDialog newsWindow;

        NewsRequest(ApiClient client, DonationDialog newsWindow) {
            super(client, NewsList.class, false);
            this.newsWindow = newsWindow;
        }

        @Override
        void onAnswer(NewsList newsList) {
            newsWindow.content.clearChildren();
            if (newsList.news == null) return;
            for (NewsList.SingleNews news : newsList.news) {
                newsWindow.content.add(new NewsItemTable(news, client.screen)).row();
            }
        }
    }

    static final class DecksRequest extends Request<DeckInfoJson> {
        final DeckBuilder.DeckCallbacks callbacks;
        final PauseMonitor.ScheduledTask followUp;

        DecksRequest(ApiClient client, DeckBuilder.DeckCallbacks callbacks, PauseMonitor.ScheduledTask followUp) {
            super(client, DeckInfoJson.class, false);
            this.callbacks = callbacks;
            this.followUp = followUp;
        }

        @Override
        void onAnswer(DeckInfoJson deckInfo) {
            // Two loads may cross (a save reloads after the builder's own reload): only the last answer shows.
            client.screen.chestAnimator.deckButtons.clearChildren();
            callbacks.onDecksLoaded(deckInfo, followUp);
        }
    }

    /** The player's deck for EnemyDeck: the active deck's card names joined with ";-;" (ValorArenaGame.sessionToken). */
    static final class ActiveDeckRequest extends Request<DeckContentsJson> {
        final String enemyAffiliation;
        String enemyName, room;

        ActiveDeckRequest(ApiClient client, String enemyAffiliation) {
            super(client, DeckContentsJson.class, false);
            this.enemyAffiliation = enemyAffiliation;
        }

        /** Against a named opponent in a room: the player's card names also go to the opponent's deck (pendingArgs). */
        ActiveDeckRequest(ApiClient client, String enemyAffiliation, String enemyName, String room) {
            this(client, enemyAffiliation);
            this.enemyName = enemyName;
            this.room = room;
        }

        @Override
        void onAnswer(DeckContentsJson contents) {
            if (contents.cardsInDeck == null) return;
            StringBuilder cards = new StringBuilder();
            for (DeckContentsJson.CardInDeckInfo card : contents.cardsInDeck) {
                if (cards.length() > 0) cards.append(";-;");
                cards.append(card.card_type);
            }
            ValorArenaGame.sessionToken = cards.toString();
            if (room != null) {
                client.screen.game.pendingArgs = ValorArenaGame.sessionToken.split(";-;");
                client.screen.game.stageController.startMatch(enemyName, enemyAffiliation, room);
                return;
            }
            client.screen.game.startMatch("AI", enemyAffiliation);
        }
    }

    static final class MatchRequest extends Request<ApiResponse> {
        final String uniqid, publicKey;

        MatchRequest(ApiClient client, String uniqid, String publicKey) {
            super(client, ApiResponse.class, false);
            this.uniqid = uniqid;
            this.publicKey = publicKey;
        }

        @Override
        void onAnswer(ApiResponse response) {
            String[] f = response.responseArray;
            ValorArenaGame.opponentId = f[0];
            ValorArenaGame.opponentName = f[1];
            ValorArenaGame.opponentDeck = f[5];
            client.screen.game.session.matchLoader.loadMatch(uniqid, publicKey, f[0], f[1], f[2], f[5], f[3], f[4]);
        }
    }

    /** Takes the mixed card the player picked from the two candidates; token and signature come from the mix answer. */
    public static final class PickMixedCardRequest extends Request<ApiResponse> {
        final CardMixer mixer;
        final String uniqid, publicKey, requestToken, cardType, requestSignature;

        public PickMixedCardRequest(ApiClient client, CardMixer mixer, String uniqid, String publicKey, String requestToken,
                               String cardType, String requestSignature) {
            super(client, ApiResponse.class, true);
            this.mixer = mixer;
            this.uniqid = uniqid;
            this.publicKey = publicKey;
            this.requestToken = requestToken;
            this.cardType = cardType;
            this.requestSignature = requestSignature;
        }

        @Override
        public void run() {
            send(client.pickRequest, true, "pickmixedcard", "id", uniqid, "key", publicKey, "token", requestToken,
                    "card_type", cardType, "signature", requestSignature);
        }

        /** The three cards are traded: they leave the mixer, and its spare cards load again as the server has them. */
        @Override
        void onAnswer(ApiResponse response) {
            for (int i = 0; i < mixer.mixerCards.size; i++) {
                mixer.mixerCards.get(i).remove();
                mixer.mixerCards.get(i).releaseResources();
            }
            mixer.mixerCards.clear();
            for (int i = 0; i < mixer.cardTable.getChildren().size; i++) {
                ((CardActor) mixer.cardTable.getChildren().get(i)).releaseResources();
            }
            mixer.cardTable.clearChildren();
            client.screen.popupManager.showLoading(true);
            client.cardsRequest = client.screen.game.taskTimer.scheduleTask(new ApiClient$18(client, uniqid, publicKey, mixer.slotHolder));
            client.screen.game.taskTimer.resumeTask(client.cardsRequest);
        }
    }
}
