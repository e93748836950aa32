package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

/**
 * Switches into enlargedView mode centred on the link being shown. It does nothing if the mode is
 * already on or no link is shown.
 */
public final class MainToggleClickListener implements View.OnClickListener {
    final Activity_main_3 activity;


    public MainToggleClickListener(Activity_main_3 activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        Activity_main_3.hideRating(this.activity);
        if (AppConstants.enlargedView) {
            return;
        }
        final Integer linkId = LinkScrollView.getShowedLinkId();
        if (linkId == null) {
            return;
        }
        // With a 1080 px screen this sets lastScrollX 54000 px past scrollX.
        Activity_main_3.getScrollView(this.activity).lastScrollX = Activity_main_3.getScrollView(this.activity).scrollX + (AppConstants.screenWidth * 50);
        AppConstants.enlargedView = true;
        Activity_main_3.getScrollView(this.activity).loadEnabled = false;
        Activity_main_3.populatePanels(this.activity, true, linkId, false, true);
    }
}
