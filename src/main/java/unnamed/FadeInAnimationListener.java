/*
 * Ties the rating panel's entrance to another animation. Once this listener is registered on that
 * animation, its start callback loads the platform fade-in, sets 300 ms with a 125 ms offset, and
 * plays it on the rating layout.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import wallpapers.backgrounds.lite.Activity_main_3;

/**
 * When the watched animation starts, this fades the rating panel in. End and repeat are ignored.
 */
public final class FadeInAnimationListener implements android.view.animation.Animation.AnimationListener {
    final Activity_main_3 activity;

    public FadeInAnimationListener(final Activity_main_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) { }
    @Override
    public final void onAnimationRepeat(Animation animation) { }

    @Override
    public final void onAnimationStart(Animation animation) {
        Animation fadeIn = AnimationUtils.loadAnimation(this.activity, android.R.anim.fade_in);
        fadeIn.setDuration(300L);
        fadeIn.setStartTime(125L);
        fadeIn.setStartOffset(125L);

        Activity_main_3.getRatingLayout(this.activity).startAnimation(fadeIn);
        // Visibility is set right after startAnimation, so the fade's alpha governs how the
        // now-visible panel first appears.
        Activity_main_3.getRatingLayout(this.activity).setVisibility(View.VISIBLE);
    }
}
