/*
 * Handles the set-wallpaper button of the download choice dialog. It closes that dialog and then
 * opens the type 1 question for the same preview.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

final class WallpaperChoiceListener implements View.OnClickListener {
    final Activity activity;
    final PreviewLayout layout;

    WallpaperChoiceListener(Activity activity, PreviewLayout previewLayout) {
        this.activity = activity;
        this.layout = previewLayout;
    }

    @Override
    public final void onClick(View view) {
        // DialogHelper.dialog is the dialog that holds this button, so it is set whenever this
        // click can happen.
        DialogHelper.dialog.dismiss();
        DialogHelper.showChoice(activity, 1, layout);
    }
}
