/*
 * Builds an ACTION_VIEW intent for AppConstants.storeUrl and starts it from InfoActivity, letting
 * the system choose the app that handles it.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import wallpapers.backgrounds.lite.InfoActivity;

/**
 * Opens the store page of the full version.
 */
public final class InstallClickListener implements android.view.View.OnClickListener {
    final InfoActivity activity;

    public InstallClickListener(final InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(AppConstants.storeUrl));
        // If no installed app handles the intent, startActivity throws ActivityNotFoundException,
        // which is not caught here.
        this.activity.startActivity(intent);
    }
}
