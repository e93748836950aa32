/*
 * Timer task that sends an empty message to the stored handler on every run without cancelling
 * itself, so a repeating schedule keeps delivering messages until cancelled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

import wallpapers.backgrounds.lite.TagsActivity;

public final class MessageTimerTask extends TimerTask {
    final TagsActivity activity;
    final Handler handler;

    public MessageTimerTask(TagsActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public final void run() {
        try {
            Message msg = handler.obtainMessage();
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
