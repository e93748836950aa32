package unnamed;

import android.view.View;
import android.widget.Button;

import wallpapers.backgrounds.lite.LinkInfoActivity;

public final class RetryClickListener2 implements android.view.View.OnClickListener {
    final LinkInfoActivity activity;
    final Button firstButton;
    final Button secondButton;
    final Button thirdButton;
    /**
     * One-element array, so the attempt count is shared with whoever holds the same array.
     */
    final int counter[];
    final CounterItem item;

    public RetryClickListener2(LinkInfoActivity activity, int counter[], CounterItem item, Button b1, Button b2, Button b3) {
        this.activity = activity;
        this.counter = counter;
        this.item = item;
        this.firstButton = b1;
        this.secondButton = b2;
        this.thirdButton = b3;
    }

    public final void onClick(View view) {
        // Starting from 0, clicks at counts 0, 1 and 2 start a fetch. From 3 on, clicks go to
        // the second button.
        if (counter[0] > 2) {
            secondButton.performClick();
            return;
        }
        new FetchLinkTask(item, firstButton, secondButton, thirdButton).execute(new String[0]);
        // Incremented only after execute returns, so a throwing execute does not use up an
        // attempt.
        counter[0] = 1 + counter[0];
    }
}
