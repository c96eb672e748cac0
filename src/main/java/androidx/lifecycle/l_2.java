package androidx.lifecycle;

/** The states of a screen's lifecycle, in order. */
public enum l_2 {
    DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED;

    /** Whether this state is at least the given one. */
    public boolean a(l_2 state) {
        return compareTo(state) >= 0;
    }
}
