package collection;

/** A linked map of observers, kept in the order they were added. */
public class ObserverMap {
    public ObserverEntry start;
    public ObserverEntry end;
    public int size;

    public ObserverEntry get(Object key) {
        for (ObserverEntry entry = start; entry != null; entry = entry.next) {
            if (entry.key == key) {
                return entry;
            }
        }
        return null;
    }

    /** Unlinks the entry of the key, and returns it (null when there is none). */
    public ObserverEntry remove(Object key) {
        ObserverEntry entry = get(key);
        if (entry == null) {
            return null;
        }
        size--;
        if (entry.previous != null) {
            entry.previous.next = entry.next;
        } else {
            start = entry.next;
        }
        if (entry.next != null) {
            entry.next.previous = entry.previous;
        } else {
            end = entry.previous;
        }
        return entry;
    }
}
