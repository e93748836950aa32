package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;

/**
 * Loads the next page using the last entry of loadedWallpapers as a cursor, passing its id and
 * listedCount on. listKind picks the request type: 0 gives 1, 1 gives 3, 3 gives 5 filtered, 2
 * gives 7.
 */
public final class NextItemClickListener implements android.view.View.OnClickListener {
    final Activity_main_3 activity;

    public NextItemClickListener(final Activity_main_3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (AppConstants.loadedWallpapers != null && AppConstants.loadedWallpapers.size() > 0 && AppConstants.loadedWallpapers.get(AppConstants.loadedWallpapers.size() - 1) != null) {
            // Nothing loads when the list is empty, the last entry is null, its id is zero or less,
            // or lastPage is set. Any other listKind value also loads nothing. The last entry
            // must be a CounterItem.
            if (((CounterItem)AppConstants.loadedWallpapers.get(AppConstants.loadedWallpapers.size() - 1)).id <= 0) {
            } else if (AppConstants.loadedWallpapers.size() == 0) {
            } else if (((CounterItem)AppConstants.loadedWallpapers.get(AppConstants.loadedWallpapers.size() - 1)).lastPage) {
            } else {
                int lastId = ((CounterItem)AppConstants.loadedWallpapers.get(AppConstants.loadedWallpapers.size() - 1)).id;
                int listedCount = ((CounterItem)AppConstants.loadedWallpapers.get(AppConstants.loadedWallpapers.size() - 1)).listedCount;

                if (AppConstants.listKind == 0) {
                    Activity_main_3.requestLoading(this.activity, Integer.valueOf(1), Integer.valueOf(lastId), null, null, null);
                }

                if (AppConstants.listKind == 1) {
                    Activity_main_3.requestLoading(this.activity, Integer.valueOf(3), Integer.valueOf(lastId), Integer.valueOf(listedCount), null, null);
                }

                if (AppConstants.listKind == 3) {
                    Activity_main_3.requestLoading(this.activity, Integer.valueOf(5), Integer.valueOf(lastId), Integer.valueOf(listedCount), null, AppConstants.ratings);
                }

                if (AppConstants.listKind == 2) {
                    Activity_main_3.requestLoading(this.activity, Integer.valueOf(7), Integer.valueOf(lastId), Integer.valueOf(listedCount), null, null);
                }
            }
        }
    }
}
