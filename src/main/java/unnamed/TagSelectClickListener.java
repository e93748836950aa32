/*
 * Click handler that passes the stored tag's id to the tags screen's selectTagId, whatever its
 * parentId; it does the same as TagOpenClickListener.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.TagsActivity;

public final class TagSelectClickListener implements android.view.View.OnClickListener {
    final LinkItem tag;
    final TagsActivity activity;

    public TagSelectClickListener(TagsActivity activity, LinkItem tag) {
        this.activity = activity;
        this.tag = tag;
    }

    public final void onClick(View view) {
        activity.selectTagId(tag.id);
    }
}
