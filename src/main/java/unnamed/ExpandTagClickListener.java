/*
 * Click handler for a row in the tags list. A tag with a positive parentId is selected at once. A
 * top-level tag toggles between collapsed and expanded, and the row's arrow icon is updated to
 * match. The shared rows list and this row view are handed to the activity when expanding.
 */
package unnamed;

import android.view.View;

import app1.boas.R;

import java.util.List;

import wallpapers.backgrounds.lite.TagsActivity;

public final class ExpandTagClickListener implements android.view.View.OnClickListener {
    final LinkItemView row;
    final LinkItem tag;
    final TagsActivity activity;
    final List rows;

    public ExpandTagClickListener(TagsActivity activity, LinkItem tag, LinkItemView row, List rows) {
        this.activity = activity;
        this.tag = tag;
        this.row = row;
        this.rows = rows;
    }

    public final void onClick(View view) {
        // Child tags (parentId above 0) are selected directly and never expand or collapse.
        if (tag.parentId > 0) {
            activity.selectTagId(tag.id);
            return;
        }
        // A true result from collapseTag shows the down icon; a false result leads to expansion
        // and the up icon.
        if (TagsActivity.collapseTag(activity, Integer.valueOf(tag.id))) {
            row.setIconResource(Integer.valueOf(R.drawable.ic_menu_down_small));
        } else {
            TagsActivity.expandTagIn(activity, tag, rows, row);
            row.setIconResource(Integer.valueOf(R.drawable.ic_menu_up_small));
        }
    }
}
