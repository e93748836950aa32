/*
 * Handles a click that may reload the panels after a short delay. It sets both arrow tags, then
 * either clicks the given button at once on an empty list or schedules AltDelayedClickTimerTask,
 * whose AltDelayedClickHandler decides on the UI thread whether to page, reload or just click the
 * button.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import java.util.Timer;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class AltButtonTagClickListener implements View.OnClickListener {
    final Activity_main_3 activity;
    final Button button;


    public AltButtonTagClickListener(Activity_main_3 activity, Button button) {
        this.activity = activity;
        this.button = button;
    }


    @Override
    public final void onClick(View v) {
        // Same guard as ButtonTagClickListener, keyed on the next button. Both tags are set, so
        // neither button reacts until they are cleared.
        if (Activity_main_3.getNextButton(this.activity).getTag() != null) {
            return;
        }
        Activity_main_3.getNextButton(this.activity).setTag(false);
        Activity_main_3.getPrevButton(this.activity).setTag(false);
        if (AppConstants.loadedWallpapers == null || AppConstants.loadedWallpapers.size() == 0) {
            this.button.performClick();
            return;
        }
        AltDelayedClickHandler altDelayedClickHandler = new AltDelayedClickHandler(this);
        // The first run comes after 350 ms, and the 5000 ms period never repeats, since the task
        // cancels itself.
        new Timer().schedule(new AltDelayedClickTimerTask(this, altDelayedClickHandler), 350, 5000);
    }
}
