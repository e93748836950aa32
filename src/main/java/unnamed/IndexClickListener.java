/*
 * Each instance holds one fixed index and passes it unchanged to setLoadMode on every click,
 * keeping no other state.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class IndexClickListener implements View.OnClickListener {
    final Activity_main_3 activity;
    final int index;


    public IndexClickListener(Activity_main_3 activity, int index) {
        this.activity = activity;
        this.index = index;
    }


    @Override
    public final void onClick(View v) {
        Activity_main_3.setLoadMode(this.activity, this.index);
    }
}
