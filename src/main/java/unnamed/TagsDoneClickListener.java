/*
 * Click handler that empties the tags screen's main layout through ViewCleaner, then finishes the
 * screen.
 */
package unnamed;

import android.view.View;

import wallpapers.backgrounds.lite.TagsActivity;

public final class TagsDoneClickListener implements android.view.View.OnClickListener {
    final TagsActivity activity;

    public TagsDoneClickListener(TagsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        ViewCleaner.clearPanelLayout(TagsActivity.getMainLayout(activity));
        activity.finish();
    }
}
