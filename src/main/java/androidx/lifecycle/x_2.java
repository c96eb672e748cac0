package androidx.lifecycle;

/** Wraps an observer of a live value with whether it is active and the last version it got. */
public abstract class x_2 {
    final z_2 liveData;
    final Observer<Object> observer;
    boolean active;
    int lastVersion = -1;

    x_2(z_2 liveData, Observer<Object> observer) {
        this.liveData = liveData;
        this.observer = observer;
    }

    abstract boolean shouldBeActive();

    /** Whether this observer is attached to the given owner. */
    public boolean d(Object owner) {
        return false;
    }

    void activeStateChanged(boolean newActive) {
        if (newActive == active) {
            return;
        }
        active = newActive;
        if (active) {
            liveData.dispatch(this);
        }
    }
}
