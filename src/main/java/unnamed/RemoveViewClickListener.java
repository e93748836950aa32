/*
 * Click handler on the link info screen that passes the stored counter item to
 * LinkInfoActivity.showTags, then removes the progress bar from the list layout.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.LinkInfoActivity;

public final class RemoveViewClickListener implements android.view.View.OnClickListener {
    final CounterItem item;
    final LinkInfoActivity activity;

    public RemoveViewClickListener(LinkInfoActivity activity, CounterItem item) {
        this.activity = activity;
        this.item = item;
    }

    public final void onClick(View view) {
        LinkInfoActivity.showTags(activity, item);
        LinkInfoActivity.getListLayout(activity).removeView(LinkInfoActivity.getProgressBar(activity));
    }
}
