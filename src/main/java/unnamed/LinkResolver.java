/*
 * Base iterator for linked-entry walks. Subclasses such as DescendingIterator only choose which
 * link to follow.
 */
package unnamed;

import java.util.Iterator;

/**
 * Walks the entries from start to expectedEnd, each step given by resolve.
 */
abstract class LinkResolver implements Iterator {
    LinkedMapEntry expectedEnd;
    LinkedMapEntry nextEntry;

    LinkResolver(LinkedMapEntry start, LinkedMapEntry expectedEnd) {
        this.expectedEnd = expectedEnd;
        this.nextEntry = start;
    }

    abstract LinkedMapEntry resolve(LinkedMapEntry entry);

    @Override
    public boolean hasNext() {
        return nextEntry != null;
    }

    @Override
    public Object next() {
        LinkedMapEntry result = nextEntry;
        // Stops after returning expectedEnd, and a null expectedEnd stops after the first entry.
        // For example, with start A, end C and resolve giving B then C, the walk yields A, B, C. A
        // null start yields nothing.
        nextEntry = (nextEntry == expectedEnd || expectedEnd == null) ? null : resolve(nextEntry);
        return result;
    }
}
