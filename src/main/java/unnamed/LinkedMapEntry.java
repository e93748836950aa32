package unnamed;

import java.util.Map;

/**
 * Map entry linked to previous and next entries and exposed read-only, since setValue always
 * throws.
 */
final class LinkedMapEntry implements Map.Entry {
    Object value;
    Object key;

    LinkedMapEntry previous;
    LinkedMapEntry next;

    // Compares the specified object to this entry and returns true if they are
    // equal. The object must be another LinkedMapEntry and have the same key and
    // value for the entries to be equal.
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof LinkedMapEntry)) {
            return false;
        }

        LinkedMapEntry other = (LinkedMapEntry)obj;
        // Throws NullPointerException if this entry's key or value is null; the other entry may
        // hold nulls.
        return key.equals(other.key) && value.equals(other.value);
    }

    @Override
    public final Object getKey() {
        return key;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final Object setValue(Object object) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    // Returns a string containing this entry's key and value.
    @Override
    public final String toString() {
        return key + "=" + value;
    }
}
