package androidx.lifecycle;

import appcompat.BaseActivity;

/**
 * An observer bound to a screen: it gets the latest value while the screen is at least started and
 * removes itself when the screen is destroyed.
 */
public class w_2 extends x_2 {
    private final BaseActivity owner;

    public w_2(z_2 liveData, BaseActivity owner, Observer<Object> observer) {
        super(liveData, observer);
        this.owner = owner;
    }

    @Override
    boolean shouldBeActive() {
        return owner.lifecycleRegistry.w.a(l_2.STARTED);
    }

    @Override
    public boolean d(Object owner) {
        return this.owner == owner;
    }

    void onStateChanged() {
        if (owner.lifecycleRegistry.w == l_2.DESTROYED) {
            liveData.removeObserver(observer);
            owner.lifecycleRegistry.remove(this);
            return;
        }
        activeStateChanged(shouldBeActive());
    }
}
