package callback;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

import sk.talberel.babygames.utils.AdUtils;
import sk.talberel.babygames.utils.AppPreferences;

/** Told when a rewarded ad was watched; the number picks the reward. */
public class ActionCallback implements OnUserEarnedRewardListener {
    /**
     * Equals 86,400,000 ms. The trailing L makes the product a long.
     */
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;
    private final int action;

    public ActionCallback(int action) {
        this.action = action;
    }

    @Override
    public void onUserEarnedReward() {
        // Other numbers earn nothing. Each reward counts 24 hours from now, not from the old end.
        if (action == 19) {
            // The ads are removed for 24 hours
            AppPreferences.INSTANCE.setLong(AdUtils.ADS_REMOVED_UNTIL, System.currentTimeMillis() + DAY_MS);
        }
    }
}
