package unnamed;

import android.app.Activity;
import android.view.View;

final class ExportMClickListener implements View.OnClickListener {

    final CounterItem
    wallpaper;

    final Activity
    activity;

    final int
    mode;

    ExportMClickListener(CounterItem c, Activity a, int m) {
        wallpaper = c;

        activity  = a;

        mode      = m;
    }

    public final void onClick(View v) {
        // The tag on the clicked view stops repeat clicks, so only the first one starts a
        // download. Nothing here clears it.
        if (v.getTag() != null) return;
        v.setTag(1);
        // The key is prefix + "M." + suffix, e.g. prefix "a_" and suffix "b" give "a_M.b".
        String imagePath = wallpaper.url + "M" + "." + wallpaper.extension;
        DialogHelper.showDownloadProgress(activity, mode, imagePath);
        DialogHelper.dialog.dismiss();
    }
}
