/*
 * Keeps only the current entry and follows next links as they stand at each step. Calling next
 * after the end returns null rather than throwing.
 */
package unnamed;

import java.util.Iterator;

/**
 * Walks the map from head to tail. The head is read on the first step, and an entry added at the
 * tail during the walk is still reached. The byte argument is not used.
 */
final class AscendingIterator implements Iterator {
    private final SafeIterableMap map;
    private LinkedMapEntry current;
    /**
     * True until the first next call. While it is true, hasNext checks head instead of current.
     */
    private boolean beforeStart = true;

    AscendingIterator(SafeIterableMap map, byte flag) {
        this.map = map;
    }

    @Override
    public boolean hasNext() {
        if (beforeStart) {
            return map.head != null;
        }
        return current != null && current.next != null;
    }

    @Override
    public Object next() {
        if (beforeStart) {
            beforeStart = false;
            current = map.head;
        } else {
            // Past the end, current stays null, so callers must check hasNext first.
            current = current != null ? current.next : null;
        }
        return current;
    }
}
