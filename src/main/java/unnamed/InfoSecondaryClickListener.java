/*
 * A click calls refreshUi on the InfoActivity, ignoring the clicked view, just as
 * InfoPrimaryClickListener does.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.InfoActivity;

public final class InfoSecondaryClickListener implements android.view.View.OnClickListener {
    final InfoActivity activity;

    public InfoSecondaryClickListener(final InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.refreshUi();
    }
}
