package com.dalderel.valorarena2.platform;

import com.dalderel.valorarena2.Settings;
import com.dalderel.valorarena2.enemy.PointCallback;

/**
 * Host-side operations the game triggers, such as posting runnables and finishing.
 */
public interface PlatformBridge {
    void dispose();

    void postRunnable(Runnable r);

    void showMessage(String text);

    void logFormatted(String text, Object... args);

    void clearCache();

    void finish();

    void setGameListener(PointCallback listener);

    void setGameConfig(Settings config);

}
