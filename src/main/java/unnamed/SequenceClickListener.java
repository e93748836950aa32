package unnamed;

import android.view.View;
import android.widget.Button;

import java.util.List;

import wallpapers.backgrounds.lite.Activity_main_3;

/**
 * Retries a link query across server hosts. counter is a one-element array, so the count survives
 * between clicks and is shared with whoever created it.
 */
public final class SequenceClickListener implements View.OnClickListener {
    final Activity_main_3 activity;
    final int[] counter;
    final Button button;
    final StringBuilder text;
    final int position;
    final Integer first;
    final Integer second;
    final List items;
    final Button button1;
    final Button button2;


    public SequenceClickListener(Activity_main_3 activity, int[] counter, Button button, StringBuilder sb, int position, Integer linkId, Integer albumId, List items, Button reloadButton, Button finishButton) {
        this.activity = activity;
        this.counter = counter;
        this.button = button;
        this.text = sb;
        this.position = position;
        this.first = linkId;
        this.second = albumId;
        this.items = items;
        this.button1 = reloadButton;
        this.button2 = finishButton;
    }


    @Override
    public final void onClick(View v) {
        // After three attempts (counts 0, 1 and 2) it stops and clicks button instead, if one was
        // given.
        if (this.counter[0] > 2) {
            if (this.button != null) {
                this.button.performClick();
            }
            return;
        }
        // The first attempt uses the current host. Later ones advance the index and wrap from the
        // last host back to 0, e.g. with 3 hosts: 2 then 0.
        if (this.text.length() == 0) {
            this.text.append(AppConstants.serverHosts[AppConstants.selectedPhpServerIndex]);
        } else {
            // Switch to the next server host on each retry
            if (AppConstants.selectedPhpServerIndex >= AppConstants.serverHosts.length - 1) {
                AppConstants.selectedPhpServerIndex = 0;
            } else {
                AppConstants.selectedPhpServerIndex++;
            }
            this.text.setLength(0);
            this.text.append(AppConstants.serverHosts[AppConstants.selectedPhpServerIndex]);
        }
        new QueryLinksTask(this.activity, this.text.toString(), this.position, this.first, this.second, this.items, this.button1, this.button, this.button2).execute(new String[0]);
        // Counted only after the task has been started.
        this.counter[0] = this.counter[0] + 1;
    }
}
