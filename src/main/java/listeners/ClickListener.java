/*
 * Sends clicks on the remove-ads screen's buttons to the activity, by the action number given at
 * construction. 0 returns to the main screen, and 1 shows the rewarded ad. 2 opens the app's store
 * page through a market URI built from the package name. Any other number leaves the click
 * unanswered.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import sk.talberel.babygames.ui.RemoveAdsActivity;

/** The remove-ads screen's buttons; the number picks the action. */
public class ClickListener implements View.OnClickListener {
    private final RemoveAdsActivity activity;
    private final int action;

    public ClickListener(RemoveAdsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.goToMainActivity();
                break;
            case 1:
                activity.showRewardedAd();
                break;
            case 2:
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
                break;
        }
    }
}
