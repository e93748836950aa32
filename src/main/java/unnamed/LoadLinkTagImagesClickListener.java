/*
 * For LinkInfoActivity, asks every LinkItemView in items for its next image, one after another on
 * the thread that handles the click.
 */
package unnamed;

import android.view.View;

import java.util.Iterator;
import java.util.List;

import wallpapers.backgrounds.lite.LinkInfoActivity;

public final class LoadLinkTagImagesClickListener implements android.view.View.OnClickListener {
    /**
     * The caller's list itself, not a copy, so later changes to it show up on the next click.
     */
    final List items;
    final LinkInfoActivity activity;

    public LoadLinkTagImagesClickListener(LinkInfoActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Calls loadNextImage on each element in list order. Every element must be a LinkItemView or
     * the cast throws; an empty list does nothing.
     */
    public final void onClick(View view) {
        Iterator iterator = items.iterator();
        do {
            if(!iterator.hasNext())
                return;
            LinkItemView linkItemView = (LinkItemView)iterator.next();
            // If this throws, the rest of the list is skipped for this click.
            linkItemView.loadNextImage();
        } while(true);
    }
}
