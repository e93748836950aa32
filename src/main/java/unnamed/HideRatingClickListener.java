/*
 * Passes its activity to the static Activity_main_3.hideRating, so all hiding logic stays in that
 * method.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class HideRatingClickListener implements View.OnClickListener {
    final Activity_main_3 activity;

    public HideRatingClickListener(Activity_main_3 activity) {
        this.activity = activity;
    }

    /**
     * Only hides the rating panel when it is open. No loading is triggered here.
     */
    @Override
    public final void onClick(View v) {
        Activity_main_3.hideRating(this.activity);
    }
}
