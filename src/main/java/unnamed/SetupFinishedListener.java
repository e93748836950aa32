/*
 * Decides what follows once billing setup reports back. On failure it clicks the fallback button.
 * A null or 0 product type starts an inventory query on a new thread with InventoryResultHandler
 * as listener, and types 1 to 5 each start a purchase of one fixed item key through
 * manager.payForExport. Any other type does nothing.
 */
package unnamed;

import android.os.Handler;
import android.widget.Button;

final class SetupFinishedListener implements SetupListener {

    final BillingManager
    manager;

    final Button
    button;

    final Integer
    productType;

    SetupFinishedListener(BillingManager ___manager, Button ___button, Integer ___productType) {
        manager         = ___manager;

        button          = ___button;

        productType     = ___productType;
    }

    @Override public final void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            manager.getClass();
            new StringBuilder("#-> 20 Problem setting up In-app Billing: ").append(result);

            // Failure ends here; nothing else runs, and a null button means no visible reaction.
            if (button != null) button.performClick();
            return;
        }

        manager.getClass();

        if (
                productType == null ||
                productType.equals(0)
        ) {
            manager.getClass();
            try {
                // Retrieve purchase information for all SKUs
                InventoryResultHandler listener = new InventoryResultHandler(manager);
                // new Handler() binds to the calling thread's Looper and is passed to the query
                // task along with the listener.
                Handler handler = new Handler();
                manager.helper.checkNotDisposed();
                manager.helper.checkSetupDone("queryInventory");
                // The async flag is set before the thread starts; an exception from these checks
                // is printed and no query runs.
                manager.helper.flagStartAsync("refresh inventory");
                new Thread(new InventoryQueryTask(manager.helper, true, null, listener, handler)).start();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Types map in order: 1 remove_ad, 2 donale_1, 3 donale_5, 4 donale_15, 5 donale_30.
        if (productType.equals(1)) {
            manager.payForExport("remove_ad");
            return;
        }
        if (productType.equals(2)) {
            manager.payForExport("donale_1");
            return;
        }
        if (productType.equals(3)) {
            manager.payForExport("donale_5");
            return;
        }
        if (productType.equals(4)) {
            manager.payForExport("donale_15");
            return;
        }
        if (productType.equals(5)) {
            manager.payForExport("donale_30");
        }
    }
}
