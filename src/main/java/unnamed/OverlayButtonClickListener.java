/*
 * Forwards a click on any view to button via performClick and does nothing when button is null;
 * dialog is only stored.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

final class OverlayButtonClickListener implements View.OnClickListener {

    final DialogHelper
    dialog;

    final Button
    button;

    OverlayButtonClickListener(DialogHelper ___dialog, Button ___button) {
        dialog = ___dialog;
        button = ___button;
    }

    @Override public final void onClick(View v) {
        if (button != null) button.performClick();
    }
}
