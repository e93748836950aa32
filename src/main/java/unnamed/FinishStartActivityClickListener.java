/*
 * Holds only a ConnectionCheckTask and reads task.activity at click time, so whichever activity
 * the task holds then is the one finished.
 */
package unnamed;

import android.view.View;

final class FinishStartActivityClickListener implements android.view.View.OnClickListener {
    final ConnectionCheckTask task;

    FinishStartActivityClickListener(ConnectionCheckTask task) {
        this.task = task;
    }

    /**
     * Finishes the activity held by the ConnectionCheckTask that created this listener.
     */
    public final void onClick(View view) {
        task.activity.finish();
    }
}
