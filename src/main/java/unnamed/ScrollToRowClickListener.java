/*
 * Click handler that smooth-scrolls the tags screen's scroll view so the row lands near a third of
 * the screen height from the top.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import wallpapers.backgrounds.lite.TagsActivity;

public final class ScrollToRowClickListener implements android.view.View.OnClickListener {
    final LinkItemView row;
    final LinearLayout layout;
    final TagsActivity activity;

    public ScrollToRowClickListener(TagsActivity activity, LinearLayout layout, LinkItemView row) {
        this.activity = activity;
        this.layout = layout;
        this.row = row;
    }

    public final void onClick(View view) {
        // Take layout top 100, row top 900 and screen height 1200: 100 + 900 − 400 = 600, then 600
        // + dp30. Clamping happens before dp30 is added, so the lowest target is dp30, not 0.
        int position = (layout.getTop() + row.getTop()) - (AppConstants.screenHeight / 3);
        Integer scrollPosition = Integer.valueOf(position);
        Integer clampedPosition;
        if(scrollPosition.intValue() < 0)
            clampedPosition = Integer.valueOf(0);
        else
            clampedPosition = scrollPosition;
        TagsActivity.getScrollView(activity).smoothScrollTo(0, clampedPosition.intValue() + AppConstants.dp30);
    }
}
