/*
 * Click handler that moves the main activity's progress one step forward through the static
 * Activity_main_3.advanceProgress, using the activity given at construction.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class ProgressStepClickListener implements View.OnClickListener {
    final Activity_main_3 activity;


    public ProgressStepClickListener(Activity_main_3 activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        // Without a loading dialog there is nothing to advance, so the click is ignored.
        if (Activity_main_3.getLoadingDialog(this.activity) == null) {
            return;
        }
        Activity_main_3.advanceProgress(this.activity);
    }
}
