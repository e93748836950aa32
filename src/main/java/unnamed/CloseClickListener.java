/*
 * Finishes the activity stored in the owning ErrorRetryClickListener, as the error dialog's close
 * action.
 */
package unnamed;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final ErrorRetryClickListener owner;


    CloseClickListener(ErrorRetryClickListener obj) {
        this.owner = obj;
    }


    @Override
    public final void onClick(View v) {
        this.owner.activity.finish();
    }
}
