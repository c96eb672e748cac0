// Stand-in for the Mobile Ads SDK (ad services are not rebuilt here): no network, only the members
// that the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /** The stand-in needs no set-up. */
    public static void initialize(Context context) {
    }
}
