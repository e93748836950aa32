/*
 * Touch listener that returns false for every event, leaving each touch unconsumed so the view's
 * normal touch handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import wallpapers.backgrounds.lite.TagsActivity;

public final class NoOpTouchListener implements android.view.View.OnTouchListener {
    final TagsActivity activity;

    public NoOpTouchListener(TagsActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
