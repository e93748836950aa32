/*
 * Binds the device's in-app billing service and then starts a purchase for one item key. The
 * constructor builds a SetupFinishedListener from the product type and a fallback button, stores a
 * BillingServiceConnection carrying it on helper, and binds the service. If no service matches, it
 * reports failure to that listener at once. payForExport, called by that listener, asks
 * helper.service for a buy intent and launches it from activity. Billing state such as the setup
 * flag, the async flag, the service and the pending request lives on the shared AdManager helper.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.Button;

public final class BillingManager {
    // billing manager for in-app billing

    private final
    String TAG              = "InAppBillingOp";

    /**
     * Used to launch the buy intent and, by InventoryResultHandler, to open SharedPreferences; it
     * stays null when the constructor returns early.
     */
    Activity
    activity;

    AdManager
    helper;

    /**
     * doneButton is clicked by InventoryResultHandler after it syncs stored purchases; setupButton
     * is only stored here.
     */
    Button
    setupButton,
    doneButton;

    /**
     * If activity or helper is null it returns before assigning any field. ___button is the one
     * SetupFinishedListener clicks when setup fails.
     */
    public BillingManager(Activity ___activity, AdManager ___helper, Integer product_type, Button ___setupButton, Button ___doneButton, Button ___button) {
        if (___activity == null || ___helper == null) return;
        activity        = ___activity;
        helper          = ___helper;
        setupButton     = ___setupButton;
        doneButton      = ___doneButton;
        try {
            SetupListener listener = new SetupFinishedListener(this, ___button, product_type);
            helper.checkNotDisposed();
            // A helper is set up once; a second attempt throws here, and the catch below only
            // prints it.
            if (helper.setupDone) {
                throw new IllegalStateException("IAB helper is already set up.");
            }
            helper.logDebug("Starting in-app billing setup.");
            helper.serviceConnection = new BillingServiceConnection(helper, listener);

            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            // Binds only when at least one service resolves for the intent; the listener travels
            // inside the connection object.
            if (!helper.context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
                helper.context.bindService(serviceIntent, helper.serviceConnection, Context.BIND_AUTO_CREATE);
                return;
            }
            // With no matching service the failure, code 3, is delivered synchronously while this
            // constructor is still running.
            listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void payForExport(String item_key) {
        getClass();
        new StringBuilder("#-> 20 payForExport() item_key = ").append(item_key);

        try {
            // Launch the purchase UI flow; completion is reported to PurchaseHandler
            PurchaseFinishedListener listener = new PurchaseHandler(this, item_key);
            // Setup must be finished first. Each failure path below calls flagEndAsync before
            // telling the listener, so the flag set by flagStartAsync is released; the success
            // path leaves it set once the purchase screen is launched.
            helper.checkNotDisposed();
            helper.checkSetupDone("launchPurchaseFlow");
            helper.flagStartAsync("launchPurchaseFlow");

            BillingResult result;
            if ("inapp".equals("subs") && !helper.subscriptionsSupported) {
                result = new BillingResult(-1009, "Subscriptions are not available.");
                helper.flagEndAsync();
                if (listener != null) listener.onPurchaseFinished(result, null);
                return;
            }

            try {
                helper.logDebug("Constructing buy intent for " + item_key + ", item type: inapp");
                Bundle buyIntentBundle = helper.service.getBuyIntent(3, helper.context.getPackageName(), item_key, "inapp", "");
                int response = helper.getResponseCodeFromBundle(buyIntentBundle);
                // "Already owned" counts only when the owned item's signature verifies.
                if (response == 7 && !helper.ownsVerified(item_key)) response = -1003;
                // Any non-zero code, including the -1003 substituted above, ends the attempt and
                // reports a null purchase.
                if (response != 0) {
                    helper.logError("Unable to buy item, Error response: " + AdManager.getResponseDesc(response));
                    helper.flagEndAsync();
                    result = new BillingResult(response, "Unable to buy item");
                    if (listener != null) listener.onPurchaseFinished(result, null);
                    return;
                }

                PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
                helper.logDebug("Launching buy intent for " + item_key + ". Request code: 10001");
                // Request code, listener and item type are stored on helper before the launch,
                // since this method returns right after it with no result.
                helper.requestCode = 10001;
                helper.purchaseListener = listener;
                helper.purchasingItemType = "inapp";
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 10001, new Intent(), 0, 0, 0);

            } catch (IntentSender.SendIntentException e) {
                helper.logError("SendIntentException while launching purchase flow for sku " + item_key);
                e.printStackTrace();
                helper.flagEndAsync();
                result = new BillingResult(-1004, "Failed to send intent.");
                if (listener != null) listener.onPurchaseFinished(result, null);

            } catch (RemoteException e) {
                helper.logError("RemoteException while launching purchase flow for sku " + item_key);
                e.printStackTrace();
                helper.flagEndAsync();
                result = new BillingResult(-1001, "Remote exception while starting purchase flow");
                if (listener != null) listener.onPurchaseFinished(result, null);
            }

        } catch (Exception e) {
            // Other exceptions are only printed; the listener is not called.
            e.printStackTrace();
        }
    }
}
