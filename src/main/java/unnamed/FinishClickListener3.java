package unnamed;

import android.view.View;

final class FinishClickListener3 implements android.view.View.OnClickListener {
    final ConnectionCheckTask task;

    FinishClickListener3(ConnectionCheckTask task) {
        this.task = task;
    }

    /**
     * Finishes the activity held by the ConnectionCheckTask that created this listener.
     */
    public final void onClick(View view) {
        task.activity.finish();
    }
}
