package unnamed;

public final class DescendingIterator extends LinkResolver {
    public DescendingIterator(LinkedMapEntry linkedMapEntry, LinkedMapEntry linkedMapEntry2) {
        super(linkedMapEntry, linkedMapEntry2);
    }

    /**
     * Each step moves to the entry's previous field.
     */
    @Override
    final LinkedMapEntry resolve(LinkedMapEntry linkedMapEntry) {
        return linkedMapEntry.previous;
    }
}
