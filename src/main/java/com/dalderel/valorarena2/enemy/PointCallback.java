/*
 * Abstract receiver for an integer x/y point through handlePoint.
 */
package com.dalderel.valorarena2.enemy;

public abstract class PointCallback {
    public abstract void handlePoint(int x, int y);
}
