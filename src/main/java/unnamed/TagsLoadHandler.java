/*
 * Handler that advances two counters in an array shared with its creator and may refresh the tags
 * screen. It then calls Utils.loadTagsIfEmpty whenever TagListLoader is not running.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import wallpapers.backgrounds.lite.TagsActivity;

public final class TagsLoadHandler extends Handler {
    final TagsActivity activity;
    final int counters[];

    public TagsLoadHandler(TagsActivity activity, int counters[]) {
        this.activity = activity;
        this.counters = counters;
    }

    public final void handleMessage(Message message) {
        // The check uses the value before incrementing, so with a start of 0, refreshing begins on
        // the 17th message.
        if (counters[0]++ > 15) {
            TagsActivity.refreshTags(activity);
        }
        // counters[1] advances only while loaded tags exist, so refreshing starts from the second
        // such message.
        if (AppConstants.loadedTags != null && AppConstants.loadedTags.size() > 0 && counters[1]++ > 0) {
            TagsActivity.refreshTags(activity);
        }
        if (!TagListLoader.running) {
            Utils.loadTagsIfEmpty(activity, false);
        }
    }
}
