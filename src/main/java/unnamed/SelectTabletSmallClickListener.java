/*
 * Click handler for the small-tablet choice on the start screen: it records the choice in the
 * shared size flags and moves on to the main screen.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.StartActivity;

public final class SelectTabletSmallClickListener implements android.view.View.OnClickListener {
    final StartActivity activity;

    public SelectTabletSmallClickListener(StartActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets isTabletSmall and clears the other three size flags, so exactly one is true before
     * openMain.
     */
    public final void onClick(View view) {
        AppConstants.isTabletXLarge = false;
        AppConstants.isTabletLarge = false;
        AppConstants.isTabletSmall = true;
        AppConstants.isPhoneSmall = false;
        // openMain runs only after all four flags are written, so it sees the new choice.
        StartActivity.openMain(activity);
    }
}
