/*
 * Closes the shared DialogHelper.dialog, then opens the resolution choice with mode 0 for
 * shopItem's id, or the shown link id when that is null.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

final class BuyDefaultClickListener implements View.OnClickListener {

    final PreviewLayout
    shopItem;

    final Activity
    activity;

    BuyDefaultClickListener(PreviewLayout sI, Activity a) {
        shopItem = sI;
        activity = a;
    }

    public final void onClick(View v) {
        Integer wallpaper_id = shopItem != null ? shopItem.getItemId() : LinkScrollView.getShowedLinkId();
        wallpaper_id = wallpaper_id == null ? LinkScrollView.getShowedLinkId() : wallpaper_id;
        // Dismissal comes before the new choice is shown.
        DialogHelper.dialog.dismiss();
        DialogHelper.showResolutionChoice(activity, wallpaper_id, 0);
    }
}
