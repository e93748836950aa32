/*
 * Click handler for the small-phone choice on the start screen: it records the choice in the
 * shared size flags and moves on to the main screen.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.StartActivity;

public final class SelectPhoneSmallClickListener implements android.view.View.OnClickListener {
    final StartActivity activity;

    public SelectPhoneSmallClickListener(StartActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets isPhoneSmall and clears the other three size flags, so exactly one is true before
     * openMain.
     */
    public final void onClick(View view) {
        AppConstants.isTabletXLarge = false;
        AppConstants.isTabletLarge = false;
        AppConstants.isTabletSmall = false;
        AppConstants.isPhoneSmall = true;
        // openMain runs only after all four flags are written, so it sees the new choice.
        StartActivity.openMain(activity);
    }
}
