package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

/**
 * Click handler for the download button: each click starts a download attempt. clickCount is a
 * one-element array, so every listener built with the same array shares and updates a single
 * counter.
 */
final class DownloadAttemptClickListener implements View.OnClickListener {

    final int[]
    clickCount;

    final Button
    primaryButton,
    secondaryButton;

    final Activity
    activity;

    final String
    title;

    final int
    mode;

    final Button
    overlayButton,
    doneButton;

    DownloadAttemptClickListener(
            int[] ___clickCount, Button ___primaryButton, Button ___secondaryButton,
            Activity ___activity, String ___title, int ___mode,
            Button ___overlayButton, Button ___doneButton) {
        clickCount       = ___clickCount;

        primaryButton    = ___primaryButton;
        secondaryButton  = ___secondaryButton;

        activity         = ___activity;

        title            = ___title;

        mode             = ___mode;

        overlayButton    = ___overlayButton;
        doneButton       = ___doneButton;
    }

    @Override public final void onClick(View v) {
        // Once clickCount[0] reaches 3, clicks go to an existing button and no new task starts. If
        // primaryButton is null, every click starts a task.
        if (
                clickCount[0] > 2 &&
                primaryButton != null
        ) {
            // An Integer tag of 1 on primaryButton sends the click to secondaryButton. Any other
            // tag, or no tag, sends it to primaryButton.
            if (
                    primaryButton.getTag() != null &&
                    primaryButton.getTag() instanceof Integer &&
                    (Integer)primaryButton.getTag() == 1
            ) {
                secondaryButton.performClick();
            } else {
                if (primaryButton != null) primaryButton.performClick();
            }
            return;
        }

        new WallpaperDownloadTask(activity, title, mode, overlayButton, primaryButton, secondaryButton, doneButton).execute();
        // The counter is raised after execute(), so clicks at counts 0, 1 and 2 each start a task.
        ++clickCount[0];
    }
}
