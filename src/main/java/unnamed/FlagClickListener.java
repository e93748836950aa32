package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

public final class FlagClickListener implements View.OnClickListener {
    final Activity_main_3 activity;
    final Integer value;
    final boolean flagA;
    final boolean flagB;


    public FlagClickListener(Activity_main_3 activity, Integer value, boolean value1, boolean value2) {
        this.activity = activity;
        this.value = value;
        this.flagA = value1;
        this.flagB = value2;
    }


    /**
     * Always passes false as the second argument. The stored value and both flags reach populatePanels
     * unchanged.
     */
    @Override
    public final void onClick(View v) {
        Activity_main_3.populatePanels(this.activity, false, this.value, this.flagA, this.flagB);
    }
}
