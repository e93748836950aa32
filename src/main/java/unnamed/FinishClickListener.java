/*
 * Finishes the activity on every click, with no check; CloseClickListener does the same through an
 * ErrorRetryClickListener.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class FinishClickListener implements View.OnClickListener {
    final Activity_main_3 activity;

    public FinishClickListener(Activity_main_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
