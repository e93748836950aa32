/*
 * Single-method callback that hands a BillingResult and a Purchase to whoever started the flow.
 */
package unnamed;

/**
 * Told when a purchase flow ends; the purchase is null unless it succeeded.
 */
interface PurchaseFinishedListener {
    void onPurchaseFinished(BillingResult r, Purchase p);
}
