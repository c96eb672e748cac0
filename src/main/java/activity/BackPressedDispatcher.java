package activity;

import java.util.ArrayList;
import java.util.List;

import listeners.BackPressedCallback;

/** Hands a back press to the callback added last. */
public class BackPressedDispatcher {
    private final List<BackPressedCallback> callbacks = new ArrayList<>();

    public void addCallback(BackPressedCallback callback) {
        callbacks.add(callback);
    }

    /** Whether a callback took the back press. */
    public boolean onBackPressed() {
        if (callbacks.isEmpty()) {
            return false;
        }
        callbacks.get(callbacks.size() - 1).handleOnBackPressed();
        return true;
    }
}
