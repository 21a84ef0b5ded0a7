/*
 * Declares the channel to the host platform: sending text with optional arguments, posting
 * runnables, attaching the game and a PointCallback listener, and stop, finish and dispose calls.
 */
package com.dalderel.valorarena2.platform;

import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.enemy.PointCallback;

public interface PlatformBridge {
    void dispose();

    void postRunnable(Runnable r);

    void send(String text);

    void send(String text, Object... args);

    void stop();

    void finish();

    void setGameListener(PointCallback listener);

    void attach(ValorArenaGame game);

}
