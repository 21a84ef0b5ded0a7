// Stand-in for Fabric Crashlytics: keeps nothing.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

/**
 * Logged exceptions and user details are dropped, not recorded.
 */
public class Crashlytics {
    public static void logException(Throwable throwable) {
    }

    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserName(String name) {
    }

    public static void setUserEmail(String email) {
    }

    public static class Builder {
        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
