/*
 * Starts FetchLinkTask for one CounterItem up to three times per shared counter, then forwards
 * clicks to the error button. The three buttons go to the task unchanged, so the task reports
 * through them.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import wallpapers.backgrounds.lite.LinkInfoActivity;

public final class FetchLinkClickListener implements android.view.View.OnClickListener {
    final LinkInfoActivity activity;
    final Button okButton;
    final Button errorButton;
    final Button retryButton;
    /**
     * One-element array, so the attempt count is shared with whoever holds the same array.
     */
    final int counter[];
    final CounterItem item;

    public FetchLinkClickListener(LinkInfoActivity activity, int counter[], CounterItem item, Button okButton, Button errorButton, Button retryButton) {
        this.activity = activity;
        this.counter = counter;
        this.item = item;
        this.okButton = okButton;
        this.errorButton = errorButton;
        this.retryButton = retryButton;
    }

    public final void onClick(View view) {
        // Starting from 0, clicks at counts 0, 1 and 2 start a fetch. From 3 on, clicks go to
        // the error button.
        if (counter[0] > 2) {
            // errorButton must not be null once the limit is reached.
            errorButton.performClick();
            return;
        }
        // The array passed is empty; the task gets its item from the constructor.
        new FetchLinkTask(item, okButton, errorButton, retryButton).execute(new String[0]);
        // Incremented only after execute returns, so a throwing execute does not use up an
        // attempt.
        counter[0] = 1 + counter[0];
    }
}
