/*
 * Leaves the enlarged view: it clicks the zoom-in button, stores a new lastScrollX, clears the
 * mode flag and loading, then repopulates panels around the centre link.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class ResumeClickListener implements View.OnClickListener {
    final Activity_main_3 activity;


    public ResumeClickListener(Activity_main_3 activity) {
        this.activity = activity;
    }


    /**
     * Counterpart of MainToggleClickListener. It leaves enlargedView mode and reloads centred on
     * the link now in the middle.
     */
    @Override
    public final void onClick(View v) {
        Activity_main_3.hideRating(this.activity);
        if (!AppConstants.enlargedView) {
            return;
        }
        Activity_main_3.getZoomInButton(this.activity).performClick();
        // The offset is ten dp100 units, e.g. scrollX 500 with dp100 300 gives 3500.
        Activity_main_3.getScrollView(this.activity).lastScrollX = Activity_main_3.getScrollView(this.activity).scrollX + (AppConstants.dp100 * 10);
        AppConstants.enlargedView = false;
        // Loading is disabled before populatePanels runs, as MainToggleClickListener also does.
        Activity_main_3.getScrollView(this.activity).loadEnabled = false;
        Integer centerLinkId = PanelManager.getCenterLinkId(Activity_main_3.getScrollView(this.activity));
        Activity_main_3.populatePanels(this.activity, true, centerLinkId, false, true);
    }
}
