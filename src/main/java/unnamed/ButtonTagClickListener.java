/*
 * Counterpart of AltButtonTagClickListener keyed on the previous button: it sets both arrow tags,
 * then either clicks the given button at once or, after 350 ms, reloads panels through
 * DelayedClickTimerTask and DelayedClickHandler.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import java.util.Timer;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class ButtonTagClickListener implements View.OnClickListener {
    final Activity_main_3 activity;
    final Button button;


    public ButtonTagClickListener(Activity_main_3 activity, Button button) {
        this.activity = activity;
        this.button = button;
    }


    @Override
    public final void onClick(View v) {
        if (Activity_main_3.getPrevButton(this.activity).getTag() != null) {
            return;
        }
        Activity_main_3.getPrevButton(this.activity).setTag(false);
        Activity_main_3.getNextButton(this.activity).setTag(false);
        if (AppConstants.loadedWallpapers == null || AppConstants.loadedWallpapers.size() == 0) {
            this.button.performClick();
            return;
        }
        // If the first loaded item already is the first link, no reload runs and the button click
        // ends the action.
        if (((CounterItem) AppConstants.loadedWallpapers.get(0)).id == Activity_main_3.getFirstLinkId(this.activity)) {
            this.button.performClick();
            return;
        }
        DelayedClickHandler delayedClickHandler = new DelayedClickHandler(this);
        new Timer().schedule(new DelayedClickTimerTask(this, delayedClickHandler), 350, 5000);
    }
}
