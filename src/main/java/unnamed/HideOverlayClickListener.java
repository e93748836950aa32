package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class HideOverlayClickListener implements View.OnClickListener {

    //region variable
    final DialogHelper
    dialog;

    final Button
    button;

    final LinearLayout
    overlay;

    final LinearLayout
    container;

    final RelativeLayout
    root;
    //endregion

    HideOverlayClickListener(DialogHelper ___dialog, Button ___button, LinearLayout ___overlay, LinearLayout ___container, RelativeLayout ___root) {
        dialog     = ___dialog;

        button     = ___button;
        overlay    = ___overlay;
        container  = ___container;
        root       = ___root;
    }

    /**
     * Final hint step. It removes the overlay and shows nothing in its place.
     */
    @Override public final void onClick(View v) {
        try {
            // The Integer 1 tag is the value DownloadAttemptClickListener checks. It is set
            // before the removals, so it stays even if one of them throws.
            if (button != null) button.setTag(1);
            overlay.setVisibility(View.GONE);
            overlay.removeAllViews();
            container.removeView(button);
            root.removeView(overlay);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
