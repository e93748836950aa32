/*
 * Single-method callback through which billing setup reports its BillingResult.
 */
package unnamed;

/**
 * Told once when billing setup has finished or failed.
 */
interface SetupListener {
    void onSetupFinished(BillingResult r);
}
