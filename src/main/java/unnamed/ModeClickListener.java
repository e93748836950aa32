package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class ModeClickListener implements View.OnClickListener {
    final Activity_main_3 activity;
    final int mode;
    final Integer value;

    public ModeClickListener(Activity_main_3 activity, int mode, Integer value) {
        this.activity = activity;
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        // Modes -1, 0, 2, 4 and 6 pass true as the second argument. Modes 1, 3, 5 and 7 pass true
        // as the fourth. Any other mode clears the busy flag and completes the progress.
        switch (this.mode) {
            case -1:
            case 0:
            case 2:
            case 4:
            case 6:
                Activity_main_3.populatePanels(this.activity, true, this.value, false, false);
                return;
            case 1:
            case 3:
            case 5:
            case 7:
                Activity_main_3.populatePanels(this.activity, false, this.value, true, false);
                return;
            default:
                Activity_main_3.clearBusy(this.activity, false);
                Activity_main_3.completeProgress(this.activity);
                return;
        }
    }
}
