package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/** A screen's lifecycle registry: its current state, and the observers told when it moves. */
public class s_2 {
    public l_2 w = l_2.INITIALIZED;
    private final List<w_2> observers = new ArrayList<>();

    /** Adds an observer and tells it the current state. */
    public void a(w_2 observer) {
        observers.add(observer);
        observer.onStateChanged();
    }

    void remove(w_2 observer) {
        observers.remove(observer);
    }

    public void moveTo(l_2 state) {
        w = state;
        for (w_2 observer : new ArrayList<>(observers)) {
            observer.onStateChanged();
        }
    }
}
