package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

/**
 * Starts mode 2. listKind 2 makes NextItemClickListener request type 7 pages without a filter;
 * this first load uses type 6 with the default filter.
 */
public final class ModeTwoClickListener implements android.view.View.OnClickListener {
    final Activity_main_3 activity;

    public ModeTwoClickListener(final Activity_main_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity_main_3.hideRating(this.activity);
        AppConstants.listKind = 2;
        AppConstants.enlargedView = false;
        Activity_main_3.requestLoading(this.activity, Integer.valueOf(6), null, null, null, AppConstants.ratings);
        Activity_main_3.refreshButtonStates(this.activity);
        Activity_main_3.getSlideInButton(this.activity).performClick();
    }
}
