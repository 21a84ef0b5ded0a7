/*
 * Abstract receiver for a single string through handleText.
 */
package com.dalderel.valorarena2.enemy;

public abstract class TextCallback {
    public abstract void handleText(String text);
}
