// Stand-in for the Mobile Ads SDK (ad services are not rebuilt here): no network, only the members
// that the app calls.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
