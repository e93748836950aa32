/*
 * Dismisses the activity's current dialog and then passes null to clearDialog, so the activity no
 * longer holds the dismissed dialog.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class ClearDialogClickListener implements android.view.View.OnClickListener {
    final Activity_main_3 activity;

    public ClearDialogClickListener(final Activity_main_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Activity_main_3.getDialog(this.activity).dismiss();
        Activity_main_3.clearDialog(this.activity, null);
    }
}
