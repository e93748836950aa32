/*
 * Slides the left layout out to the left on a click, after hiding the rating panel, and skips it
 * when the last slide was already outward. Tag 0 marks a slide out, matching tag 1 from
 * SlideInClickListener.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class SlideOutClickListener implements View.OnClickListener {
    final Activity_main_3 activity;

    public SlideOutClickListener(Activity_main_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Activity_main_3.hideRating(this.activity);
        // A panel that is already hidden is left alone.
        if (Activity_main_3.getLeftLayout(this.activity).getVisibility() != View.VISIBLE) {
            return;
        } else if (Activity_main_3.getLeftLayout(this.activity).getTag() != null && (Activity_main_3.getLeftLayout(this.activity).getTag() instanceof Integer) && Activity_main_3.getLeftLayout(this.activity).getTag().equals(Integer.valueOf(0))) {
            return;
        } else {
            Activity_main_3.getLeftLayout(this.activity).setTag(Integer.valueOf(0));
            // Moves from its place to minus its width, the reverse of the slide in.
            TranslateAnimation animation = new TranslateAnimation(0.0f, (float) (-Activity_main_3.getLeftLayout(this.activity).getWidth()), 0.0f, 0.0f);
            animation.setDuration(500);
            animation.setInterpolator(new AccelerateInterpolator(1.0f));
            Activity_main_3.getLeftLayout(this.activity).startAnimation(animation);
            // Hidden right after the start; the parent still draws a view while its animation
            // runs, so the slide shows and the layout then stays hidden.
            Activity_main_3.getLeftLayout(this.activity).setVisibility(View.INVISIBLE);
        }

    }
}
