/*
 * Reacts to rewarded video ad events on behalf of the chest dialog referenced by ad; while ad is
 * null, every event is ignored. A loaded ad sets the dialog's video button to full white, and a
 * closed ad or a failed load removes the button. Earning the reward posts a WatchAd task, so the
 * reward is handled on the libGDX render thread rather than the thread delivering the ad callback.
 */
package com.dalderel.valorarena2;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dalderel.valorarena2.dialogs.ChestOpener;

public final class RewardAdListener implements RewardedVideoAdListener {
    private final ServiceHub launcher;
    /**
     * Package-private and assigned from outside; points the callbacks at the chest dialog
     * currently offering a video.
     */
    ChestOpener.ChestOpenerHolder ad;
    public RewardAdListener(ServiceHub launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onRewardedVideoAdLoaded() {
        if (ad != null) {
            ad.owner.videoAdButton.setColor(1f, 1f, 1f, 1f);
        }
    }

    @Override
    public final void onRewardedVideoAdOpened() {
    }

    @Override
    public final void onRewardedVideoStarted() {
    }

    @Override
    public final void onRewardedVideoAdClosed() {
        if (ad != null) {
            ad.owner.videoAdButton.remove();
        }
    }

    @Override
    public final void onRewarded(RewardItem reward) {
        if (ad != null) {
            Gdx.app.postRunnable(new ChestOpener.ChestOpenerHolder.WatchAd(ad));
        }
    }

    @Override
    public final void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public final void onRewardedVideoAdFailedToLoad(int i) {
        if (ad != null) {
            ad.owner.videoAdButton.remove();
        }
    }

    @Override
    public final void onRewardedVideoCompleted() {
    }
}
