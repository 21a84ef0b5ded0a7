// Stand-in for the Facebook SDK's Profile: none until LoginManager logs the local user in.
package com.facebook;

import android.app.ActivityThread;

public final class Profile {
    private static Profile current;
    private final String name;

    public Profile(String name) {
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    /** As in the SDK, the trackers hear of every change. */
    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        for (ProfileTracker tracker : ProfileTracker.TRACKING) {
            if (tracker.application == ActivityThread.currentApplication()) tracker.onCurrentProfileChanged(old, profile);
        }
    }

    public String getName() {
        return name;
    }
}
