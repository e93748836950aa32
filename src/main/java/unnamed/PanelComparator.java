/*
 * Orders page layouts by how far their left edge is from panel.scrollX, nearest first. With
 * scrollX 1000, lefts of 800 and 1100 give distances of 200 and 100, so the page at 1100 sorts
 * first.
 */
package unnamed;

import android.widget.LinearLayout;

import java.util.Comparator;

final class PanelComparator implements Comparator {
	final LinkScrollView panel;

	PanelComparator(final LinkScrollView panel_param) {
		panel = panel_param;
	}

	@Override
	public final int compare(Object o, Object o1) {
		LinearLayout layout = (LinearLayout) o;
		LinearLayout layout1 = (LinearLayout) o1;
		return Integer.valueOf(Math.abs(panel.scrollX - layout.getLeft())).compareTo(
				Integer.valueOf(Math.abs(panel.scrollX - layout1.getLeft())));
	}
}
