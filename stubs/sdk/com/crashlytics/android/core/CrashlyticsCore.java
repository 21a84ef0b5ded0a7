// Stand-in for Fabric CrashlyticsCore: keeps nothing.
package com.crashlytics.android.core;

/**
 * Builder ignores the disabled flag.
 */
public class CrashlyticsCore {
    public static class Builder {
        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
