/*
 * Opens, in whatever viewer the system picks for the URL, the privacy page on the server selected
 * by selectedPhpServerIndex when its view is clicked.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import wallpapers.backgrounds.lite.InfoActivity;

/**
 * Opens the privacy policy page of the chosen server.
 */
public final class PrivacyClickListener implements android.view.View.OnClickListener {
    final InfoActivity activity;

    public PrivacyClickListener(final InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        // The page name is appended directly, so the host entry has to supply any slash that
        // separates the two.
        intent.setData(Uri.parse(AppConstants.serverHosts[AppConstants.selectedPhpServerIndex] + "privacy.html"));
        this.activity.startActivity(intent);
    }
}
