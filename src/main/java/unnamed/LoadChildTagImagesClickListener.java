/*
 * For TagsActivity, asks each LinkItemView in rows to load its next image, all in one pass on the
 * clicking thread.
 */
package unnamed;

import android.view.View;

import java.util.Iterator;
import java.util.List;

import wallpapers.backgrounds.lite.TagsActivity;

public final class LoadChildTagImagesClickListener implements android.view.View.OnClickListener {
    /**
     * Held by reference, so rows added to the list later are included in later clicks.
     */
    final List rows;
    final TagsActivity activity;

    public LoadChildTagImagesClickListener(TagsActivity activity, List rows) {
        this.activity = activity;
        this.rows = rows;
    }

    /**
     * Calls loadNextImage on every row in list order. Non-LinkItemView elements throw; an empty
     * list does nothing.
     */
    public final void onClick(View view) {
        Iterator rowsIterator = rows.iterator();
        do {
            if(!rowsIterator.hasNext())
                return;
            LinkItemView row = (LinkItemView)rowsIterator.next();
            // An exception from one row ends the loop, and later rows are not reached.
            row.loadNextImage();
        } while(true);
    }
}
