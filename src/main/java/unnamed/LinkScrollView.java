/*
 * Horizontal scroller for a strip of link panels that turns scrolling into button clicks: a drag
 * of more than dp15 from where the touch began clicks the previous or next button, and reaching
 * either edge shows a spinner on, then clicks, the start or end button. While loading is enabled
 * it also refreshes visible panels through PanelManager. LinkTouchListener resets lastScrollX at
 * each touch start and end and handles two-finger gestures. The static showedLinkId holds the
 * shown link's id, optionally saved through LastLinkPrefs.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import app1.boas.R;

public final class LinkScrollView extends HorizontalScrollView {
	
	public final int edgeThreshold = AppConstants.dp5;
	public int scrollX = 0;

	public boolean loadEnabled = true;

	/**
	 * Scroll position at the first scroll event of the current touch; null until then, and reset
	 * by LinkTouchListener.
	 */
	public Integer lastScrollX = null;
	
	// start points of a two-finger gesture
	Integer startX0;
	Integer startY0;
	Integer startX1;
	Integer startY1;

	private Button startButton;
	private Button endButton;
	private Button nextButton;
	private Button prevButton;
	private Context context;
	
	private static LastLinkPrefs linkTracker;
	
	static Integer showedLinkId;
	
	public LinkScrollView(Context context, Button startButton, Button endButton,
			Button buttonDiagLeft, Button buttonDiagRight,
			Button nextButton, Button prevButton) {
		
		super(context);
		
		
		this.context = context;
		this.startButton = startButton;
		this.endButton = endButton;
		
		this.prevButton = prevButton;
		this.nextButton = nextButton;
		
		setOnTouchListener(new LinkTouchListener(this, buttonDiagLeft, buttonDiagRight));
	}
	
	public static Integer getShowedLinkId() {
		return showedLinkId;
	}
	
	public static void showLink(Context activity, Integer linkId) {
		showLinkTracked(activity, linkId, false);
	}
	
	/**
	 * Records linkId as shown; with trackLink it is also saved through LastLinkPrefs, creating the
	 * tracker once.
	 */
	public static void showLinkTracked(Context activity, Integer linkId, boolean trackLink) {
		showedLinkId = linkId;
		if (trackLink) {
			linkTracker = (linkTracker != null) ? linkTracker : new LastLinkPrefs();
			LastLinkPrefs.setLastLinkId(activity, showedLinkId);
		}
	}
	
	
	
	
	
	
	@Override
	protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		

		scrollX = l;
		
		
		// The first scroll event of a touch fixes the reference point.
		lastScrollX = (lastScrollX != null) ? lastScrollX : l;
		
		// Example with dp15 of 30 and a start at 100: scrolling to 131 clicks prev, scrolling to
		// 69 clicks next. The reference is not moved, so each later event in the same drag clicks
		// again.
		if (lastScrollX < scrollX - AppConstants.dp15) {
			
			if (prevButton != null) {
				prevButton.performClick();
			}
		}
		
		if (lastScrollX > scrollX + AppConstants.dp15) {
			
			if (nextButton != null) {
				nextButton.performClick();
			}
		}
		
		
		// With loading disabled, edge clicks and panel updates are skipped, but the prev and next
		// clicks above still fire.
		if (!loadEnabled) return;
		
		PanelManager.computeVisiblePanels(this, null);
		
		
		// Room left before the right edge is the child's width minus screen width minus the
		// offset; dp5 or less counts as the end. Example: child 2000, screen 720, offset 1276
		// leaves 4, so end triggers. When both checks hold, as with a child no wider than the
		// screen, end wins.
		if (endButton != null && (edgeThreshold >= (getChildAt(0).getWidth() - AppConstants.screenWidth - l))) {
			
			endButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.progress, 0);
			AnimationDrawable eFrameAnimation = null;

			try {
				// Index 2 is the right-hand drawable, where the progress drawable was just set; a
				// failed cast is caught and printed.
				eFrameAnimation = (AnimationDrawable) endButton.getCompoundDrawables()[2];
				
				if (eFrameAnimation != null)
					eFrameAnimation.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			endButton.performClick();
		} else 
			if (startButton != null && (edgeThreshold >= l)) {
				
				startButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.progress, 0, 0, 0);
				AnimationDrawable sFrameAnimation = null;
				
				try {
					sFrameAnimation = (AnimationDrawable) startButton.getCompoundDrawables()[0];
					
					if (sFrameAnimation != null) 
						sFrameAnimation.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				startButton.performClick();
			}
	}
	
}
