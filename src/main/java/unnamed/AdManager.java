package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * In-app billing helper (billing API v3). BillingManager binds it to the store's billing service
 * and starts purchases through it; the activity hands purchase results back to
 * handleActivityResult and disposes it when done.
 */
public final class AdManager {
    private static final String TAG = "AdManager";

    private static final String[] RESPONSE_DESCS = {"OK", "User Canceled", "Unknown", "Billing Unavailable",
            "Item unavailable", "Developer Error", "Error", "Item Already Owned", "Item not owned"};

    Context context;

    boolean setupDone;

    boolean subscriptionsSupported;

    boolean disposed;

    // Set once the service has connected; BillingManager sets serviceConnection before it knows
    // whether anything will bind.
    boolean bound;

    boolean asyncInProgress;

    String asyncOperation = "";

    ServiceConnection serviceConnection;

    IInAppBillingService service;

    PurchaseFinishedListener purchaseListener;

    String purchasingItemType;

    // Not 0: DonateClickListener starts ActivityDonate with request code 0.
    int requestCode = 10001;

    public AdManager(Context ctx, String base64PublicKey) {
        // No purchase signature is checked, so the key is not kept. The application context
        // outlives the activity, so a binding is never tied to it.
        context = ctx.getApplicationContext();
    }

    void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
    }

    void checkSetupDone(String operation) {
        if (!setupDone) {
            logError("Illegal state for operation (" + operation + "): IAB helper is not set up.");
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    void flagStartAsync(String operation) {
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    void flagEndAsync() {
        asyncOperation = "";
        asyncInProgress = false;
    }

    void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    void logError(String msg) {
        Log.e(TAG, "In-app billing error: " + msg);
    }

    /**
     * The service may leave RESPONSE_CODE out, which means OK; it may send it as an Integer or a Long.
     */
    int getResponseCodeFromBundle(Bundle b) {
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        if (o instanceof Long) return (int) ((Long) o).longValue();
        return o == null ? 0 : (Integer) o;
    }

    static String getResponseDesc(int code) {
        if (code >= 0 && code < RESPONSE_DESCS.length) return code + ":" + RESPONSE_DESCS[code];
        return code + ":Unknown IAB Helper Error";
    }

    /**
     * Takes the result of the purchase flow started with requestCode and reports it to
     * purchaseListener. Returns false for any other request, which is left to the caller.
     */
    public boolean handleActivityResult(int req, int res, Intent data) {
        if (req != requestCode) return false;
        flagEndAsync();
        BillingResult result;
        Purchase purchase = null;
        if (data == null) {
            result = new BillingResult(-1002, "Null data in IAB activity result.");
        } else {
            int response = getResponseCodeFromBundle(data.getExtras());
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            if (res == Activity.RESULT_OK && response != 0) {
                result = new BillingResult(response, "Problem purchasing item.");
            } else if (res == Activity.RESULT_CANCELED) {
                result = new BillingResult(-1005, "User canceled.");
            } else if (res != Activity.RESULT_OK) {
                result = new BillingResult(-1006, "Unknown purchase response.");
            } else if (purchaseData == null) {
                result = new BillingResult(-1008, "IAB returned null purchaseData.");
            } else {
                try {
                    purchase = new Purchase(purchaseData);
                    result = new BillingResult(0, "Success");
                } catch (JSONException e) {
                    logError("Failed to parse purchase data: " + purchaseData);
                    result = new BillingResult(-1002, "Failed to parse purchase data.");
                }
            }
        }
        if (purchaseListener != null) purchaseListener.onPurchaseFinished(result, purchase);
        return true;
    }

    public void dispose() {
        logDebug("Disposing.");
        setupDone = false;
        if (serviceConnection != null && bound) {
            logDebug("Unbinding from service.");
            context.unbindService(serviceConnection);
        }
        disposed = true;
        bound = false;
        serviceConnection = null;
        service = null;
        purchaseListener = null;
    }

    /**
     * Asks the service for the owned in-app items, page by page. Returns null when the service
     * answers with an error code or without the purchase lists. Item details are read nowhere, so
     * querySkuDetails and moreSkus ask for none.
     */
    Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws RemoteException, JSONException {
        Inventory inv = new Inventory();
        String continueToken = null;
        do {
            Bundle ownedItems = service.getPurchases(3, context.getPackageName(), "inapp", continueToken);
            int response = getResponseCodeFromBundle(ownedItems);
            ArrayList<String> skus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> purchases = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            if (response != 0 || skus == null || purchases == null) {
                logError("getPurchases() failed: " + getResponseDesc(response));
                return null;
            }
            for (String purchaseData : purchases) {
                inv.addPurchase(new Purchase(purchaseData));
            }
            continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
        return inv;
    }
}
