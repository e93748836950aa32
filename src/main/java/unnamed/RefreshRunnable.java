package unnamed;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class RefreshRunnable implements Runnable {
    final Activity_main_3 activity;

    public RefreshRunnable(Activity_main_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PanelManager.sortAndLoadPanels(this.activity, Activity_main_3.getScrollView(this.activity));
        Activity_main_3.completeProgress(this.activity);
        // The hint button exists only if StartupRunnable created it, so the first-run hint is
        // shown only then, after sorting and completing the progress.
        if (Activity_main_3.getFirstRunHelpButton(this.activity) != null) {
            Activity_main_3.getFirstRunHelpButton(this.activity).performClick();
        }

    }
}
