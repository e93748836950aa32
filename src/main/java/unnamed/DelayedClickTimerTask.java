/*
 * Same single-shot relay as AltDelayedClickTimerTask, for ButtonTagClickListener: it posts one
 * message to DelayedClickHandler and cancels, or on an exception cancels and clicks the owner's
 * button.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

final class DelayedClickTimerTask extends TimerTask {
    final ButtonTagClickListener owner;
    final Handler handler;


    DelayedClickTimerTask(ButtonTagClickListener obj, Handler handler) {
        this.owner = obj;
        this.handler = handler;
    }


    @Override
    public final void run() {
        try {
            Message msg = this.handler.obtainMessage();
            this.handler.sendMessage(msg);
            cancel();
        } catch (Exception ex) {
            ex.printStackTrace();
            cancel();
            this.owner.button.performClick();
        }
    }
}
