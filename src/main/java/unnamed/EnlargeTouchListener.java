package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener whose onTouch always returns false, so touches are never consumed and the
 * overlay's click listener still receives clicks.
 */
final class EnlargeTouchListener implements View.OnTouchListener {

    //region variable
    final DialogHelper
    dialog;
    //endregion // variable

    EnlargeTouchListener(DialogHelper ___dialog) {
        dialog  = ___dialog;
    }

    @Override public final boolean onTouch(View v, MotionEvent m) {
        return false;
    }
}
