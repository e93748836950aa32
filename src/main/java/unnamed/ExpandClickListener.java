package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import wallpapers.backgrounds.lite.Activity_main_3;

/**
 * Toggles a preview between its stored size and one scaled to the screen height, adjusting the
 * scroller so the view stays in place.
 */
public final class ExpandClickListener implements View.OnClickListener {
    final Activity_main_3 activity;
    final CounterItem item;
    final PreviewLayout view;
    final Integer height;
    final Integer width;


    public ExpandClickListener(Activity_main_3 activity, CounterItem item, PreviewLayout view, Integer height, Integer width) {
        this.activity = activity;
        this.item = item;
        this.view = view;
        this.height = height;
        this.width = width;
    }


    @Override
    public final void onClick(View v) {
        // Outside enlargedView mode, a click only marks this link and clicks the zoom-in button, if
        // one exists.
        if (!AppConstants.enlargedView) {
            if (Activity_main_3.getZoomInButton(this.activity) != null) {
                LinkScrollView.showLinkTracked(this.activity, Integer.valueOf(this.item.id), true);
                Activity_main_3.getZoomInButton(this.activity).performClick();
                return;
            }
            return;
        }
        // Screen size must be known before the ratio is computed.
        if (AppConstants.screenHeight == 0 || AppConstants.screenWidth == 0) {
            Utils.detectScreenClass(this.activity);
        }
        // When expanded is true the ratio is 1.0. Otherwise it is the screen height over the stored
        // height, e.g. 1920 / 960 = 2.
        float imageRatio = (float) (this.view.expanded ? 1.0d : (double) AppConstants.screenHeight / this.height.intValue());
        // Ratios strictly between 0.9 and 1.1 leave the view untouched, unless an expanded view
        // is being restored.
        if (this.view.expanded || imageRatio >= 1.1d || imageRatio <= 0.9d) {
            ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
            // For example, width 540 and height 960 with ratio 2 become 1080 x 1920.
            layoutParams.width = (int) (this.width.intValue() * (double) imageRatio);
            layoutParams.height = (int) (this.height.intValue() * (double) imageRatio);
            // Hidden during the resize. DelayedLayoutRunnable shows it again 250 ms later.
            this.view.setVisibility(View.INVISIBLE);
            if (this.view.expanded) {
                Integer panelPos = PanelManager.getPanelPosition(this.view);
                // Past the panel start, the scroller moves back by the parent's width less the
                // stored width if the parent ends before the screen's right edge. Otherwise it
                // aligns to the parent's left.
                if (Activity_main_3.getScrollView(this.activity).scrollX > panelPos.intValue() && this.view.getParent() != null && (this.view.getParent() instanceof LinearLayout)) {
                    int scrollX;
                    LinearLayout lv = (LinearLayout) this.view.getParent();
                    double lvRight = lv.getLeft() + (double) lv.getWidth();
                    if (lvRight < ((double) (Activity_main_3.getScrollView(this.activity).scrollX + AppConstants.screenWidth))) {
                        scrollX = Activity_main_3.getScrollView(this.activity).scrollX - (lv.getWidth() - this.width.intValue());
                    } else {
                        scrollX = lv.getLeft();
                    }
                    Activity_main_3.getScrollView(this.activity).scrollTo(scrollX, 0);
                }
            } else {
                Integer panelPos = PanelManager.getPanelPosition(this.view);
                if (Activity_main_3.getScrollView(this.activity).scrollX > panelPos.intValue()) {
                    if (this.view.getParent() != null && (this.view.getParent() instanceof LinearLayout)) {
                        // Past the panel start, the scroller moves by the parent's growth. A width
                        // of 500 with ratio 2 adds 500 px.
                        Activity_main_3.getScrollView(this.activity).scrollTo(Activity_main_3.getScrollView(this.activity).scrollX + (((int) (((double) ((LinearLayout) this.view.getParent()).getWidth()) * ((double) imageRatio))) - ((LinearLayout) this.view.getParent()).getWidth()), 0);
                    }
                } else if (Activity_main_3.getScrollView(this.activity).scrollX == panelPos.intValue() && this.view.getParent() != null && (this.view.getParent() instanceof LinearLayout)) {
                    // Exactly at the panel start, the scaled parent is centred: left + (width *
                    // ratio - screenWidth) / 2.
                    int scrollTo = ((LinearLayout) this.view.getParent()).getLeft() + (int) ((((LinearLayout) this.view.getParent()).getWidth() * (double) imageRatio - AppConstants.screenWidth) / 2.0d);
                    Activity_main_3.getScrollView(this.activity).scrollTo(scrollTo, 0);
                }
            }
            this.view.setLayoutParams(layoutParams);
            // Flipping expanded makes the next click undo this one.
            this.view.expanded = !this.view.expanded;
            // The web view is reloaded only above SDK 19.
            if (Utils.getSdkVersion() > 19 && this.view.webView != null) {
                this.view.webView.reload();
            }
            new Handler().postDelayed(new DelayedLayoutRunnable(this, layoutParams), 250L);
        }
    }
}
