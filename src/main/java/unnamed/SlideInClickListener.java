/*
 * Slides the left layout in from the left on a click, unless it is visible or its tag shows the
 * last slide was inward. Tag 1 marks a slide in, and SlideOutClickListener sets 0.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class SlideInClickListener implements View.OnClickListener {
    final Activity_main_3 activity;


    public SlideInClickListener(Activity_main_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (Activity_main_3.getLeftLayout(this.activity).getVisibility() == View.VISIBLE) {
            return;
        } else {
            if (Activity_main_3.getLeftLayout(this.activity).getTag() != null && (Activity_main_3.getLeftLayout(this.activity).getTag() instanceof Integer) && Activity_main_3.getLeftLayout(this.activity).getTag().equals(Integer.valueOf(1))) {
                return;
            }

            Activity_main_3.getLeftLayout(this.activity).setTag(Integer.valueOf(1));
            // Moves from minus its own width to 0, e.g. width 300 slides from -300 to its place.
            TranslateAnimation translate = new TranslateAnimation((float) (-Activity_main_3.getLeftLayout(this.activity).getWidth()), 0.0f, 0.0f, 0.0f);

            translate.setStartTime(500);
            translate.setDuration(500);
            translate.setInterpolator(new AccelerateInterpolator(1.0f));
            // Made visible before the animation starts so the slide is drawn.
            Activity_main_3.getLeftLayout(this.activity).setVisibility(View.VISIBLE);
            Activity_main_3.getLeftLayout(this.activity).startAnimation(translate);
        }
    }
}
