package collection;

/** An entry of an {@link ObserverMap}: an observer, its wrapper and its neighbours. */
public class ObserverEntry {
    public final Object key;
    public final Object value;
    public ObserverEntry next;
    public ObserverEntry previous;

    public ObserverEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
