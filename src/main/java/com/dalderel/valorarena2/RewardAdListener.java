package com.dalderel.valorarena2;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dalderel.valorarena2.dialogs.ChestOpener;

public final class RewardAdListener implements RewardedVideoAdListener {
    private final ServiceHub launcher;
    ChestOpener.ChestOpenerHolder ad;
    public RewardAdListener(ServiceHub launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void a() {
        if (ad != null) {
            ChestOpener.getVideoAdButton(ad.owner).setColor(1f, 1f, 1f, 1f);
        }
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void d() {
        if (ad != null) {
            ChestOpener.getVideoAdButton(ad.owner).remove();
        }
    }

    @Override
    public final void onRewarded(RewardItem reward) {
        if (ad != null) {
            Gdx.app.postRunnable(new ChestOpener.ChestOpenerHolder.WatchAd(ad));
        }
    }

    @Override
    public final void e() {
    }

    @Override
    public final void onRewardedVideoAdFailedToLoad(int i) {
        if (ad != null) {
            ChestOpener.getVideoAdButton(ad.owner).remove();
        }
    }

    @Override
    public final void f() {
    }
}
