package listeners;

import androidx.activity.OnBackPressedCallback;

/** The remove-ads screen's back callback: it swallows the back press. */
public class BackPressedCallback extends OnBackPressedCallback {
    public BackPressedCallback() {
        // Enabled from the start, so while registered, back never finishes the screen.
        super(true);
    }

    @Override
    public void handleOnBackPressed() {
    }
}
