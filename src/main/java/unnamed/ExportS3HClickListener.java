package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

final class ExportS3HClickListener implements View.OnClickListener {

    final CounterItem
    productConfig;

    final Button
    button;

    final Activity
    activity;

    final int
    mode;

    ExportS3HClickListener(CounterItem c, Button b, Activity a, int m) {
        productConfig = c;

        button        = b;

        activity      = a;

        mode          = m;
    }

    public final void onClick(View v) {
        // The view tag is set before the branch, so later clicks are ignored whichever branch
        // runs.
        if (v.getTag() != null) return;
        v.setTag(1);
        // A purchase starts only when s3hFlag equals Integer 0. Otherwise, including null, the
        // click goes to button.
        if (
                productConfig.s3hFlag != null &&
                productConfig.s3hFlag.equals(0)
        ) {
            // The key is prefix + "S3H." + suffix, e.g. "a_" and "b" give "a_S3H.b".
            String item_key = productConfig.url + "S3H" + "." + productConfig.extension;
            DialogHelper.showDownloadProgress(activity, mode, item_key);
            DialogHelper.dialog.dismiss();
        } else {
            button.performClick();
        }
    }
}
