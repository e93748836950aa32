/*
 * Every click shows a message dialog over the InfoActivity with the billing connection error
 * string; nothing else changes.
 */
package unnamed;

import android.view.View;

import app1.boas.R;

import wallpapers.backgrounds.lite.InfoActivity;

public final class BillingErrorClickListener implements android.view.View.OnClickListener {
    final InfoActivity activity;

    public BillingErrorClickListener(final InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Utils.showMessageDialog(this.activity, Utils.getStringRes(this.activity, R.string.error_connecting_to_google_billing), null);
    }
}
