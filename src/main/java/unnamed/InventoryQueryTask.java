/*
 * One Runnable plays two roles. The first run, on a worker thread, queries and records result and
 * inv, then posts itself. The second run sees that result is set and calls the listener. The
 * helper's async flag is cleared before the post, so another operation may start before the
 * listener hears the outcome.
 */
package unnamed;

import android.os.Handler;
import android.os.RemoteException;

import java.util.List;

import org.json.JSONException;

/**
 * Queries the owned items off the UI thread and posts the outcome to the listener through the
 * caller's handler.
 */
final class InventoryQueryTask implements Runnable {
    final AdManager helper;

    final boolean querySkuDetails;

    final List<String> moreSkus;

    final InventoryFinishedListener listener;

    final Handler handler;

    // Filled on the query thread. The task then posts itself, and that second run hands them to
    // the listener on the handler's thread.
    BillingResult result;

    Inventory inv;

    InventoryQueryTask(AdManager helper, boolean querySkuDetails, List<String> moreSkus, InventoryFinishedListener listener, Handler handler) {
        this.helper = helper;
        this.querySkuDetails = querySkuDetails;
        this.moreSkus = moreSkus;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        // result doubles as the phase marker. Running a finished task again would only resend the
        // old outcome.
        if (result != null) {
            listener.onInventoryQueried(result, inv);
            return;
        }
        try {
            inv = helper.queryInventory(querySkuDetails, moreSkus);
            // A null inventory means an error code from the service or missing purchase lists,
            // reported as -1002.
            result = inv != null ? new BillingResult(0, "Inventory refresh successful.")
                    : new BillingResult(-1002, "Error refreshing inventory (querying owned items).");
        } catch (RemoteException e) {
            result = new BillingResult(-1001, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            result = new BillingResult(-1002, "Error parsing JSON response while refreshing inventory.");
        }
        // Reached after success and after both caught exceptions, so those paths all clear the
        // flag.
        helper.flagEndAsync();
        handler.post(this);
    }
}
