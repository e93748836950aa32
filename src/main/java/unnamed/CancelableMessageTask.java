/*
 * Timer task that sends one empty message to the stored handler, then cancels itself so that even
 * a repeating schedule fires only once.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

import wallpapers.backgrounds.lite.TagsActivity;

public final class CancelableMessageTask extends TimerTask {
    final TagsActivity activity;
    final Handler handler;

    public CancelableMessageTask(TagsActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public final void run() {
        try {
            Message msg = handler.obtainMessage();
            handler.sendMessage(msg);
            cancel();
        } catch (Exception e) {
            // Cancelling here as well stops a repeating schedule even when obtaining or sending
            // the message fails.
            cancel();
        }
    }
}
