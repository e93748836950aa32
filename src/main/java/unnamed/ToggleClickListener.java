package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

/**
 * If the rating panel is shown, this only hides it. Otherwise it fires the slide-in button first
 * and then slides the rating panel out.
 */
public final class ToggleClickListener implements android.view.View.OnClickListener {
    final Activity_main_3 activity;

    public ToggleClickListener(final Activity_main_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (Activity_main_3.isRatingShown(this.activity)) {
            Activity_main_3.hideRating(this.activity);
        } else {
            Activity_main_3.getSlideInButton(this.activity).performClick();
            Activity_main_3.showRating(this.activity);
        }
    }
}
