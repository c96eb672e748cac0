package listeners;

import sk.talberel.babygames.ui.RemoveAdsActivity;

/** Runs when a rewarded ad has ended; the number picks what it does. */
public class AdResultCallback implements Runnable {
    private final RemoveAdsActivity activity;
    private final int action;

    public AdResultCallback(RemoveAdsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        // Only action 2 does anything; other numbers leave the screen as it is.
        if (action == 2) {
            activity.goToMainActivity();
        }
    }
}
