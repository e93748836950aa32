/*
 * Closes the shared DialogHelper.dialog first, then opens a choice dialog with code 11 for
 * shopItem.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

final class DismissAndBuyClickListener implements View.OnClickListener {

    //region variable
    final Activity
    activity;

    final PreviewLayout
    shopItem;
    //endregion // variable

    DismissAndBuyClickListener(Activity a, PreviewLayout sI) {
        activity    = a;
        shopItem    = sI;
    }

    @Override public final void onClick(View v) {
        DialogHelper.dialog.dismiss();
        DialogHelper.showChoice(activity, 11, shopItem);
    }
}
