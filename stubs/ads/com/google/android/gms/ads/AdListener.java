// Stand-in for the Mobile Ads SDK (ad services are not rebuilt here): no network, only the members
// that the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
