/*
 * Close handler for the info screen that runs InfoActivity.initHelperFrom on the activity, then
 * finishes it.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.InfoActivity;

public final class InfoCloseClickListener implements android.view.View.OnClickListener {
    final InfoActivity activity;

    public InfoCloseClickListener(InfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        InfoActivity.initHelperFrom(activity);
        activity.finish();
    }
}
