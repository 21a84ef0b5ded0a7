package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.math.MathUtils;

public final class AngleUtil {
    // Angle in degrees, in [0, 360), of the direction from (x1, y1) to (x2, y2).
    public static float angleBetween(float x1, float y1, float x2, float y2) {
        float degrees = MathUtils.atan2(y2 - y1, x2 - x1) * MathUtils.radiansToDegrees;
        // Shifts negative results into range, e.g. -90 becomes 270.
        return degrees < 0.0f ? degrees + 360.0f : degrees;
    }
}
