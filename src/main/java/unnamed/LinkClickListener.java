/*
 * Opens LinkInfoActivity for the long-pressed preview, passing the link id and the tag-load button
 * through LinkInfoActivity's static fields, then saves that id as the last link.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import wallpapers.backgrounds.lite.Activity_main_3;
import wallpapers.backgrounds.lite.LinkInfoActivity;

final class LinkClickListener implements View.OnClickListener {
    final LinkLongClickListener owner;


    LinkClickListener(LinkLongClickListener obj) {
        this.owner = obj;
    }


    @Override
    public final void onClick(View v) {
        Integer lid = this.owner.view.getItemId();
        // A preview without an item id falls back to the link at the scroll view's centre.
        if (lid == null) {
            lid = PanelManager.getCenterLinkId(Activity_main_3.getScrollView(this.owner.activity));
        }
        LinkInfoActivity.linkId = lid;
        LinkInfoActivity.sharedButton = Activity_main_3.getTagLoadButton(this.owner.activity);
        Intent acitivity = new Intent(this.owner.activity, LinkInfoActivity.class);
        this.owner.activity.startActivityForResult(acitivity, 0);
        LastLinkPrefs.setLastLinkId(this.owner.activity, lid);
    }
}
