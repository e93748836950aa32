/*
 * Handler that turns any message it receives into a programmatic click on the stored button, which
 * runs on the handler's looper thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import wallpapers.backgrounds.lite.TagsActivity;

public final class ButtonClickHandler extends Handler {
    final TagsActivity activity;
    final Button button;

    public ButtonClickHandler(TagsActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    public final void handleMessage(Message message) {
        // A null button makes the message a no-op.
        if(button != null)
            button.performClick();
    }
}
