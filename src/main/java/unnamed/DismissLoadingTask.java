/*
 * Closes Activity_main_3's loading dialog from the timer's thread when the scheduled time comes.
 */
package unnamed;

import java.util.TimerTask;

import wallpapers.backgrounds.lite.Activity_main_3;

/**
 * One-shot task. It closes the loading dialog only if one exists, prints any exception, and
 * always cancels itself after one run.
 */
public final class DismissLoadingTask extends TimerTask {
    final Activity_main_3 activity;

    public DismissLoadingTask(final Activity_main_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            if (Activity_main_3.getLoadingDialog(this.activity) != null) {
                Activity_main_3.getLoadingDialog(this.activity).dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Stops any repeating schedule from running this again. A one-shot schedule is unaffected.
        this.cancel();
    }
}
