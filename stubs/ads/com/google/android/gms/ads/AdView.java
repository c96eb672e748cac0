// Stand-in for the Mobile Ads SDK (ad services are not rebuilt here): no network. A loaded banner
// shows as a plain coloured strip with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public final class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest request) {
        // Ignores the request; nothing is fetched.
        new Handler(Looper.getMainLooper()).post(() -> {
            setBackgroundColor(Color.rgb(0x26, 0xA6, 0x9A));
            setTextColor(Color.WHITE);
            setText("Ad");
        });
    }
}
