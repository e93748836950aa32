/*
 * Opens the resolution choice with mode 1 for shopItem's id, falling back to LinkScrollView's
 * shown link id when shopItem or its id is null.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

final class BuyAlternateClickListener implements View.OnClickListener {

    //region variable
    final PreviewLayout
    shopItem;

    final Activity
    activity;
    //endregion // variable

    BuyAlternateClickListener(PreviewLayout sI, Activity a) {
        shopItem = sI;
        activity = a;
    }

    public final void onClick(View v) {
        Integer wallpaper_id = shopItem != null ? shopItem.getItemId() : LinkScrollView.getShowedLinkId();
        wallpaper_id = wallpaper_id == null ? LinkScrollView.getShowedLinkId() : wallpaper_id;
        DialogHelper.showResolutionChoice(activity, wallpaper_id, 1);
    }
}
