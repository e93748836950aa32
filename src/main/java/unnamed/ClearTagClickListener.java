package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class ClearTagClickListener implements View.OnClickListener {
    final Activity_main_3 activity;


    public ClearTagClickListener(Activity_main_3 activity) {
        this.activity = activity;
    }


    /**
     * Nulling both tags re-arms the arrow buttons. A non-null tag makes both tag click listeners
     * ignore clicks.
     */
    @Override
    public final void onClick(View v) {
        if (Activity_main_3.getPrevButton(this.activity) != null) {
            Activity_main_3.getPrevButton(this.activity).setTag(null);
        }
        if (Activity_main_3.getNextButton(this.activity) != null) {
            Activity_main_3.getNextButton(this.activity).setTag(null);
        }
    }
}
