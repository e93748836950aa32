/*
 * Opens the preview's dropdown for the wallpaper shown, placed over the button that was clicked.
 */
package unnamed;

import android.view.View;

final class DropdownClickListener implements View.OnClickListener {
    final PreviewLayout owner;

    DropdownClickListener(PreviewLayout previewLayout) {
        this.owner = previewLayout;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.dropdown != null) {
            this.owner.dropdown.linkId = this.owner.wallpaper != null ? Integer.valueOf(this.owner.wallpaper.id) : null;
            // The offsets line the dropdown's right edge up with the button's right edge and its
            // top with the button's top. For example, a 300 px dropdown and a 100 px button give
            // an x offset of -200.
            int width = this.owner.dropdown.getWidth() - this.owner.menuButton.getWidth();
            int height = this.owner.menuButton.getHeight();
            this.owner.dropdown.showAsDropDown(view, -width, -height);
        }
    }
}
