package observer;

import androidx.lifecycle.Observer;

import sk.talberel.babygames.ui.RemoveAdsActivity;

/** Observes a live value for the remove-ads screen; the number picks what it does. */
public class ViewModelObserver implements Observer<Object> {
    private final int action;
    private final RemoveAdsActivity activity;

    public ViewModelObserver(int action, RemoveAdsActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        // Other numbers ignore the value. Null or any non-Boolean value counts as false, so the
        // button stays off.
        if (action == 12) {
            // Whether the rewarded ad has loaded
            activity.setPurchaseButtonState(Boolean.TRUE.equals(value));
        }
    }
}
