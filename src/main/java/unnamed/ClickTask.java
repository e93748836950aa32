/*
 * Clicks a primary button from a background thread, then reports the outcome on the UI thread. A
 * failed click or a cancelled task clicks the cancel button, and a completed click clicks the
 * success button. The static isRunning flag is raised when the click starts and lowered on
 * failure, on cancel and on completion.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Button;

public final class ClickTask extends AsyncTask {

    public static boolean isRunning;

    private Button primaryButton;
    private Button cancelButton;
    private Button successButton;

    public ClickTask(final Button save_button, final Button cancel_button, final Button success_button) {
        primaryButton = save_button;
        cancelButton = cancel_button;
        successButton = success_button;
    }

    // Do the long-running work in here
    @Override
    public final Object doInBackground(final Object... params) {
        return clickPrimary();
    }

    private Boolean clickPrimary() {
        Boolean result = null;
        try {
            isRunning = true;
            if(primaryButton != null) primaryButton.performClick();
            result = true;
        }
        catch(final Exception e) {
            isRunning = false;
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final void onCancelled() {
        isRunning = false;
        if (cancelButton != null) cancelButton.performClick();
    }

    @Override
    public final void onPostExecute(final Object result_obj) {
        isRunning = false;
        // A null result counts as failure, so the cancel button is clicked.
        final Boolean result = ( result_obj != null ? (Boolean) result_obj : false );
        if (cancelButton != null && !result) cancelButton.performClick();
        if (successButton != null && result) successButton.performClick();
    }
}
