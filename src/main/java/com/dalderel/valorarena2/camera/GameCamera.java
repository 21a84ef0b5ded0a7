/*
 * Perspective camera that records the last point it was aimed at in target, copying each point
 * before handing the lookAt call to the base class.
 */
package com.dalderel.valorarena2.camera;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.Quaternion;

public class GameCamera extends PerspectiveCamera {
    public Vector3 target = new Vector3(0, 0, 0);
    public float offsetX, offsetY, offsetZ;
    public Quaternion orientation = new Quaternion();

    public GameCamera() {

    }

    @Override
    public void lookAt(float x, float y, float z) {
        target.set(x, y, z);
        super.lookAt(x, y, z);
    }

    @Override
    public void lookAt(Vector3 point) {
        target.set(point.x, point.y, point.z);
        super.lookAt(point);
    }

    /**
     * Only moves the camera; as with any libGDX camera, its matrices pick up the new position once
     * update() is called.
     */
    public final void setPosition(float x, float y, float z) {
        position.set(x, y, z);
    }

    public static void restorePosition(Vector3 v) {
        v.set(v);
    }

    public static void restoreOrientation(Quaternion m) {
        m.set(m);
    }

}
