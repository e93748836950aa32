/*
 * Tries one server request per click, cycling through the server hosts. The counter array and
 * hostUrl builder are shared by reference, so attempts and the chosen host persist across clicks;
 * an empty builder marks the first attempt. Each attempt runs QueryLinksTask with the same request
 * arguments and the three buttons.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import java.util.List;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class SequenceClickListener implements View.OnClickListener {
    final Activity_main_3 activity;
    final int[] counter;
    final Button failButton;
    final StringBuilder hostUrl;
    final int loadType;
    final Integer linkId;
    final Integer likeCount;
    final List items;
    final Button okButton;
    final Button errorButton;


    public SequenceClickListener(Activity_main_3 activity, int[] counter, Button failButton, StringBuilder hostUrl, int loadType, Integer linkId, Integer likeCount, List items, Button okButton, Button errorButton) {
        this.activity = activity;
        this.counter = counter;
        this.failButton = failButton;
        this.hostUrl = hostUrl;
        this.loadType = loadType;
        this.linkId = linkId;
        this.likeCount = likeCount;
        this.items = items;
        this.okButton = okButton;
        this.errorButton = errorButton;
    }


    @Override
    public final void onClick(View v) {
        // After three attempts (counts 0, 1 and 2) it stops and clicks failButton instead, if one
        // was given.
        if (this.counter[0] > 2) {
            if (this.failButton != null) {
                this.failButton.performClick();
            }
            return;
        }
        if (this.hostUrl.length() == 0) {
            // The first attempt uses the currently selected host unchanged.
            this.hostUrl.append(AppConstants.serverHosts[AppConstants.selectedPhpServerIndex]);
        } else {
            // Switch to the next server host on each retry
            if (AppConstants.selectedPhpServerIndex >= AppConstants.serverHosts.length - 1) {
                AppConstants.selectedPhpServerIndex = 0;
            } else {
                AppConstants.selectedPhpServerIndex++;
            }
            this.hostUrl.setLength(0);
            this.hostUrl.append(AppConstants.serverHosts[AppConstants.selectedPhpServerIndex]);
        }
        new QueryLinksTask(this.activity, this.hostUrl.toString(), this.loadType, this.linkId, this.likeCount, this.items, this.okButton, this.failButton, this.errorButton).execute(new String[0]);
        // The count rises after execute, so the fourth click finds 3 and goes to failButton.
        this.counter[0] = this.counter[0] + 1;
    }
}
