/*
 * Adds a linear key lookup that walks from head, so its cost grows with the number of entries.
 */
package unnamed;

final class FastSafeIterableMap extends SafeIterableMap {

    /**
     * True if an entry holds the key.
     */
    boolean contains(Object key) {
        for (LinkedMapEntry entry = head; entry != null; entry = entry.next) {
            // A null argument never matches. An entry whose key is null would throw here.
            if (entry.key.equals(key)) {
                return true;
            }
        }
        return false;
    }
}
