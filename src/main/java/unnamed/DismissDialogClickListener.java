/*
 * Only dismisses the activity's current dialog; unlike ClearDialogClickListener, it keeps the
 * stored reference and does not finish anything.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class DismissDialogClickListener implements android.view.View.OnClickListener {
    final Activity_main_3 activity;

    public DismissDialogClickListener(final Activity_main_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity_main_3.getDialog(this.activity).dismiss();
    }
}
