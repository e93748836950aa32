/*
 * When run, scrolls the activity's scroll view to the stored link, passing the stored flag
 * unchanged to scrollToLink; it holds no other state.
 */
package unnamed;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class UpdateRunnable implements Runnable {
    final Activity_main_3 activity;
    final Integer value;
    final boolean flag;


    public UpdateRunnable(Activity_main_3 activity, Integer value, boolean value1) {
        this.activity = activity;
        this.value = value;
        this.flag = value1;
    }


    @Override
    public final void run() {
        PanelManager.scrollToLink(Activity_main_3.getScrollView(this.activity), this.value, this.flag);
    }
}
