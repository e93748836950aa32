package unnamed;

import android.content.Intent;
import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;
import wallpapers.backgrounds.lite.InfoActivity;

public final class InfoButtonClickListener implements View.OnClickListener {
    final Activity_main_3 activity;


    public InfoButtonClickListener(Activity_main_3 activity) {
        this.activity = activity;
    }


    /**
     * Hides the rating panel first, then opens InfoActivity with request code 0, so its result
     * returns to this activity.
     */
    @Override
    public final void onClick(View v) {
        Activity_main_3.hideRating(this.activity);
        Intent intent = new Intent(this.activity, InfoActivity.class);
        this.activity.startActivityForResult(intent, 0);
    }
}
