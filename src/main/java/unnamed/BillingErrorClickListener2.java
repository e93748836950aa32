/*
 * Click handler for the info screen that shows a message dialog with the billing-connection error
 * string, passing null where other callers pass a button.
 */
package unnamed;

import android.view.View;

import app1.boas.R;

import wallpapers.backgrounds.lite.InfoActivity;

public final class BillingErrorClickListener2 implements android.view.View.OnClickListener {
    final InfoActivity activity;

    public BillingErrorClickListener2(InfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Utils.showMessageDialog(activity, Utils.getStringRes(activity, Integer.valueOf(R.string.error_connecting_to_google_billing)), null);
    }
}
