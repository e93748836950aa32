/*
 * Click handler on the link info screen that calls FavoriteHelper.toggleFavorite for
 * LinkInfoActivity.linkId. It passes the rating text, the ratings string followed by ": ", the
 * clicked button and the heart icon.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import app1.boas.R;

import wallpapers.backgrounds.lite.LinkInfoActivity;

public final class RatingClickListener implements android.view.View.OnClickListener {
    final LinkInfoActivity activity;

    public RatingClickListener(LinkInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // The clicked view must be a Button, or the cast throws.
        Button btn = (Button)view;
        FavoriteHelper.toggleFavorite(activity, LinkInfoActivity.linkId, null, LinkInfoActivity.getRatingText(activity), (new StringBuilder()).append(Utils.getStringRes(activity, Integer.valueOf(R.string.ratings))).append(": ").toString(), btn, null, null, Integer.valueOf(R.drawable.ic_menu_heart));
    }
}
