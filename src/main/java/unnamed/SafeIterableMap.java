/*
 * Holds only the state of a linked map and has no methods of its own.
 */
package unnamed;

import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * Entries linked from head (oldest) to tail (newest). The iterators that walk it are kept in
 * iterators.
 */
class SafeIterableMap {
    LinkedMapEntry head;
    LinkedMapEntry tail;
    int size = 0;
    /**
     * Weak keys let an iterator drop out of this map once nothing else refers to it.
     */
    WeakHashMap<Iterator, Boolean> iterators = new WeakHashMap<Iterator, Boolean>();
}
