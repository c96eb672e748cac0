// Stand-in for the Mobile Ads SDK's rewarded ad (ad services are not rebuilt here): no network. A
// load reports loaded on the main thread when an ad unit id is set and fails when none is; showing
// reports shown, the reward, then dismissed.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class ut {
    /** Holds the callback that is told what the shown ad does. */
    public static final class Content {
        public FullScreenContentCallback r;
    }

    public final Content c = new Content();
    private final String adUnitId;

    public ut(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdFailedToLoad(AdListener.ERROR_CODE_INVALID_REQUEST);
            } else {
                listener.onAdLoaded();
            }
        });
    }

    /** Shows the ad: it is watched to the end, so the reward is earned before it is dismissed. */
    public void b(Activity activity, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback callback = c.r;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        rewardListener.onUserEarnedReward();
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
