/*
 * Declares the services the game asks of the host platform. These cover event and analytics
 * logging, int preferences and user properties, and account name, id and tokens. It also covers
 * showing a video ad with a ChestOpenerHolder callback, sharing, opening links, sending messages,
 * vibration, and error and exception reporting. The rest are pause and resume hooks, connect,
 * cancel and retry calls, enabling and disabling, and restarting or exiting the app.
 */
package com.dalderel.valorarena2.platform;

import com.dalderel.valorarena2.Util.MathUtil;
import com.dalderel.valorarena2.dialogs.ChestOpener.ChestOpenerHolder;

public interface PlatformHooks {

    boolean isEnabled();

    int beginEvent(String key);

    String hash(String text);

    void setIntPreference(String key, int value);

    void sendEvent(String key, boolean value);

    void setUserProperty(String key, String value);

    void showVideoAd(ChestOpenerHolder callback);

    void sendMessage(String msg, String subject);

    void trackEvent(String action, int value, String label, String category);

    void trackNamedEvent(String name, String data, String dataName);

    void logEvent(String category, String ...args);

    void openUrl(String url);

    void onPause();

    void onResume();

    void dismissDialog();

    String getAccountName();

    String getAccountToken();

    void notifyReady();

    String getAccountId();

    String getFirebaseToken();

    String getPlatformInfo();

    void reportError(Exception e);

    void vibrate(int value);

    void logException(Exception exception);

    void setUserId(String id);

    void hideKeyboard();

    void shareLink(String subject, String text);

    String getLanguage();

    void restartGame();

    void loadImage(String url, MathUtil image);

    void logMessageWithCode(String msg, int code);

    void identifyUser(String id, String name, String email);

    void exitApp();

    void report(String achievementId);

    void notifyLevel(int level);

    boolean isSignedIn();

    void connect();

    void cancel();

    void retry();

    void enable();

    void disable();
}
