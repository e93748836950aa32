/*
 * Handles the result of an in-app purchase started for one sku. On success, or when the response
 * is 7, it stores true under the item's sku name in the WALLPAPERS_SETTINGS preferences, then
 * clicks the host's setupButton so the host can react. The branches are checked in a fixed order
 * and the first match wins.
 */
package unnamed;

import android.content.SharedPreferences;

final class PurchaseHandler implements PurchaseFinishedListener {
    final BillingManager host;

    final String sku;

    PurchaseHandler(BillingManager panel_link_item, String location_scrollview) {
        host = panel_link_item;
        sku = location_scrollview;
    }

    @Override
    public final void onPurchaseFinished(BillingResult result, Purchase purchase) {
        getClass();
        new StringBuilder("#-> 20 result = ").append(result);
        getClass();
        new StringBuilder("#-> 20 purchase = ").append(result);
        getClass();
        new StringBuilder("#-> 20 isFailure() = ").append(result.isFailure()).append(", getResponse = ").append(result.response);
        if(purchase != null)
        {
            getClass();
            new StringBuilder("#-> 20 purchase.getSku() = ").append(purchase.sku);
        }
        // Only failures with a response other than 7 stop here; a successful result continues even
        // when purchase is null.
        if(result.response != 7 && result.isFailure())
            return;
        // a response of 7 means the item is already owned; the purchase may then be null
        boolean flag = true;
        // Because && binds tighter than ||, a branch matches when the requested sku is this item
        // and the response is 7, or when a non-null purchase reports this sku. Example: requesting
        // donale_5 with response 7 and no purchase skips the first two branches and marks
        // donale_5. Mode 0 is MODE_PRIVATE, the same file LastLinkPrefs uses.
        if(sku.equals("remove_ad") && result.response == 7 || purchase != null && purchase.sku.equals("remove_ad"))
        {
            getClass();
            new StringBuilder("#-> 20 payForItem -> Purchasing: ").append(result);
            android.content.SharedPreferences.Editor editor = host.activity.getSharedPreferences("WALLPAPERS_SETTINGS", 0).edit();
            // The key is removed and set to true in the same edit, and commit writes it
            // synchronously.
            editor.remove("remove_ad");
            editor.putBoolean("remove_ad", true);
            editor.commit();
        } else
        if(sku.equals("donale_1") && result.response == 7 || purchase != null && purchase.sku.equals("donale_1"))
        {
            getClass();
            new StringBuilder("#-> 20 payForItem -> Purchasing (donate_1): ").append(result);
            android.content.SharedPreferences.Editor editor1 = host.activity.getSharedPreferences("WALLPAPERS_SETTINGS", 0).edit();
            editor1.remove("donale_1");
            editor1.putBoolean("donale_1", true);
            editor1.commit();
        } else
        if(sku.equals("donale_5") && result.response == 7 || purchase != null && purchase.sku.equals("donale_5"))
        {
            getClass();
            new StringBuilder("#-> 20 payForItem -> Purchasing (donate_5): ").append(result);
            android.content.SharedPreferences.Editor editor2 = host.activity.getSharedPreferences("WALLPAPERS_SETTINGS", 0).edit();
            editor2.remove("donale_5");
            editor2.putBoolean("donale_5", true);
            editor2.commit();
        } else
        if(sku.equals("donale_15") && result.response == 7 || purchase != null && purchase.sku.equals("donale_15"))
        {
            getClass();
            new StringBuilder("#-> 20 payForItem -> Purchasing (donate_15): ").append(result);
            android.content.SharedPreferences.Editor editor3 = host.activity.getSharedPreferences("WALLPAPERS_SETTINGS", 0).edit();
            editor3.remove("donale_15");
            editor3.putBoolean("donale_15", true);
            editor3.commit();
        } else
        if(sku.equals("donale_30") && result.response == 7 || purchase != null && purchase.sku.equals("donale_30"))
        {
            getClass();
            new StringBuilder("#-> 20 payForItem -> Purchasing (donate_30): ").append(result);
            android.content.SharedPreferences.Editor editor4 = host.activity.getSharedPreferences("WALLPAPERS_SETTINGS", 0).edit();
            editor4.remove("donale_30");
            editor4.putBoolean("donale_30", true);
            editor4.commit();
        } else
        {
            // No known sku matched, so nothing is stored and setupButton is not clicked.
            flag = false;
        }
        // performClick runs the button's click listener directly, as if the user had tapped it.
        if(flag && host.setupButton != null)
            host.setupButton.performClick();
    }
}
