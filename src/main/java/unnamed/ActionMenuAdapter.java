/*
 * Builds each action menu row as a new TextView whose label is taken by position from the
 * activity's menu labels. Its Integer tag is the action code that ActionItemClickListener switches
 * on: 20 like, 21 dislike, 6 download, 10 share, 9 info. A label matching none of these gets tag
 * -1 and the row is hidden with GONE.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app1.boas.R;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class ActionMenuAdapter extends ArrayAdapter<String> {
    final Activity_main_3 activity;

    public ActionMenuAdapter(final Activity_main_3 activity, Context ctx, int unused, String[] items) {
        super(ctx, android.R.layout.simple_list_item_1, items);
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String label;
        // An out-of-range position gives an empty label, which matches no action and so produces a
        // hidden row.
        if (position < 0 || position >= Activity_main_3.getMenuLabels(this.activity).length) {
            label = "";
        } else {
            label = Activity_main_3.getMenuLabels(this.activity)[position];
        }

        int actionTag = -1;
        boolean visible = true;

        String likeLabel = this.activity.getString(R.string.like);
        String dislikeLabel = this.activity.getString(R.string.dislike);

        // The like row flips to dislike when ItemLookup has an entry for the selected id. If an
        // entry is found, the row gets tag 21 and the dislike text; if none is found, it gets tag
        // 20 and the like text.
        if (label.equals(likeLabel)) {
            Integer selectedId = this.activity.popupWindow.linkId;

            if (selectedId != null) {
                Object likeEntry = ItemLookup.findEntryById(selectedId);
                if (likeEntry != null) {
                    actionTag = 21;
                } else {
                    actionTag = 20;
                }

                label = likeEntry != null ? dislikeLabel : likeLabel;
            } else {
                // With no selected link, the like row keeps tag 20 but is hidden.
                actionTag = 20;
                visible = false;
            }
        } else if (label.equals(Utils.getStringRes(this.activity, R.string.download))) {
            actionTag = 6;
        } else if (label.equals(Utils.getStringRes(this.activity, R.string.share))) {
            actionTag = 10;
        } else if (label.equals(Utils.getStringRes(this.activity, R.string.info))) {
            actionTag = 9;
        }

        if (actionTag < 0) {
            visible = false;
        }

        TextView item = new TextView(this.activity);

        item.setText(label);
        item.setTag(actionTag);
        item.setTextColor(this.activity.getResources().getColor(R.color.text_tag_main));

        if (!visible) {
            item.setVisibility(View.GONE);
        }

        // When isLargeScreen is true, rows get 10dp more minimum height and 5dp more left and
        // right padding.
        boolean largeScreen = Utils.isLargeScreen();
        int paddingMax = largeScreen ? AppConstants.dp5 : 0;
        int extraMinHeight = Utils.isLargeScreen() ? AppConstants.dp10 : 0;

        item.setMinimumHeight(AppConstants.dp40 + extraMinHeight);
        Utils.setTextSizeOf(item, 18);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(AppConstants.dp10 + (largeScreen ? AppConstants.dp5 : 0), AppConstants.dp10, AppConstants.dp10 + paddingMax, AppConstants.dp10);

        return item;
    }
}
