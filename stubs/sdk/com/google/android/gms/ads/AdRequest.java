// Stand-in for AdMob's AdRequest.
package com.google.android.gms.ads;

/**
 * Builder offers no request options.
 */
public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
