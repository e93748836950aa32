/*
 * Click handler that passes the stored tag's id to the tags screen's selectTagId, with no parentId
 * check.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.TagsActivity;

public final class TagOpenClickListener implements android.view.View.OnClickListener {
    final LinkItem tag;
    final TagsActivity activity;

    public TagOpenClickListener(TagsActivity activity, LinkItem tag) {
        this.activity = activity;
        this.tag = tag;
    }

    public final void onClick(View view) {
        activity.selectTagId(tag.id);
    }
}
