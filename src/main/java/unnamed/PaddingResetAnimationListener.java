/*
 * Animation listener that, once the animation ends, empties the panel layout through ViewCleaner
 * and then sets all four paddings to zero. Start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.LinearLayout;

import wallpapers.backgrounds.lite.TagsActivity;

public final class PaddingResetAnimationListener implements android.view.animation.Animation.AnimationListener {
    final LinearLayout layout;
    final TagsActivity activity;

    public PaddingResetAnimationListener(TagsActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public final void onAnimationEnd(Animation animation) {
        ViewCleaner.clearPanelLayout(layout);
        // Padding is reset after clearing, and only for a non-null layout.
        if(layout != null)
            layout.setPadding(0, 0, 0, 0);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
