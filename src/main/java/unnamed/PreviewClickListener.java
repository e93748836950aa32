/*
 * Switches the favourite state of the preview's wallpaper when its like button is clicked. It
 * passes the clicked button and the heart image to FavoriteHelper.toggleFavorite.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

final class PreviewClickListener implements View.OnClickListener {
    final PreviewLayout owner;
    final Activity activity;

    PreviewClickListener(PreviewLayout previewLayout, Activity activity) {
        this.owner = previewLayout;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The cast requires the view to be a Button. PreviewLayout attaches this listener only to
        // likeButton.
        Button button = (Button) view;
        Activity activity = this.activity;
        PreviewLayout previewLayout = this.owner;
        // likeImage is null in the enlarged view and is passed on as null.
        ImageView imageView = this.owner.likeImage;
        if (!(activity == null || previewLayout == null)) {
            // A preview with no wallpaper has no id, so the click does nothing.
            if (previewLayout.getItemId() == null) {
                return;
            }
            FavoriteHelper.toggleFavorite(activity, previewLayout.getItemId(), previewLayout, null, null, button, imageView, null, null);
        }
    }
}
