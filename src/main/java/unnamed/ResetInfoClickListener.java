/*
 * Sets SETT_SHOW_INFO in WALLPAPERS_SETTINGS to 2, committing once after removing the key and
 * again after writing the int. It then clicks the InfoActivity's hidden button in code.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import wallpapers.backgrounds.lite.InfoActivity;

public final class ResetInfoClickListener implements android.view.View.OnClickListener {
    final InfoActivity activity;

    public ResetInfoClickListener(final InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences prefs = this.activity.getSharedPreferences("WALLPAPERS_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.remove("SETT_SHOW_INFO");
        editor.commit();

        editor.putInt("SETT_SHOW_INFO", 2);
        editor.commit();

        // The click comes after both commits, so the hidden button's listener runs with
        // SETT_SHOW_INFO already stored as 2.
        InfoActivity.getHiddenButton(this.activity).performClick();
    }
}
