package unnamed;

import android.content.Context;
import android.widget.Button;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class StartupRunnable implements Runnable {
    final Activity_main_3 activity;


    public StartupRunnable(Activity_main_3 activity) {
        this.activity = activity;
    }


    @Override
    public final void run() {
        Utils.loadTagsIfEmpty(this.activity, false);
        Integer lastLinkId = LastLinkPrefs.getLastLinkId(this.activity);
        LinkScrollView.showLink(this.activity, lastLinkId);
        // With nothing loaded yet, requestLoading fetches from scratch with mode -1. Otherwise panels
        // reload around the last viewed link.
        if (AppConstants.loadedWallpapers == null || AppConstants.loadedWallpapers.size() <= 0) {
            Activity_main_3.requestLoading(this.activity, -1, null, null, lastLinkId, null);
        } else {
            Activity_main_3.populatePanels(this.activity, true, lastLinkId, false, true);
        }
        // SETT_SHOW_INFO of 0, also the default when unset, creates an unattached Button.
        // RefreshRunnable later clicks it to show the first-run hint.
        int showInfo = this.activity.getSharedPreferences("WALLPAPERS_SETTINGS", Context.MODE_PRIVATE).getInt("SETT_SHOW_INFO", 0);
        if (showInfo == 0) {
            Activity_main_3.setFirstRunHelpButton(this.activity, new Button(this.activity));
            Activity_main_3.getFirstRunHelpButton(this.activity).setOnClickListener(new InfoHintClickListener(this));
        }
    }
}
