package unnamed;

import android.app.Activity;
import android.view.View;

final class ExportLClickListener implements View.OnClickListener {

    final CounterItem
    wallpaper;

    final Activity
    activity;

    final int
    mode;

    ExportLClickListener(CounterItem c, Activity a, int m) {
        wallpaper = c;

        activity  = a;

        mode      = m;
    }

    public final void onClick(View v) {
        // The tag on the clicked view blocks repeat clicks, so only the first click starts a
        // download. The tag is not cleared here.
        if (v.getTag() != null) return;
        v.setTag(1);
        // The key is prefix + "L." + suffix, e.g. prefix "a_" and suffix "b" give "a_L.b".
        String imagePath = wallpaper.url + "L" + "." + wallpaper.extension;
        DialogHelper.showDownloadProgress(activity, mode, imagePath);
        DialogHelper.dialog.dismiss();
    }
}
