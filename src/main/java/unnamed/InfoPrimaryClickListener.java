/*
 * A click calls refreshUi on the InfoActivity, the same call that InfoSecondaryClickListener
 * makes.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.InfoActivity;

public final class InfoPrimaryClickListener implements android.view.View.OnClickListener {
    final InfoActivity activity;

    public InfoPrimaryClickListener(final InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.refreshUi();
    }
}
