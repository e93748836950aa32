/*
 * On a long press, marks the centre link as shown and puts a full-screen ActionOverlayView over
 * the background layout, with an info button whose LinkClickListener opens the link details.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class LinkLongClickListener implements View.OnLongClickListener {
    final Activity_main_3 activity;
    final PreviewLayout view;


    public LinkLongClickListener(Activity_main_3 activity, PreviewLayout view) {
        this.activity = activity;
        this.view = view;
    }


    @Override
    public final boolean onLongClick(View paramView) {
        Integer linkId = PanelManager.getCenterLinkId(Activity_main_3.getScrollView(this.activity));
        LinkScrollView.showLinkTracked(this.activity, linkId, true);
        // The overlay lives in a static field, so any earlier one is removed first and at most one
        // stays attached through this path.
        if (Activity_main_3.actionOverlay != null) {
            Activity_main_3.actionOverlay.removeSelf();
        }
        Button info = new Button(this.activity);
        // The button is never added to a layout; only the overlay receives it.
        info.setOnClickListener(new LinkClickListener(this));
        Activity_main_3.actionOverlay = new ActionOverlayView(this.activity, this.view, info);
        // The overlay fills the screen's background layout, the RelativeLayout it removes itself
        // from. Returning true consumes the long press, so no ordinary click follows it.
        Activity_main_3.getBackgroundLayout(this.activity).addView(Activity_main_3.actionOverlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return true;
    }
}
