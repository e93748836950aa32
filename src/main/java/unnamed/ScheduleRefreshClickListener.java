/*
 * Turns a click into a refresh request on the main activity it was built with.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

/**
 * Delegates straight to postRefresh on the main activity and holds no state of its own.
 */
public final class ScheduleRefreshClickListener implements android.view.View.OnClickListener {
    final Activity_main_3 activity;

    public ScheduleRefreshClickListener(final Activity_main_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The activity is passed in because postRefresh is static and would otherwise not know
        // which activity to act on.
        Activity_main_3.postRefresh(this.activity);
    }
}
