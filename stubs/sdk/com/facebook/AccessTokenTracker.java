// Stand-in for the Facebook SDK's AccessTokenTracker: tracks from construction until stopTracking(); like the SDK's local
// broadcasts, it hears the changes made in its own application.
package com.facebook;

import android.app.ActivityThread;
import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AccessTokenTracker {
    static final List<AccessTokenTracker> TRACKING = new CopyOnWriteArrayList<>();

    final Application application = ActivityThread.currentApplication();

    public AccessTokenTracker() {
        TRACKING.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public boolean isTracking() {
        return TRACKING.contains(this);
    }

    public void stopTracking() {
        TRACKING.remove(this);
    }
}
