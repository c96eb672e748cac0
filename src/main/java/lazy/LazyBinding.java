package lazy;

import kotlin.jvm.functions.Function0;

/** A value that its initializer builds on the first getValue call. */
public class LazyBinding {
    private Function0<?> initializer;
    private Object value;

    public LazyBinding(Function0<?> initializer) {
        this.initializer = initializer;
    }

    public Object getValue() {
        if (initializer != null) {
            value = initializer.invoke();
            initializer = null;
        }
        return value;
    }
}
