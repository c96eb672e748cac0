package androidx.lifecycle;

import android.os.Looper;

import collection.ObserverEntry;
import collection.ObserverMap;

/** A live value: its observers get each new value while they are active. */
public class z_2 {
    public final ObserverMap b = new ObserverMap();
    private Object value;
    private int version = -1;

    /** Fails when called off the main thread. */
    public static void a(String methodName) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on a background thread");
        }
    }

    public void setValue(Object value) {
        a("setValue");
        version++;
        this.value = value;
        for (ObserverEntry entry = b.start; entry != null; entry = entry.next) {
            dispatch((x_2) entry.value);
        }
    }

    void dispatch(x_2 wrapper) {
        if (!wrapper.active) {
            return;
        }
        if (!wrapper.shouldBeActive()) {
            wrapper.activeStateChanged(false);
            return;
        }
        if (wrapper.lastVersion >= version) {
            return;
        }
        wrapper.lastVersion = version;
        wrapper.observer.onChanged(value);
    }

    void removeObserver(Observer<Object> observer) {
        a("removeObserver");
        ObserverEntry entry = b.remove(observer);
        if (entry != null) {
            ((x_2) entry.value).activeStateChanged(false);
        }
    }
}
