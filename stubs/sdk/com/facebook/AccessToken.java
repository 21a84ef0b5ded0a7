// Stand-in for the Facebook SDK's AccessToken: nobody is logged in until LoginManager logs the local user in.
package com.facebook;

import android.app.ActivityThread;

public final class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** As in the SDK, the trackers hear of every change. */
    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        for (AccessTokenTracker tracker : AccessTokenTracker.TRACKING) {
            if (tracker.application == ActivityThread.currentApplication()) tracker.onCurrentAccessTokenChanged(old, token);
        }
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
