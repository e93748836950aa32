package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class LayoutClickListener implements View.OnClickListener {
    final Activity_main_3 activity;


    public LayoutClickListener(Activity_main_3 activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        // Every click shows the loading dialog. This listener keeps no state of its own.
        Activity_main_3.showLoading(this.activity);
    }
}
