/*
 * Wraps the v3 in-app billing service. Once a ServiceConnection has stored the binder in service
 * and set setupDone, it can read the owned items page by page, and it accepts a purchase only if
 * the purchase's signature verifies against base64PublicKey. handleActivityResult turns the
 * purchase screen's result into a BillingResult and a Purchase (or null) and passes them to
 * purchaseListener. flagStartAsync and flagEndAsync allow one asynchronous operation at a time;
 * handleActivityResult and InventoryQueryTask both clear the flag. After dispose, disposed stays
 * set and checkNotDisposed throws.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * In-app billing helper (billing API v3). BillingManager binds it to the store's billing service
 * and starts purchases through it; the activity hands purchase results back to
 * handleActivityResult and disposes it when done.
 */
public final class AdManager {
    /**
     * Tag for every log line written through logDebug and logError.
     */
    private static final String TAG = "AdManager";

    /**
     * Indexed by Play response code 0 to 8. For example, code 7 reads "7:Item Already Owned".
     */
    private static final String[] RESPONSE_DESCS = {"OK", "User Canceled", "Unknown", "Billing Unavailable",
            "Item unavailable", "Developer Error", "Error", "Item Already Owned", "Item not owned"};

    /**
     * Supplies the package name for each service call and is the context unbound in dispose.
     */
    Context context;

    // The app's public key (Base64 X.509), against which each purchase's signature is checked.
    final String base64PublicKey;

    /**
     * Set by BillingServiceConnection once in-app billing v3 is confirmed and cleared by dispose.
     * checkSetupDone throws while it is false.
     */
    boolean setupDone;

    /**
     * Set during setup to true only when the "subs" support check answered 0. A failed check here
     * does not fail setup.
     */
    boolean subscriptionsSupported;

    /**
     * Set by dispose and never reset, so a disposed helper stays unusable.
     */
    boolean disposed;

    // Set once the service has connected; BillingManager sets serviceConnection before it knows
    // whether anything will bind.
    boolean bound;

    /**
     * Guard that lets one asynchronous operation run at a time. asyncOperation names the one that
     * is running.
     */
    boolean asyncInProgress;

    /**
     * Empty when nothing is running. It is read only to build the error message when a second
     * start is refused.
     */
    String asyncOperation = "";

    /**
     * The connection passed to unbindService in dispose. It is null after dispose.
     */
    ServiceConnection serviceConnection;

    /**
     * Binder interface to the billing service. It is null before connection, after disconnection
     * and after dispose, and queryInventory calls it directly, so it must be connected first.
     */
    IInAppBillingService service;

    /**
     * Receives each outcome from handleActivityResult. It is null after dispose, and results then
     * go nowhere.
     */
    PurchaseFinishedListener purchaseListener;

    String purchasingItemType;

    // Not 0: DonateClickListener starts ActivityDonate with request code 0.
    int requestCode = 10001;

    public AdManager(Context ctx, String base64PublicKey) {
        // The application context outlives the activity, so a binding is never tied to it.
        context = ctx.getApplicationContext();
        this.base64PublicKey = base64PublicKey;
    }

