/*
 * Shows the first hint overlay, asking the user to press the image for about a second to open the
 * menu. onClick removes the earlier overlay and takes button out of its container, then builds a
 * full-screen LinearLayout with an image, the hint text and that same button, and adds it on top
 * of root. The button's handler becomes EnlargeHintClickListener, given this new overlay and
 * container, so the next press swaps in the second hint. Taps elsewhere on the overlay reach the
 * button through OverlayButtonClickListener.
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

public final class HintOverlayClickListener implements View.OnClickListener {

    final DialogHelper
    dialog;

    /**
     * The earlier overlay being removed; here it is a RelativeLayout, unlike the LinearLayout
     * overlays built afterwards.
     */
    final RelativeLayout
    overlay;

    final LinearLayout
    container;

    final Button
    button;

    final RelativeLayout
    root;

    final Context
    context;

    public HintOverlayClickListener(DialogHelper ___dialog, RelativeLayout ___overlay, LinearLayout ___container, Button ___button, RelativeLayout ___root, Context ___context) {
        dialog    = ___dialog;

        overlay   = ___overlay;
        container = ___container;

        button    = ___button;
        root      = ___root;

        context   = ___context;
    }

    @Override public final void onClick(View v) {
        // The button has to leave container before it joins ___container, since a view may have
        // only one parent and addView would throw.
        try {
            overlay.setVisibility(View.GONE);
            overlay.removeAllViews();
            container.removeView(button);
            root.removeView(overlay);

            // Nothing new is built when button is null.
            if (button != null) {
                LinearLayout ___overlay = new LinearLayout(context);
                ___overlay.setOrientation(LinearLayout.VERTICAL);
                ___overlay.setGravity(Gravity.CENTER);
                ___overlay.setBackgroundColor(context.getResources().getColor(R.color.color_background_info));

                // Returning false from this touch listener lets the overlay's click reach
                // OverlayButtonClickListener.
                ___overlay.setOnTouchListener(new OverlayTouchListener(dialog));
                ___overlay.setOnClickListener(new OverlayButtonClickListener(dialog, button));

                LinearLayout ___stroke = new LinearLayout(context);
                ___stroke.setOrientation(LinearLayout.VERTICAL);
                ___stroke.setGravity(Gravity.CENTER);
                LinearLayout ___container = new LinearLayout(context);
                ___container.setOrientation(LinearLayout.HORIZONTAL);
                ___container.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

                ImageView image = new ImageView(context);
                image.setImageResource(R.drawable.info_1);

                TextView text = new TextView(context);
                text.setTextColor(Color.WHITE);
                text.setText(Utils.getStringRes(context, R.string.press_down_on_the_image_in_1_second_for_display_the_menu));
                text.setGravity(Gravity.CENTER);
                text.setPadding(AppConstants.dp20, AppConstants.dp20, AppConstants.dp20, AppConstants.dp50);

                // The right-arrow bottom drawable marks the button as the step to the next hint.
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_menu_arrow_right_white);
                button.setBackgroundResource(R.drawable.style_button_0);

                // EnlargeHintClickListener receives the new overlay and container so it can tear
                // down exactly these views.
                button.setOnClickListener(new EnlargeHintClickListener(dialog, ___overlay, ___container, button, root, context));

                // Half the screen width wide, e.g. 540 on a 1080-wide screen, and dp50 high, at
                // the lower right via the container's gravity.
                ___container.addView(button, AppConstants.screenWidth / 2, AppConstants.dp50);

                // On screens 480 or less tall the image is limited to half the height, e.g. 240,
                // so the text and button still fit.
                if (AppConstants.screenHeight <= 480) {
                    ___stroke.addView(image, LayoutParams.MATCH_PARENT, AppConstants.screenHeight / 2);
                } else {
                    ___stroke.addView(image, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
                ___stroke.addView(text, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                ___stroke.addView(___container, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                ___overlay.addView(___stroke, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                // As the last child added, the overlay sits above root's other content.
                root.addView(___overlay, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                ___stroke.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
                Utils.setTextSizeOf(text, 18);

                // addView gave button LinearLayout.LayoutParams, so its height can be changed
                // here. It gets dp10 extra when Utils.isLargeScreen() is true.
                if (
                        button.getLayoutParams() != null &&
                        button.getLayoutParams() instanceof LinearLayout.LayoutParams
                ) {
                    ((LinearLayout.LayoutParams)button.getLayoutParams()).height = AppConstants.dp50 + (Utils.isLargeScreen() ? AppConstants.dp10 : 0);
                    // The dp5 bottom padding is set only when the params were resizable.
                    button.setPadding(0, 0, 0, AppConstants.dp5);
                }
            }

        } catch (Exception e) {
            // Exceptions are printed and otherwise ignored.
            e.printStackTrace();
        }
    }
}
