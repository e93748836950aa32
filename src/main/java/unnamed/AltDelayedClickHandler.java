package unnamed;

import android.os.Handler;
import android.os.Message;

import wallpapers.backgrounds.lite.Activity_main_3;

final class AltDelayedClickHandler extends Handler {
    final AltButtonTagClickListener owner;


    AltDelayedClickHandler(AltButtonTagClickListener obj) {
        this.owner = obj;
    }


    @Override
    public final void handleMessage(Message msg) {
        // Searches only when the last item is not pinned or is the saved link itself. Relies on
        // the list being non-empty, as checked before scheduling.
        if (!((CounterItem) Globals.loadedWallpapers.get(Globals.loadedWallpapers.size() - 1)).pinned || ((CounterItem) Globals.loadedWallpapers.get(Globals.loadedWallpapers.size() - 1)).linkId == Activity_main_3.getSavedLinkId(this.owner.activity)) {

            int i;
            // Only the last itemSpacing items are checked. For example, 30 items with spacing 10
            // checks indexes 29 down to 20.
            int linksToSkip = Globals.loadedWallpapers.size() - Globals.itemSpacing;
            if (linksToSkip < 0) {
                linksToSkip = 0;
            }
            // Look for the saved link among the most recent entries
            boolean found = false;
            for (i = Globals.loadedWallpapers.size() - 1; i >= linksToSkip; i--) {
                // Null entries and ids of zero or less never match.
                if (Globals.loadedWallpapers.get(i) == null || ((CounterItem) Globals.loadedWallpapers.get(i)).linkId <= 0 || ((CounterItem) Globals.loadedWallpapers.get(i)).linkId != Activity_main_3.getSavedLinkId(this.owner.activity)) {
                } else {
                    found = true;
                    break;
                }
            }
            if (found) {
                // If the saved link is found, no reload happens; otherwise control falls through
                // to loadPanels.
                Activity_main_3.getRatingAllButton(this.owner.activity).performClick();
                this.owner.button.performClick();
                return;
            }
        }
        Activity_main_3.loadPanels(this.owner.activity, false, null, true, false);
        this.owner.button.performClick();
    }
}
