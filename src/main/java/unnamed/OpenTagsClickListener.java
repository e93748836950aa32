package unnamed;

import android.os.Handler;
import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class OpenTagsClickListener implements android.view.View.OnClickListener {
    final Activity_main_3 activity;

    public OpenTagsClickListener(final Activity_main_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Activity_main_3.hideRating(this.activity);
        Activity_main_3.showLoading(this.activity);

        // Starts TagsActivity 50 ms later on this thread's looper, after the rating panel is
        // hidden and the loading dialog is shown.
        new Handler().postDelayed(new OpenTagsRunnable(this), 50);
    }
}
