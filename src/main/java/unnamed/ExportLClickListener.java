package unnamed;

import android.app.Activity;
import android.view.View;

final class ExportLClickListener implements View.OnClickListener {

    final CounterItem
    productConfig;

    final Activity
    activity;

    final int
    mode;

    ExportLClickListener(CounterItem c, Activity a, int m) {
        productConfig = c;

        activity      = a;

        mode          = m;
    }

    public final void onClick(View v) {
        // The tag on the clicked view blocks repeat clicks, so only the first click starts a
        // purchase. The tag is not cleared here.
        if (v.getTag() != null) return;
        v.setTag(1);
        // The key is prefix + "L." + suffix, e.g. prefix "a_" and suffix "b" give "a_L.b".
        String item_key = productConfig.url + "L" + "." + productConfig.extension;
        DialogHelper.showDownloadProgress(activity, mode, item_key);
        DialogHelper.dialog.dismiss();
    }
}
