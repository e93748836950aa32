package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import wallpapers.backgrounds.lite.Activity_main_3;

/**
 * While the exit flag is true, any key only clears that flag. Otherwise Back dismisses the dialog
 * and finishes the activity.
 */
public final class BackKeyListener implements android.content.DialogInterface.OnKeyListener {
    final Activity_main_3 activity;

    public BackKeyListener(final Activity_main_3 activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (Activity_main_3.getExitFlag(this.activity) != null && Activity_main_3.getExitFlag(this.activity).booleanValue()) {
            Activity_main_3.clearExitFlag(this.activity, null);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            this.activity.finish();
        }
        // The event is never reported as consumed.
        return false;
    }
}
