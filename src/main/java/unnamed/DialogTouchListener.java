/*
 * Touch listener whose onTouch always returns false, so it never consumes touches and the view's
 * click handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class DialogTouchListener implements View.OnTouchListener {

    final DialogHelper
    dialog;

    public DialogTouchListener(DialogHelper ___dialog) {
        dialog = ___dialog;
    }

    @Override public final boolean onTouch(View v, MotionEvent m) {
        return false;
    }
}
