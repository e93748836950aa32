/*
 * Handles the rate-now choice in the main activity's dialog. It opens AppConstants.storeUrl with
 * ACTION_VIEW and commits SETT_RATE_ALREADY as true into the preferences passed to the
 * constructor. It then dismisses the dialog and clears the activity's reference to it.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class RateAppClickListener implements android.view.View.OnClickListener {
    final SharedPreferences preferences;
    final Activity_main_3 activity;

    public RateAppClickListener(final Activity_main_3 activity, final SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(AppConstants.storeUrl));
        this.activity.startActivity(intent);

        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("SETT_RATE_ALREADY", true);
        editor.commit();

        // This is the same dismiss-then-clear pair used by ClearDialogClickListener and
        // RateLaterClickListener.
        Activity_main_3.getDialog(this.activity).dismiss();
        Activity_main_3.clearDialog(this.activity, null);
    }
}
