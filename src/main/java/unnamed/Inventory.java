/*
 * Maps each purchase's sku to its Purchase. queryInventory fills it and ownsVerified reads it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the billing service reports as owned, by item key.
 */
final class Inventory {
    final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    void addPurchase(Purchase p) {
        // A second purchase with the same sku replaces the first.
        purchases.put(p.sku, p);
    }

    boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}
