/*
 * Replaces the first hint overlay with a second one telling the user to tap the image to enlarge
 * it. onClick tears down the old overlay, takes button out of its container, then builds a
 * full-screen LinearLayout holding an image, the hint text and that same button, and adds it to
 * root. The button's handler becomes HideOverlayClickListener, so its next press removes this
 * overlay; taps elsewhere on the overlay are passed to the button by ProxyButtonClickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app1.boas.R;

final class EnlargeHintClickListener implements View.OnClickListener {

    //region variable
    final DialogHelper
    dialog;

    /**
     * The overlay being replaced; onClick empties it and detaches it from root.
     */
    final LinearLayout
    overlay;

    final LinearLayout
    container;

    final Button
    button;

    final RelativeLayout
    root;

    final Context
    context;
    //endregion // variable

    EnlargeHintClickListener(
            DialogHelper ___dialog, LinearLayout ___overlay, LinearLayout ___container, Button ___button,
            RelativeLayout ___root, Context ___context) {
        dialog    = ___dialog;

        overlay   = ___overlay;
        container = ___container;

        button    = ___button;
        root      = ___root;

        context   = ___context;
    }

    @Override public final void onClick(View v) {
        // The button must leave container before it is added to ___container, because a view can
        // have only one parent and addView would throw otherwise.
        try {
            overlay.setVisibility(View.GONE);
            overlay.removeAllViews();
            container.removeView(button);
            root.removeView(overlay);

            // A new overlay is built only when button is non-null.
            if (button != null) {
                LinearLayout ___overlay = new LinearLayout(context);
                ___overlay.setOrientation(LinearLayout.VERTICAL);
                ___overlay.setGravity(Gravity.CENTER);
                ___overlay.setBackgroundColor(context.getResources().getColor(R.color.color_background_info));

                // The touch listener returns false, so the overlay's click still fires and reaches
                // ProxyButtonClickListener.
                ___overlay.setOnTouchListener(new EnlargeTouchListener(dialog));
                ___overlay.setOnClickListener(new ProxyButtonClickListener(dialog, button));

                LinearLayout ___stroke = new LinearLayout(context);
                ___stroke.setOrientation(LinearLayout.VERTICAL);
                ___stroke.setGravity(Gravity.CENTER);
                LinearLayout ___container = new LinearLayout(context);
                ___container.setOrientation(LinearLayout.HORIZONTAL);
                ___container.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

                ImageView image = new ImageView(context);
                image.setImageResource(R.drawable.info_2);

                TextView text = new TextView(context);
                text.setTextColor(Color.WHITE);
                text.setText(Utils.getStringRes(context, R.string.click_on_image_to_enlarge_it));
                text.setGravity(Gravity.CENTER);
                text.setPadding(AppConstants.dp20, AppConstants.dp20, AppConstants.dp20, AppConstants.dp50);

                // The bottom drawable becomes the close icon, matching the button's new job of
                // hiding the overlay.
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_menu_close_clear_cancel);
                button.setBackgroundResource(R.drawable.style_button_0);

                // The new overlay, container and root are passed on so HideOverlayClickListener
                // can remove exactly these views.
                button.setOnClickListener(new HideOverlayClickListener(dialog, button, ___overlay, ___container, root));

                // Width is half the screen width, e.g. 360 on a 720-wide screen, and height dp50;
                // bottom-right gravity puts it at the lower right.
                ___container.addView(button, AppConstants.screenWidth / 2, AppConstants.dp50);

                // At a screen height of 480 or less the image is held to half the height, 240 for
                // 480, leaving room for the text and button.
                if (AppConstants.screenHeight <= 480) {
                    ___stroke.addView(image, LayoutParams.MATCH_PARENT, AppConstants.screenHeight / 2);
                } else {
                    ___stroke.addView(image, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
                ___stroke.addView(text, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                ___stroke.addView(___container, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                ___overlay.addView(___stroke, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                // Added last, the overlay is drawn above root's other children and covers them.
                root.addView(___overlay, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                ___stroke.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
                Utils.setTextSizeOf(text, 18);

                // The params come from addView above, so they are LinearLayout.LayoutParams. The
                // height gets dp10 extra when Utils.isLargeScreen() is true.
                if (
                        button.getLayoutParams() != null &&
                        button.getLayoutParams() instanceof LinearLayout.LayoutParams
                        ) {
                    ((LinearLayout.LayoutParams)button.getLayoutParams()).height = AppConstants.dp50 + (Utils.isLargeScreen() ? AppConstants.dp10 : 0);
                    // Bottom padding of dp5 is applied only once the params allowed resizing.
                    button.setPadding(0, 0, 0, AppConstants.dp5);
                }
            }

        } catch (Exception e) {
            // Any exception is only printed.
            e.printStackTrace();
        }
    }
}
