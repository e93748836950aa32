/*
 * Starts a download of the S3H file for one wallpaper, or hands the click to a fallback button.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

final class ExportS3HClickListener implements View.OnClickListener {

    final CounterItem
    wallpaper;

    final Button
    button;

    final Activity
    activity;

    final int
    mode;

    ExportS3HClickListener(CounterItem c, Button b, Activity a, int m) {
        wallpaper = c;

        button    = b;

        activity  = a;

        mode      = m;
    }

    public final void onClick(View v) {
        if (v.getTag() != null) return;
        // The tag on the clicked view blocks repeat clicks even on the fallback path; it is not
        // cleared here.
        v.setTag(1);
        // A download starts only when s3hFlag equals Integer 0. Otherwise, including null, the
        // click goes to button.
        if (
                wallpaper.s3hFlag != null &&
                wallpaper.s3hFlag.equals(0)
        ) {
            // Path is url plus "S3H." plus extension, e.g. url "a/b", extension "jpg" gives
            // "a/bS3H.jpg".
            String imagePath = wallpaper.url + "S3H" + "." + wallpaper.extension;
            DialogHelper.showDownloadProgress(activity, mode, imagePath);
            DialogHelper.dialog.dismiss();
        } else {
            button.performClick();
        }
    }
}
