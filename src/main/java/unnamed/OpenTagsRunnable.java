package unnamed;

import android.content.Intent;

import wallpapers.backgrounds.lite.Activity_main_3;
import wallpapers.backgrounds.lite.TagsActivity;

final class OpenTagsRunnable implements Runnable {
    final OpenTagsClickListener listener;

    OpenTagsRunnable(final OpenTagsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.listener.activity, TagsActivity.class);
        // TagsActivity.autoClickButton is static and is set before the launch: choosing a tag clicks
        // it, which loads that tag's listing (mode 2). The result returns with request code 0.
        TagsActivity.autoClickButton = Activity_main_3.getTagLoadButton(this.listener.activity);
        this.listener.activity.startActivityForResult(intent, 0);
    }
}
