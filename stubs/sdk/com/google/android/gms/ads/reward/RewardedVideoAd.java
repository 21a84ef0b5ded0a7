// Stand-in for AdMob's RewardedVideoAd: loads at once (or fails, when a test says so); showing it plays through
// and rewards the view.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    /** AdMob's "no fill" error code. */
    static final int ERROR_CODE_NO_FILL = 3;
    private static boolean noFill;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    /** For tests only: makes later loads fail with no fill (true) or load (false). */
    public static void answerNoFill(boolean answer) {
        noFill = answer;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = !noFill;
        if (listener == null) return;
        if (loaded) listener.onRewardedVideoAdLoaded();
        else listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        if (listener == null) return;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
    }
}
