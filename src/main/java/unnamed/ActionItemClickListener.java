/*
 * Handles a tap on a row of the action menu popup. It reads the selected link id from the
 * activity's popup and finds the matching PreviewLayout in the scroll view, and it stops quietly
 * if either is missing. Before running the action, it swaps the popup for a fresh one from
 * createPopupWindow and gives the new popup to each PreviewLayout in the panel container's
 * LinearLayout rows. The action is chosen by the tapped view's Integer tag, which
 * ActionMenuAdapter sets.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wallpapers.backgrounds.lite.Activity_main_3;
import wallpapers.backgrounds.lite.LinkInfoActivity;

public final class ActionItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final Activity_main_3 activity;

    public ActionItemClickListener(final Activity_main_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (view != null && (view instanceof TextView)) {
            // The id is copied here, before the popup is dismissed and replaced below; every later
            // step uses this local copy.
            Integer selectedId = this.activity.popupWindow.linkId;
            if (selectedId == null) {
                return;
            }

            PreviewLayout preview = PanelManager.findPanelByLinkId(selectedId, Activity_main_3.getScrollView(this.activity));
            if (preview == null) {
                return;
            }

            Animation animation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            // A 10 ms duration turns the fade into a brief flash on the tapped row.
            animation.setDuration(10);
            view.startAnimation(animation);

            this.activity.popupWindow.dismiss();
            this.activity.popupWindow = null;
            this.activity.popupWindow = this.activity.createPopupWindow();

            // The walk has two levels: direct children that are LinearLayouts are treated as rows,
            // and only PreviewLayout children of those rows get the new popup. Any other children
            // are skipped.
            int columns = Activity_main_3.getPanelContainer(this.activity).getChildCount();
            for (int columnIndex = 0; columnIndex < columns; columnIndex++) {
                if (Activity_main_3.getPanelContainer(this.activity).getChildAt(columnIndex) != null &&
                    (Activity_main_3.getPanelContainer(this.activity).getChildAt(columnIndex) instanceof LinearLayout)) {
                    LinearLayout row = (LinearLayout)Activity_main_3.getPanelContainer(this.activity).getChildAt(columnIndex);
                    int rowChildren = row.getChildCount();

                    for (int rowIndex = 0; rowIndex < rowChildren; rowIndex++) {
                        if (row.getChildAt(rowIndex) != null && (row.getChildAt(rowIndex) instanceof PreviewLayout)) {
                            ((PreviewLayout)row.getChildAt(rowIndex)).dropdown = this.activity.popupWindow;
                        }
                    }
                }
            }

            // A missing tag gives 0, which matches no case, so only the popup swap above takes
            // effect.
            int actionType = view.getTag() != null ? (Integer) view.getTag() : 0;

            switch (actionType) {
                // 20 and 21 are the like and dislike tags from ActionMenuAdapter; both call
                // clickLike on the found panel.
                case 20:
                case 21:
                    preview.clickLike();
                    break;
                case 6:
                    preview.showDownloadChoice();
                    break;
                case 10:
                    preview.showResolutionChoice();
                    break;
                case 9:
                    // These static fields are set before the launch, and the result comes back
                    // with request code 0. After the launch, the id is also saved through
                    // LastLinkPrefs.
                    LinkInfoActivity.linkId = selectedId;
                    LinkInfoActivity.sharedButton = Activity_main_3.getTagLoadButton(this.activity);

                    Intent intent = new Intent(this.activity, LinkInfoActivity.class);
                    this.activity.startActivityForResult(intent, 0);

                    LastLinkPrefs.setLastLinkId(this.activity, selectedId);
                    break;
            }
        }
    }
}
