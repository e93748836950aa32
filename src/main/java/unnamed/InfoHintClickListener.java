package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

final class InfoHintClickListener implements View.OnClickListener {
    final StartupRunnable owner;


    InfoHintClickListener(StartupRunnable obj) {
        this.owner = obj;
    }


    /**
     * Fired through RefreshRunnable's performClick on the hint button. It shows the first-run
     * hint overlay.
     */
    @Override
    public final void onClick(View v) {
        Activity_main_3.showHelp(this.owner.activity);
    }
}
