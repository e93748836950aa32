/*
 * Commits SETT_RATE_ALREADY as true into the given preferences without opening the store. It then
 * dismisses the activity's dialog and clears the stored reference.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class RateLaterClickListener implements android.view.View.OnClickListener {
    final SharedPreferences preferences;
    final Activity_main_3 activity;

    public RateLaterClickListener(final Activity_main_3 activity, final SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        SharedPreferences.Editor editor = this.preferences.edit();
        // This is the same key that RateAppClickListener and InfoRateClickListener set, so after
        // this click those paths see the flag already true.
        editor.putBoolean("SETT_RATE_ALREADY", true);
        editor.commit();

        Activity_main_3.getDialog(this.activity).dismiss();
        Activity_main_3.clearDialog(this.activity, null);
    }
}
