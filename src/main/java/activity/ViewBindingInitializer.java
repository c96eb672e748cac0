/*
 * Builds a view binding on demand for the activity it was given. invoke switches on the id: 4
 * inflates RemoveAdsBinding with the activity's layout inflater, and any other id throws
 * IllegalArgumentException.
 */
package activity;

import android.app.Activity;

import databinding.RemoveAdsBinding;
import kotlin.jvm.functions.Function0;

/** Inflates a screen's view binding; the id picks which one. */
public class ViewBindingInitializer implements Function0<Object> {
    private final int id;
    private final Activity activity;

    public ViewBindingInitializer(int id, Activity activity) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        switch (id) {
            case 4:
                return RemoveAdsBinding.inflate(activity.getLayoutInflater());
            default:
                throw new IllegalArgumentException("No view binding " + id);
        }
    }
}
