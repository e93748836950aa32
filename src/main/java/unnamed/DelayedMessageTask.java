/*
 * Timer task that sends one empty message to the handler given with its language-dialog owner,
 * then cancels itself so a repeating schedule runs once.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

final class DelayedMessageTask extends TimerTask {
    final Handler timerHandler;
    final LanguageDialogClickListener owner;

    DelayedMessageTask(LanguageDialogClickListener owner, Handler timerHandler) {
        this.owner = owner;
        this.timerHandler = timerHandler;
    }

    public final void run() {
        try {
            Message msg = timerHandler.obtainMessage();
            timerHandler.sendMessage(msg);
            cancel();
        } catch (Exception e) {
            // A failure skips cancel, so a repeating schedule tries again on its next run.
            e.printStackTrace();
        }
    }
}
