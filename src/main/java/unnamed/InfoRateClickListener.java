/*
 * Marks rating as done by committing SETT_RATE_ALREADY as true in the WALLPAPERS_SETTINGS
 * preferences. It then opens AppConstants.storeUrl with an ACTION_VIEW intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import wallpapers.backgrounds.lite.InfoActivity;

public final class InfoRateClickListener implements android.view.View.OnClickListener {
    final InfoActivity activity;

    public InfoRateClickListener(final InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences prefs = this.activity.getSharedPreferences("WALLPAPERS_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("SETT_RATE_ALREADY", true);
        // commit writes synchronously, so the flag is saved before the store intent is started.
        editor.commit();

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(AppConstants.storeUrl));
        this.activity.startActivity(intent);
    }
}
