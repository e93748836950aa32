package unnamed;

/**
 * The purchase listener type PurchaseHandler implements.
 */
interface PurchaseListener extends PurchaseFinishedListener {
}
