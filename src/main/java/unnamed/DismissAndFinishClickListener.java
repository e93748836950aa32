/*
 * Dismisses the activity's current dialog and then finishes the activity; the stored dialog
 * reference is left untouched.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class DismissAndFinishClickListener implements android.view.View.OnClickListener {
    final Activity_main_3 activity;

    public DismissAndFinishClickListener(final Activity_main_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Activity_main_3.getDialog(this.activity).dismiss();
        this.activity.finish();
    }
}
