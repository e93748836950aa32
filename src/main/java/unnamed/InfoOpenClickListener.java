/*
 * A click calls InfoActivity's static setupAds with the owning activity; the clicked view is
 * ignored.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.InfoActivity;

public final class InfoOpenClickListener implements android.view.View.OnClickListener {
    final InfoActivity activity;

    public InfoOpenClickListener(final InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        InfoActivity.setupAds(this.activity);
    }
}
