/*
 * Dismisses the progress dialog on click and, for result codes 1 and 0 only, shows a long toast;
 * other codes just dismiss.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import app1.boas.R;

final class DownloadDoneClickListener implements View.OnClickListener {

    final ProgressDialog
    dialog;

    final int
    resultCode;

    final Activity
    activity;

    DownloadDoneClickListener(ProgressDialog d, int rC, Activity a) {
        dialog     = d;
        resultCode = rC;

        activity   = a;
    }

    public final void onClick(View v) {
        if (dialog != null) dialog.dismiss();
        if (
                resultCode == 1 ||
                resultCode == 0
        ) {
            // Code 1 picks the "new wallpapers installed" text, code 0 the "new file downloaded"
            // text.
            String message = Utils.getStringRes(activity, resultCode == 1 ? R.string.new_wallpapers_have_been_installed : R.string.a_new_file_has_been_downloaded);
            // The application context is used for the toast rather than the activity.
            Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
