package navigation;

import androidx.lifecycle.l_2;

import activity.BackPressedDispatcher;
import appcompat.BaseActivity;
import listeners.BackPressedCallback;

public final class BackPressedHelper {
    private BackPressedHelper() {
    }

    /** Adds the callback for the owner's back presses, unless the owner is already destroyed. */
    public static void addCallback(BackPressedDispatcher dispatcher, BaseActivity owner, BackPressedCallback callback) {
        if (owner.lifecycleRegistry.w != l_2.DESTROYED) {
            dispatcher.addCallback(callback);
        }
    }
}
