/*
 * Reads the productId of a purchase JSON string into sku.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it in INAPP_PURCHASE_DATA: only its item key is kept.
 */
final class Purchase {
    final String sku;

    Purchase(String purchaseData) throws JSONException {
        // Malformed JSON or a missing productId throws JSONException out of the constructor, so no
        // Purchase is made.
        sku = new JSONObject(purchaseData).getString("productId");
    }
}
