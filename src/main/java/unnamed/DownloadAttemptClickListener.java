/*
 * Limits WallpaperDownloadTask starts to three per shared counter and passes the task the
 * activity, image path, mode and all four buttons so it can report through them. Once the limit is
 * reached, each click is forwarded to failedButton or outOfMemoryButton, so that button's own
 * handler decides what the user sees.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

/**
 * Click handler for the download button: each click starts a download attempt. attempts is a
 * one-element array, so every listener built with the same array shares and updates a single
 * counter.
 */
final class DownloadAttemptClickListener implements View.OnClickListener {

    /**
     * Only attempts[0] is read or written, and it is never reset here.
     */
    final int[]
    attempts;

    final Button
    failedButton,
    outOfMemoryButton;

    final Activity
    activity;

    /**
     * imagePath and mode are only handed on to WallpaperDownloadTask; nothing here reads them.
     */
    final String
    imagePath;

    final int
    mode;

    final Button
    doneButton,
    retryButton;

    DownloadAttemptClickListener(
            int[] attempts, Button failedButton, Button outOfMemoryButton,
            Activity activity, String imagePath, int mode,
            Button doneButton, Button retryButton) {
        this.attempts          = attempts;

        this.failedButton      = failedButton;
        this.outOfMemoryButton = outOfMemoryButton;

        this.activity          = activity;

        this.imagePath         = imagePath;

        this.mode              = mode;

        this.doneButton        = doneButton;
        this.retryButton       = retryButton;
    }

    @Override public final void onClick(View v) {
        // Once attempts[0] reaches 3, clicks go to an existing button and no new task starts. If
        // failedButton is null, every click starts a task.
        if (
                attempts[0] > 2 &&
                failedButton != null
        ) {
            // An Integer tag of 1 on failedButton sends the click to outOfMemoryButton. Any other
            // tag, or no tag, sends it to failedButton.
            if (
                    failedButton.getTag() != null &&
                    failedButton.getTag() instanceof Integer &&
                    (Integer)failedButton.getTag() == 1
            ) {
                outOfMemoryButton.performClick();
            } else {
                if (failedButton != null) failedButton.performClick();
            }
            return;
        }

        // The task's constructor takes the buttons in a different order from this class: done,
        // failed, out of memory, retry.
        new WallpaperDownloadTask(activity, imagePath, mode, doneButton, failedButton, outOfMemoryButton, retryButton).execute();
        // The counter is raised after execute(), so clicks at counts 0, 1 and 2 each start a task.
        ++attempts[0];
    }
}
