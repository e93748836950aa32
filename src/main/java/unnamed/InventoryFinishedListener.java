/*
 * Implemented by callers of InventoryQueryTask, which calls it once per task.
 */
package unnamed;

/**
 * Told on the posting thread when an inventory query ends; the inventory is null on failure.
 */
interface InventoryFinishedListener {
    void onInventoryQueried(BillingResult r, Inventory inv);
}
