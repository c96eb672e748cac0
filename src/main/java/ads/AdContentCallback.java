package ads;

import com.google.android.gms.ads.FullScreenContentCallback;

import sk.talberel.babygames.AndroidApp;

/** Follows a shown rewarded ad; the number picks what it does. */
public class AdContentCallback extends FullScreenContentCallback {
    private final AndroidApp app;
    private final Runnable callback;
    private final int action;

    public AdContentCallback(AndroidApp app, Runnable callback, int action) {
        this.app = app;
        this.callback = callback;
        this.action = action;
    }

    /** A dismissed ad is used up: the app forgets it and the result callback runs. */
    @Override
    public void onAdDismissedFullScreenContent() {
        // Only action 1 reacts. The ad is cleared and marked unloaded before the callback runs, so
        // the callback already sees it gone.
        if (action == 1) {
            app.rewardedAd = null;
            app.rewardedAdLoaded.setValue(false);
            callback.run();
        }
    }
}
