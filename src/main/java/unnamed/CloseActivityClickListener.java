/*
 * Holds the Activity_main_3 it was given and finishes it on any click, whichever view was clicked,
 * so one instance can be shared by several views.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

/**
 * Closes the host activity on click. Nothing is saved or dismissed first.
 */
public final class CloseActivityClickListener implements android.view.View.OnClickListener {
    final Activity_main_3 activity;

    public CloseActivityClickListener(final Activity_main_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
