/*
 * Loads, creates and updates the player's account record against the game API and pushes the
 * result into the lobby screen. The constructor calls fetchUserInfo, which restores any cached
 * record from preferences and schedules a timer task that sends either a getuser or a newuser
 * request. handleUserInfoResponse parses the replies on the render thread. A newuser reply stores
 * the issued id and key and fetches again; a getuser reply refreshes the lobby; an error clears
 * the cached record and starts over. setDisplayName and sendAffiliation post single changes the
 * same way, each keeping its task id in a field so the listener can cancel it.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Json;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.ApiResponse;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.UserInfoJson;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;
import com.dalderel.valorarena2.lobby.RewardCallback;

public final class UserInfoManager extends Group {
    public final LobbyStage screen;
    /**
     * Current account record. It is replaced wholesale on getuser, and the scheduled tasks read it
     * when they run, not when they are scheduled.
     */
    public UserInfoJson userInfo;
    /**
     * Public because AffiliationSubmitTask reads it to cancel itself.
     */
    public long affiliationTask;
    /**
     * Ids returned by scheduleTask; the response listeners use them to cancel the matching task.
     */
    private long userInfoTask;
    private long usernameTask;
    private final Json json;


    public UserInfoManager(LobbyStage screen) {
        this.screen = screen;
        this.json = new Json();

        fetchUserInfo(null, null);
    }

    /**
     * A cached record in preferences wins over the arguments. uniqid and publicKey are used only
     * when no "userInfo" entry exists, and in that case the key is also saved under "publicKey".
     * Any exception here is printed and swallowed.
     */
    public final void fetchUserInfo(final String uniqid, final String publicKey) {
        try {
            Gdx.app.log("userinfo", "getUserInfo");
            if (screen.game.preferences.contains("userInfo")) {
                Gdx.app.log("userinfo", "prefs contains userinfo");

                userInfo = json.fromJson(UserInfoJson.class, screen.game.preferences.getString("userInfo"));
                // The key is stored apart from the record and read back here. A missing key
                // becomes the string "null", which the request code treats the same as no key.
                userInfo.publicKey = screen.game.preferences.getString("publicKey", "null");
            } else {
                userInfo = new UserInfoJson();
                if (uniqid != null) {
                    userInfo.uniqid = uniqid;
                }
                if (publicKey != null) {
                    userInfo.publicKey = publicKey;
                    screen.game.preferences.putString("publicKey", publicKey);
                    screen.game.preferences.flush();
                }
            }

            // The id is stored in userInfoTask before resumeTask is called, so the listeners below
            // can cancel this task.
            userInfoTask = screen.game.taskTimer.scheduleTask(new Runnable() {
                @Override
                public void run() {
                    Gdx.app.log("userinfo", "built request");

                    // The endpoint is chosen when the task runs. It is getuser only if the id and
                    // key are both present and the key is not "null"; otherwise it is newuser,
                    // whose reply supplies a new id and key.
                    Net.HttpRequest httpRequest = new HttpRequestBuilder()
                            .newRequest()
                            .method("GET")
                            .timeout(6000)
                            .url(ValorArenaGame.address("https://game-api.example/valorarena2/api/get/") + (userInfo.uniqid != null && userInfo.publicKey != null &&
                                    !userInfo.publicKey.equals("null") ? "getuser" : "newuser"))
                            .header("Content-Type", "application/x-www-form-urlencoded")
                            .build();
                    if (userInfo.uniqid != null && userInfo.publicKey != null
                            && !userInfo.publicKey.equals("null")) {
                        // The platformVersion field joins Gdx.app.getVersion() and the URL-encoded
                        // platform info with a comma; the namespace and game version are appended
                        // unencoded.
                        httpRequest.setContent("id=" + ApiResponse.urlencode(userInfo.uniqid) +
                                "&key=" + ApiResponse.urlencode(userInfo.publicKey) +
                                "&gameServerNamespace=" + ValorArenaGame.apiKey +
                                "&staticGameVersion=" + ValorArenaGame.appVersion +
                                "&platformVersion=" + Gdx.app.getVersion() + "," +
                                ApiResponse.urlencode(screen.game.lobbyStageFactory.getPlatformInfo()) +
                                "&firebaseToken=" + ApiResponse.urlencode(screen.game.lobbyStageFactory.getFirebaseToken()));
                    } else {
                        httpRequest.setContent("gameServerNamespace=" + ValorArenaGame.apiKey +
                                "&staticGameVersion=" + ValorArenaGame.appVersion +
                                "&platformVersion=" + Gdx.app.getVersion() + ","
                                + ApiResponse.urlencode(screen.game.lobbyStageFactory.getPlatformInfo()) +
                                "&firebaseToken=" + ApiResponse.urlencode(screen.game.lobbyStageFactory.getFirebaseToken()));
                    }
                    // The request body carries the user's key, so only the URL is logged
                    Gdx.app.log("httpRequest", httpRequest.getUrl());

                    Gdx.app.log("userinfo", "sending request");

                    Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                        @Override
                        public void handleHttpResponse(Net.HttpResponse httpResponse) {
                            // The body is read inside this callback, and all lobby work is posted
                            // to the render thread with postRunnable, because libGDX calls this
                            // listener off that thread.
                            final String body = httpResponse.getResultAsString();
                            Gdx.app.log("handleHttpResponse", "response received");
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    // A plain versionMismatch body is not JSON, so it shows the
                                    // old-client error instead of being parsed.
                                    if (body.equals("versionMismatch")) {
                                        screen.showOldClientError();
                                    } else {
                                        try {
                                            // A false result and a parse exception both end in the
                                            // connect error dialog.
                                            boolean result = handleUserInfoResponse(json.fromJson(ApiResponse.class, body));
                                            if (!result) {
                                                Gdx.app.log("userinfo", "cannot connect 3");
                                                Gdx.app.postRunnable(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        screen.showConnectError();
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Gdx.app.log("userinfo", "cannot connect 4");
                                            Gdx.app
                                                    .postRunnable(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            screen.showConnectError();
                                                        }
                                                    });
                                        }
                                    }

                                }
                            });

                            // The task is cancelled whether or not the reply later parses.
                            screen.game.taskTimer.cancelTask(userInfoTask);
                        }

                        @Override
                        public void failed(Throwable t) {
                            // Network failures and timeouts (6000 ms) show the same connect error.
                            Gdx.app.log("userinfo", "cannot connect 1");
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    screen.showConnectError();
                                }
                            });

                            screen.game.taskTimer.cancelTask(userInfoTask);
                        }

                        @Override
                        public void cancelled() {
                        }
                    });
                }
            });

            screen.game.taskTimer.resumeTask(userInfoTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only for a null reply, a missing responseMethod, or an exception thrown
     * outside the getuser block. Unknown methods, and exceptions caught inside the getuser block,
     * still return true.
     */
    private boolean handleUserInfoResponse(final ApiResponse newInfo) {
        Gdx.app.log("userinfo", "userInfoReceived()");

        if (newInfo == null || newInfo.responseMethod == null) {
            Gdx.app.log("userinfo", "NULL");
            return false;
        }

        try {
            if (newInfo.responseMethod.equals("newuser")) {
                Gdx.app.log("userinfo", "newuser");

                // For newuser, responseArray[0] is the id and [1] the key. Both are cached before
                // fetchUserInfo runs again; that call then finds the cached record and sends
                // getuser.
                userInfo.uniqid = newInfo.responseArray[0];
                userInfo.publicKey = newInfo.responseArray[1];

                screen.game.preferences.putString("userInfo", json.toJson(userInfo));
                screen.game.preferences.putString("publicKey", userInfo.publicKey);
                screen.game.network.saveChallenges();
                screen.game.preferences.flush();

                fetchUserInfo(null, null);
            }

            else if (newInfo.responseMethod.equals("getuser")) {
                Gdx.app.log("userinfo", "getuser");
                if (!newInfo.responseCode.equals("error")) {
                    try {
                        // The server record replaces userInfo entirely. As in fetchUserInfo, the
                        // key is then taken from preferences before the record is cached again.
                        userInfo = newInfo.responseUserInfo;

                        userInfo.publicKey = screen.game.preferences.getString("publicKey", "null");
                        screen.game.preferences.putString("userInfo", json.toJson(userInfo));
                        screen.game.network.saveChallenges();
                        screen.game.preferences.flush();

                        // From here the lobby is refreshed from the new record. An exception stops
                        // the rest of this block and is only printed.
                        screen.game.lobbyStageFactory.setUserId(userInfo.uniqid);
                        if (screen.game.lobbyStageFactory.isSignedIn()) {
                            screen.setFacebookLinked(true, screen.game.lobbyStageFactory.getAccountName(),
                                    screen.game.lobbyStageFactory.getAccountId(),
                                    screen.game.lobbyStageFactory.getAccountToken());
                        }
                        screen.setGold(userInfo.gold, false);
                        screen.setCrystals(userInfo.crystals, false);
                        screen.popupManager.removeWindow(screen.promptDialog);
                        // Name and affiliation are applied only when non-empty, so a blank server
                        // value leaves the name field and the affiliation views as they are.
                        if (userInfo.display_name != null && !userInfo.display_name.equals("")) {
                            screen.nameField.setText(userInfo.display_name);
                        }
                        if (userInfo.affiliation != null && !userInfo.affiliation.equals("")) {
                            screen.cardPanel.setAffiliation(userInfo.affiliation);
                            screen.confirmView.selectAffiliation(userInfo.affiliation);
                            screen.game.lobbyStageFactory.setUserProperty("affiliation", userInfo.affiliation);
                        }
                        screen.cardPanel.updateLeague();
                        screen.deckNameLabel.setText(userInfo.deck_name);
                        screen.deckNameLabel.layout();
                        screen.showAchievements(false, true);
                        screen.shopPanel.refreshChallenges();

                        if (userInfo.reward != null) {
                            DailyRewardDialog rewardDialog = screen.dailyRewardDialog;
                            RewardCallback onClaimed = new RewardCallback(screen);
                            // With consecutive_login_days 0, the title says 6 days and five checks
                            // are drawn. Otherwise the title counts one more than the stored
                            // value: 2 gives "3 days" and two checks.
                            rewardDialog.titleLabel.setText("Here's your reward for playing for "
                                    + (userInfo.consecutive_login_days == 0 ? "6"
                                    : String.valueOf(userInfo.consecutive_login_days + 1))
                                    + " days in a row!");
                            rewardDialog.titleLabel.layout();

                            // Today's reward amount; the next reward is shown beside it
                            int amount;
                            // c10 gives 10 with 50 shown next; c50 gives 50 then 100; c100 gives
                            // 100 then 200; c200 gives 200 then 20 with the crystals icon. d20
                            // gives 20 with the crystals icon on the gold cell, then 10 with a new
                            // subtitle. Any other code gives 0 and leaves the next item unchanged.
                            if (userInfo.reward.equals("c10")) {
                                amount = 10;
                                rewardDialog.nextRewardItem.setAmount("50");
                            } else if (userInfo.reward.equals("c50")) {
                                amount = 50;
                                rewardDialog.nextRewardItem.setAmount("100");
                            } else if (userInfo.reward.equals("c100")) {
                                rewardDialog.nextRewardItem.setAmount("200");
                                amount = 100;
                            } else if (userInfo.reward.equals("c200")) {
                                amount = 200;
                                rewardDialog.nextRewardItem.setAmount("20");
                                rewardDialog.nextRewardItem.setIcon(rewardDialog.screen.game.modelAssets
                                        .get("lobby/lobby.atlas", TextureAtlas.class).findRegion("icon_crystals"));
                            } else if (userInfo.reward.equals("d20")) {
                                amount = 20;
                                rewardDialog.goldCell.setIcon(rewardDialog.screen.game.modelAssets
                                        .get("lobby/lobby.atlas", TextureAtlas.class).findRegion("icon_crystals"));
                                rewardDialog.nextRewardItem.setAmount("10");
                                rewardDialog.subtitleLabel.setText("Keep coming every day, start collecting again tomorrow and get:");
                            } else {
                                amount = 0;
                            }
                            rewardDialog.goldCell.setAmount(Integer.toString(amount));

                            // One check mark per day already collected
                            int checkCount = userInfo.consecutive_login_days == 0 ? 5 : userInfo.consecutive_login_days;
                            for (int day = 0; day < checkCount; day++) {
                                Image check = new Image(rewardDialog.screen.game.modelAssets
                                        .get("lobby/lobby.atlas", TextureAtlas.class).findRegion("check"));
                                rewardDialog.explainerGroup.addActor(check);
                                // Checks sit 100 apart starting at -5, so day 2 is at 195. On
                                // layout 1 each check is enlarged 1.594 times and its position
                                // scaled by the same factor: 195 becomes about 310.8, and y 20
                                // becomes 31.88.
                                float x = day * 100 - 5;
                                check.setPosition(x, 20f);
                                if (ValorArenaGame.screenLayout == 1) {
                                    check.setSize(check.getWidth() * 1.594f, check.getHeight() * 1.594f);
                                    check.setPosition(x * 1.594f, 31.88f);
                                }
                            }
                            // The claim listener receives the computed amount, the record and the
                            // RewardCallback.
                            rewardDialog.collectButton.addListener(new RewardClaimListener(rewardDialog, onClaimed, userInfo, amount));
                            rewardDialog.subtitleLabel.layout();
                            rewardDialog.collectButton.pack();
                            rewardDialog.recenter();
                            screen.popupManager.show(screen.dailyRewardDialog);
                        } else {
                            // Without a reward, the facebookTask popup is shown instead.
                            screen.popupManager.show(screen.facebookTask);
                        }
                        screen.showNotificationMessage();

                        // With startToggled set to 1, the confirm view's save button is toggled
                        // once the account has loaded.
                        if (ValorArenaGame.startToggled == 1) {
                            screen.game.lobbyHolder.lobby.confirmView.saveButton.toggle();
                        }

                        screen.game.lobbyStageFactory.identifyUser(userInfo.uniqid, userInfo.display_name, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (newInfo.responseCode.equals("error")) {
                    // An error on getuser drops the cached record but keeps the stored "publicKey"
                    // entry. The refetch then starts from a new UserInfoJson instead of the cached
                    // one.
                    screen.game.preferences.remove("userInfo");
                    screen.game.preferences.flush();

                    fetchUserInfo(null, null);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The name is set locally at once, and nothing is sent when there is no key. On an ok reply,
     * the record held by screen.userHolder takes responseArray[0] as its name, set on the render
     * thread.
     */
    public final void setDisplayName(final String displayName) {
        userInfo.display_name = displayName;
        if (userInfo.publicKey == null) {
            return;
        }

        usernameTask = screen.game.taskTimer.scheduleTask(new Runnable() {
            @Override
            public void run() {
                Net.HttpRequest httpRequest = new HttpRequestBuilder()
                        .newRequest()
                        .method("POST")
                        .timeout(6000)
                        .url(ValorArenaGame.address("https://game-api.example/valorarena2/api/post"))
                        .header("Content-Type", "application/x-www-form-urlencoded")
                        .build();
                if (userInfo.uniqid != null) {
                    httpRequest.setContent("method=setusername&username=" + ApiResponse.urlencode(displayName) + "&id=" +
                            ApiResponse.urlencode(userInfo.uniqid) +
                            "&key=" + ApiResponse.urlencode(userInfo.publicKey));
                }
                Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                    @Override
                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                        // The reply is parsed here on the network thread; only the field update is
                        // posted.
                        ApiResponse newInfo = json.fromJson(ApiResponse.class, httpResponse.getResultAsString());
                        if (newInfo.responseCode.equals("ok")) {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    screen.userHolder.userInfo.display_name = newInfo.responseArray[0];
                                }
                            });
                        }
                        screen.game.taskTimer.cancelTask(usernameTask);
                    }

                    @Override
                    public void failed(Throwable t) {
                        screen.game.taskTimer.cancelTask(usernameTask);
                    }

                    @Override
                    public void cancelled() {
                    }


                });
            }
        });
        screen.game.taskTimer.resumeTask(usernameTask);
    }

    /**
     * The task id is stored before resuming, so AffiliationSubmitTask can cancel itself through
     * this field.
     */
    public final void sendAffiliation(String affiliation) {
        affiliationTask = screen.game.taskTimer.scheduleTask(new AffiliationSubmitTask(this, affiliation));
        screen.game.taskTimer.resumeTask(affiliationTask);
    }
}
