// Stand-in for the Mobile Ads SDK (ad services are not rebuilt here): told when a rewarded ad has
// been watched.
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    /**
     * The SDK passes a RewardItem; this stub passes none.
     */
    void onUserEarnedReward();
}
