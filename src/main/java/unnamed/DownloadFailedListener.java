/*
 * Closes the download progress dialog, if there is one, and shows a long toast saying the file was
 * not downloaded. DialogHelper.showDownloadProgress clicks this through a hidden button when setup
 * or the first attempt throws, and hands the button to the download listener.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import app1.boas.R;

final class DownloadFailedListener implements View.OnClickListener {
    final ProgressDialog progressDialog;
    final Activity activity;

    DownloadFailedListener(ProgressDialog progressDialog, Activity activity) {
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        String str = Utils.getStringRes(activity, R.string.the_file_was_not_downloaded_to_the_device);
        Toast.makeText(activity.getApplicationContext(), str, Toast.LENGTH_LONG).show();
    }
}
