/*
 * Stand-in for the Play Store's in-app billing service (billing API v3), for tests only: it sits
 * in a test source root, so it never ships, and only a test registers it with Robolectric as the
 * service behind com.android.vending.billing.InAppBillingService.BIND. It reports billing
 * supported, owns nothing and answers every purchase as not paid: getBuyIntent hands back a buy
 * intent for a store screen that is not there, so no paid result ever comes from it. An item shows
 * as owned (and getBuyIntent answers 7, already owned) only after a test's own call to own(sku);
 * its signature is a string of the stand-in's own, which no key verifies.
 */
package billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

public class BillingService extends IInAppBillingService.Stub {
    private final Context context;
    private final ArrayList<String> owned = new ArrayList<>();
    /** The item keys getBuyIntent was asked for, in order. */
    public final List<String> buyRequests = new ArrayList<>();

    public BillingService(Context context) {
        this.context = context;
    }

    /** Makes sku show as owned in getPurchases. */
    public void own(String sku) {
        owned.add(sku);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        buyRequests.add(sku);
        Bundle result = new Bundle();
        if (owned.contains(sku)) {
            result.putInt("RESPONSE_CODE", 7);
            return result;
        }
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("sku", sku);
        result.putInt("RESPONSE_CODE", 0);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, buyRequests.size(), purchase, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String sku : owned) {
            data.add("{\"productId\":\"" + sku + "\"}");
            signatures.add("stand-in signature of " + sku);
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }
}