    /**
     * Throws IllegalStateException once dispose has run.
     */
    void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
    }

    /**
     * Logs, then throws. The operation name appears in both the log and the exception message.
     */
    void checkSetupDone(String operation) {
        if (!setupDone) {
            logError("Illegal state for operation (" + operation + "): IAB helper is not set up.");
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Refuses any second start while a start is still open, even a start of the same operation
     * name, and names both operations in the exception.
     */
    void flagStartAsync(String operation) {
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    /**
     * Clears the flag unconditionally, even when no operation was started.
     */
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
        // A null bundle is treated like a missing code, which counts as OK (0).
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        // A Long is narrowed by the cast, so values outside the int range wrap.
        if (o instanceof Long) return (int) ((Long) o).longValue();
        // Any type other than Integer or Long throws ClassCastException here.
        return o == null ? 0 : (Integer) o;
    }

    /**
     * Static so that BillingResult.toString can use it. Negative helper codes fall outside the
     * table, for example -1005 gives "-1005:Unknown IAB Helper Error".
     */
    static String getResponseDesc(int code) {
        if (code >= 0 && code < RESPONSE_DESCS.length) return code + ":" + RESPONSE_DESCS[code];
        return code + ":Unknown IAB Helper Error";
    }

    /**
     * True only if signature is a SHA1withRSA signature of purchaseData, as it came, under the
     * app's public key. An empty or unreadable key, or a missing signature, refuses the purchase.
     */
    boolean verifyPurchase(String purchaseData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            logError("Purchase refused: no public key or no signature.");
            return false;
        }
        try {
            // Bad Base64 throws IllegalArgumentException and a bad key spec throws a
            // GeneralSecurityException. Both are caught below and refuse the purchase.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The bytes must be exactly the ones that were signed, so purchaseData is verified as
            // received, before any parsing.
            verifier.update(purchaseData.getBytes());
            if (verifier.verify(Base64.decode(signature, Base64.DEFAULT))) return true;
            logError("Purchase refused: the signature does not verify.");
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            logError("Purchase refused: " + e);
        }
        // Every failure path ends here. No exception escapes, so callers only see true or false.
        return false;
    }

    /**
     * True if the service lists sku among the owned items with a signature that verifies.
     */
    boolean ownsVerified(String sku) {
        // Runs a full synchronous query on the calling thread, including every continuation page.
        try {
            Inventory inv = queryInventory(false, null);
            // A null inventory, meaning the service answered with an error, counts as not owned,
            // as do the exceptions caught below.
            return inv != null && inv.hasPurchase(sku);
        } catch (RemoteException | JSONException e) {
            return false;
        }
    }

    /**
     * Takes the result of the purchase flow started with requestCode and reports it to
     * purchaseListener. Returns false for any other request, which is left to the caller.
     */
    public boolean handleActivityResult(int req, int res, Intent data) {
        // Results for other request codes are left untouched, and the async flag stays set for
        // them.
        if (req != requestCode) return false;
        // The flag is cleared before the outcome is known, so a new purchase can start even after
        // a failure.
        flagEndAsync();
        BillingResult result;
        Purchase purchase = null;
        // A missing Intent is reported with the helper's parse-error code -1002.
        if (data == null) {
            result = new BillingResult(-1002, "Null data in IAB activity result.");
        } else {
            // If the extras have no RESPONSE_CODE, this reads 0 (OK).
            int response = getResponseCodeFromBundle(data.getExtras());
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            // The order of the checks matters. A nonzero service code with RESULT_OK is reported
            // as that code, for example 7 for already owned. Cancel and other result codes come
            // next, and only then are the data, signature and JSON checked.
            if (res == Activity.RESULT_OK && response != 0) {
                result = new BillingResult(response, "Problem purchasing item.");
            } else if (res == Activity.RESULT_CANCELED) {
                // Chosen for RESULT_CANCELED whatever response code the extras carry.
                result = new BillingResult(-1005, "User canceled.");
            } else if (res != Activity.RESULT_OK) {
                result = new BillingResult(-1006, "Unknown purchase response.");
            } else if (purchaseData == null) {
                result = new BillingResult(-1008, "IAB returned null purchaseData.");
            } else if (!verifyPurchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
                result = new BillingResult(-1003, "Signature verification failed.");
            } else {
                try {
                    // purchase stays null on every path except this successful parse.
                    purchase = new Purchase(purchaseData);
                    result = new BillingResult(0, "Success");
                } catch (JSONException e) {
                    logError("Failed to parse purchase data: " + purchaseData);
                    result = new BillingResult(-1002, "Failed to parse purchase data.");
                }
            }
        }
        // The listener gets either success with a Purchase or failure with null. The method
        // returns true even when there is no listener.
        if (purchaseListener != null) purchaseListener.onPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Safe to call twice in the sense that the second call skips unbinding, because bound is
     * already false.
     */
    public void dispose() {
        logDebug("Disposing.");
        setupDone = false;
        // Unbinds only a connection that actually connected. A connection that never connected is
        // just dropped.
        if (serviceConnection != null && bound) {
            logDebug("Unbinding from service.");
            context.unbindService(serviceConnection);
        }
        // From here on checkNotDisposed throws.
        disposed = true;
        bound = false;
        serviceConnection = null;
        service = null;
        purchaseListener = null;
    }

    /**
     * Asks the service for the owned in-app items, page by page; an item whose signature does not
     * verify is left out. Returns null when the service answers with an error code or without the
     * purchase lists. Item details are read nowhere, so querySkuDetails and moreSkus ask for none.
     */
    Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws RemoteException, JSONException {
        Inventory inv = new Inventory();
        // A null token asks for the first page.
        String continueToken = null;
        do {
            // API version 3, item type "inapp". This is a blocking remote call and needs service
            // to be set.
            Bundle ownedItems = service.getPurchases(3, context.getPackageName(), "inapp", continueToken);
            int response = getResponseCodeFromBundle(ownedItems);
            ArrayList<String> skus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> purchases = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // Any failing page discards the pages already read and yields null. A missing
            // signature list is not an error here; it is handled item by item.
            if (response != 0 || skus == null || purchases == null) {
                logError("getPurchases() failed: " + getResponseDesc(response));
                return null;
            }
            // skus is only checked for null; the keys come from each parsed Purchase.
            for (int i = 0; i < purchases.size(); i++) {
                // A missing or short signature list gives null for that item, which verifyPurchase
                // refuses, so the item is left out.
                String signature = signatures != null && i < signatures.size() ? signatures.get(i) : null;
                // Purchase construction may throw JSONException, which ends the whole query and
                // propagates to the caller.
                if (verifyPurchase(purchases.get(i), signature)) inv.addPurchase(new Purchase(purchases.get(i)));
            }
            // A null or empty token ends the loop after this page.
            continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
        return inv;
    }
}
