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
        // A load started since the click may have emptied the list; then only the tags are
        // cleared.
        if (AppConstants.loadedWallpapers == null || AppConstants.loadedWallpapers.size() == 0) {
            this.owner.button.performClick();
            return;
        }
        // Searches only when the last item is not pinned or is the saved link itself.
        if (!((CounterItem) AppConstants.loadedWallpapers.get(AppConstants.loadedWallpapers.size() - 1)).lastPage || ((CounterItem) AppConstants.loadedWallpapers.get(AppConstants.loadedWallpapers.size() - 1)).id == Activity_main_3.getLastLinkId(this.owner.activity)) {

            int i;
            // Only the last itemSpacing items are checked. For example, 30 items with spacing 10
            // checks indexes 29 down to 20.
            int linksToSkip = AppConstants.loadedWallpapers.size() - AppConstants.itemSpacing;
            if (linksToSkip < 0) {
                linksToSkip = 0;
            }
            // Look for the saved link among the most recent entries
            boolean found = false;
            for (i = AppConstants.loadedWallpapers.size() - 1; i >= linksToSkip; i--) {
                // Null entries and ids of zero or less never match.
                if (AppConstants.loadedWallpapers.get(i) == null || ((CounterItem) AppConstants.loadedWallpapers.get(i)).id <= 0 || ((CounterItem) AppConstants.loadedWallpapers.get(i)).id != Activity_main_3.getLastLinkId(this.owner.activity)) {
                } else {
                    found = true;
                    break;
                }
            }
            if (found) {
                // If the saved link is found, no reload happens; otherwise control falls through
                // to populatePanels.
                Activity_main_3.getNextPageButton(this.owner.activity).performClick();
                this.owner.button.performClick();
                return;
            }
        }
        Activity_main_3.populatePanels(this.owner.activity, false, null, true, false);
        this.owner.button.performClick();
    }
}
