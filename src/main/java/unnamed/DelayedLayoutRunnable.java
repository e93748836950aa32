/*
 * Finishes a resize begun by ExpandClickListener, which hid the view and posts this 250 ms later;
 * it shows the view again and applies the computed layout params.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

final class DelayedLayoutRunnable implements Runnable {
    final ExpandClickListener owner;
    final ViewGroup.LayoutParams params;


    DelayedLayoutRunnable(ExpandClickListener expandClickListener, ViewGroup.LayoutParams ll) {
        this.owner = expandClickListener;
        this.params = ll;
    }


    @Override
    public final void run() {
        this.owner.view.setVisibility(View.VISIBLE);
        this.owner.view.setLayoutParams(this.params);
        this.owner.view.forceLayout();
        this.owner.view.requestLayout();
    }
}
