/*
 * Holds the remove-ads layout's root view and its three buttons. Each button is found by id once,
 * when inflate builds the binding, so callers read the fields instead of searching the views
 * again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import sk.talberel.babygames.R;

/** The views of res/layout/remove_ads.xml. */
public final class RemoveAdsBinding {
    public final View root;
    public final Button closeButton;
    public final Button removeAdsButton;
    public final Button premiumButton;

    private RemoveAdsBinding(View root) {
        this.root = root;
        closeButton = root.findViewById(R.id.close_button);
        removeAdsButton = root.findViewById(R.id.remove_ads_button);
        premiumButton = root.findViewById(R.id.premium_button);
    }

    public static RemoveAdsBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the inflated root comes back unattached, and the
        // caller must add it to a window or view.
        return new RemoveAdsBinding(inflater.inflate(R.layout.remove_ads, null, false));
    }
}
