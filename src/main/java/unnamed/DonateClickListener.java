/*
 * Opens ActivityDonate from the InfoActivity with request code 0, so any result is delivered back
 * to that InfoActivity's onActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import wallpapers.backgrounds.lite.ActivityDonate;
import wallpapers.backgrounds.lite.InfoActivity;

public final class DonateClickListener implements android.view.View.OnClickListener {
    final InfoActivity activity;

    public DonateClickListener(final InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, ActivityDonate.class);
        this.activity.startActivityForResult(intent, 0);
    }
}
