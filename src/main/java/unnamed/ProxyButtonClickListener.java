/*
 * Passes a click on any view on to button via performClick, skipping it when button is null;
 * dialog is only stored.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

final class ProxyButtonClickListener implements View.OnClickListener {

    // region variable
    final DialogHelper
    dialog;

    final Button
    button;
    // endregion

    ProxyButtonClickListener(DialogHelper ___dialog, Button ___button) {
        dialog = ___dialog;
        button = ___button;
    }

    @Override public final void onClick(View v) {
        if (button != null) button.performClick();
    }
}
