package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

/**
 * Returns the main screen to mode 0. It hides the rating panel, sets listKind to 0, loads
 * request type 0 with no filter, then fires the slide-in button.
 */
public final class ResetSearchClickListener implements android.view.View.OnClickListener {
    final Activity_main_3 activity;

    public ResetSearchClickListener(final Activity_main_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity_main_3.hideRating(this.activity);
        AppConstants.listKind = 0;
        AppConstants.enlargedView = false;
        Activity_main_3.requestLoading(this.activity, Integer.valueOf(0), null, null, null, null);
        Activity_main_3.refreshButtonStates(this.activity);
        Activity_main_3.getSlideInButton(this.activity).performClick();
    }
}
