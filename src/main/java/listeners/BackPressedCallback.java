package listeners;

/** The remove-ads screen's back callback: it swallows the back press. */
public class BackPressedCallback {
    public void handleOnBackPressed() {
    }
}
