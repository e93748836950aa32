package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

/**
 * Starts mode 3. listKind 3 makes NextItemClickListener request type 5 pages; this first load
 * uses type 4 with the default filter.
 */
public final class ModeThreeClickListener implements android.view.View.OnClickListener {
    final Activity_main_3 activity;

    public ModeThreeClickListener(final Activity_main_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity_main_3.hideRating(this.activity);
        AppConstants.listKind = 3;
        AppConstants.enlargedView = false;
        Activity_main_3.requestLoading(this.activity, Integer.valueOf(4), null, null, null, AppConstants.ratings);
        Activity_main_3.refreshButtonStates(this.activity);
        Activity_main_3.getSlideInButton(this.activity).performClick();
    }
}
