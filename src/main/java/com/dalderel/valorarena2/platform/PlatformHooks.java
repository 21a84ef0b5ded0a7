package com.dalderel.valorarena2.platform;

import com.dalderel.valorarena2.Util.MathUtil;
import com.dalderel.valorarena2.dialogs.ChestOpener.ChestOpenerHolder;

/**
 * Services the shared game code needs from the host platform; each platform supplies its own
 * implementation.
 */
public interface PlatformHooks {

    boolean isSoundEnabled();

    int getPreferenceInt(String key);

    String lookupString(String which);

    void setIntPreference(String key, int value);

    void setBooleanPreference(String key, boolean value);

    void setPreference(String key, String value);

    /**
     * The outcome of the choice comes back through callback, not as a return value.
     */
    void showChoice(ChestOpenerHolder callback);

    void sendMessage(String msg, String subject);

    void trackEvent(String action, int value, String label, String category);

    void trackNamedEvent(String name, String data, String dataName);

    /**
     * args is varargs and may be empty.
     */
    void trackArgs(String category, String ...args);

    void openUrl(String url);

    void onPause();

    void onResume();

    void dismissDialog();

    String getUserName();

    String getStoreName();

    void notifyReady();

    String getDeviceId();

    String getVersion();

    String getPlatformName();

    void reportError(Exception e);

    void vibrate(int value);

    void logException(Exception exception);

    void logMessage(String label);

    void hideKeyboard();

    void shareText(String name, String data);

    String getLanguage();

    void restartGame();

    void logWithStyle(String s, MathUtil math);

    void logMessageWithCode(String msg, int code);

    void sendDetailedMessage(String msg, String subject, String target);

    void exitApp();

    void logWarning(String message);

    void notifyLevel(int level);

    boolean isOnline();
}
