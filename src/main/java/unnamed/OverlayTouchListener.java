/*
 * Touch listener returning false from onTouch, so touches pass through and the overlay's click
 * listener still receives them.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class OverlayTouchListener implements View.OnTouchListener {

    // region variable
    final DialogHelper
    dialog;
    // endregion

    OverlayTouchListener(DialogHelper ___dialog) {
        dialog  = ___dialog;
    }

    @Override public final boolean onTouch(View v, MotionEvent m) {
        return false;
    }
}
