package unnamed;

import android.os.Handler;
import android.os.Message;

import wallpapers.backgrounds.lite.Activity_main_3;

/**
 * Created inside onClick, so handleMessage runs on the UI thread, where populatePanels and
 * performClick touch views.
 */
final class DelayedClickHandler extends Handler {
    final ButtonTagClickListener owner;


    DelayedClickHandler(ButtonTagClickListener obj) {
        this.owner = obj;
    }


    @Override
    public final void handleMessage(Message msg) {
        Activity_main_3.populatePanels(this.owner.activity, false, null, false, false);
        this.owner.button.performClick();
    }
}
