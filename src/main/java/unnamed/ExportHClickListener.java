package unnamed;

import android.app.Activity;
import android.view.View;

final class ExportHClickListener implements View.OnClickListener {

    final CounterItem
    productConfig;

    final Activity
    activity;

    final int
    mode;

    ExportHClickListener(CounterItem c, Activity a, int m) {
        productConfig = c;

        activity      = a;

        mode          = m;
    }

    public final void onClick(View v) {
        // The tag on the clicked view stops repeat clicks, so only the first one starts a
        // purchase. Nothing here clears it.
        if (v.getTag() != null) return;
        v.setTag(1);
        // The key is prefix + "H." + suffix, e.g. prefix "a_" and suffix "b" give "a_H.b".
        String item_key = productConfig.url + "H" + "." + productConfig.extension;
        DialogHelper.showDownloadProgress(activity, mode, item_key);
        DialogHelper.dialog.dismiss();
    }
}
