/*
 * Click handler that stores the item's id in QueryLinksTask.lastTag, finishes the link info
 * screen, then clicks LinkInfoActivity.sharedButton when one is set.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.LinkInfoActivity;

public final class ResultClickListener implements android.view.View.OnClickListener {
    final LinkItem item;
    final LinkInfoActivity activity;

    public ResultClickListener(LinkInfoActivity activity, LinkItem item) {
        this.activity = activity;
        this.item = item;
    }

    public final void onClick(View view) {
        // The id is set first so that code run by the shared button's click can already read it.
        QueryLinksTask.lastTag = item.id;
        activity.finish();
        if (LinkInfoActivity.sharedButton != null) {
            LinkInfoActivity.sharedButton.performClick();
        }
    }
}
