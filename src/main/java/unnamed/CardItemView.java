/*
 * Builds a fixed row view from plain text and a drawable id. It has a vertical text column on the
 * left and a full-size container whose right gravity pushes the icon to the right edge.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Row with a white title, a grey subtitle and an icon aligned to the right. */
public final class CardItemView extends RelativeLayout {
	private TextView titleView;
	private TextView subtitleView;

	private LinearLayout imageContainer;
	private ImageView icon;
	private LinearLayout textColumn;

	/**
	 * The title and subtitle arguments are Strings set directly as text, not resource ids;
	 * drawableResource is a drawable id.
	 */
	public CardItemView(Context context, String titleResource, String subtitleResource, int drawableResource) {
		super(context);

		imageContainer = new LinearLayout(context);
		imageContainer.setOrientation(LinearLayout.VERTICAL);
		imageContainer.setPadding(AppConstants.dp5, 0, 0, 0);
		imageContainer.setGravity(Gravity.RIGHT);

		icon = new ImageView(context);

		textColumn = new LinearLayout(context);
		textColumn.setOrientation(LinearLayout.VERTICAL);
		// Reserves dp50 + dp10 of padding on the right of the text column.
		textColumn.setPadding(0, 0, AppConstants.dp50 + AppConstants.dp10, 0);
		textColumn.setGravity(Gravity.LEFT);

		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);

		subtitleView = new TextView(context);
		subtitleView.setTextColor(Color.GRAY);

		titleView.setText(titleResource);
		subtitleView.setText(subtitleResource);

		icon.setImageResource(drawableResource);

		textColumn.addView(titleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textColumn.addView(subtitleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageContainer.addView(icon, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// No layout rules are given, so both children start at the top-left and overlap. The icon
		// container spans the whole row and places the icon by its right gravity.
		addView(textColumn, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		addView(imageContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		Utils.setTextSizeOf(titleView, 20);
		Utils.setTextSizeOf(subtitleView, 12);

		// The minimum height is dp50, plus dp10 when Utils.isLargeScreen() is true.
		int adjustments = Utils.isLargeScreen() ? AppConstants.dp10 : 0;

		setMinimumHeight(AppConstants.dp50 + adjustments);
	}
}
