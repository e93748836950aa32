/*
 * Runnable for the start screen that first checks network availability. When offline, it shows the
 * second server-error dialog with a new button that carries a click listener built from this task.
 * When online, it passes the start screen's connecting text, server name view and image to
 * Utils.chooseServer, then clicks the button for the next screen.
 */
package unnamed;

import android.widget.Button;

import app1.boas.R;

import wallpapers.backgrounds.lite.StartActivity;

public final class ConnectionCheckTask implements Runnable {
    final StartActivity activity;

    public ConnectionCheckTask(StartActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        try {
            if (!Utils.isNetworkAvailable(activity)) {
                Button button = new Button(activity);
                FinishStartActivityClickListener listener = new FinishStartActivityClickListener(this);
                button.setOnClickListener(listener);
                Utils.showMessageDialog(activity, Utils.getStringRes(activity,
                        R.string.error_connecting_to_server_2), button);
            } else {
                Utils.chooseServer(StartActivity.getConnectingText(activity), StartActivity.getServerNameText(activity), StartActivity.getServerImage(activity));
                StartActivity.clickButtonForScreen(activity);
                return;
            }
        } catch (Exception e) {
            // Any exception from the check, the dialog or the server step closes the start screen
            // rather than leaving it waiting.
            activity.finish();
        }
    }
}
