/*
 * Walks entries backward through previous links, from start until expectedEnd has been returned.
 */
package unnamed;

public final class DescendingIterator extends LinkResolver {
    public DescendingIterator(LinkedMapEntry start, LinkedMapEntry expectedEnd) {
        super(start, expectedEnd);
    }

    /**
     * Each step moves to the entry's previous field.
     */
    @Override
    final LinkedMapEntry resolve(LinkedMapEntry entry) {
        return entry.previous;
    }
}
