/*
 * Touch handler for LinkScrollView that routes events: while ActionOverlayView is active every
 * event goes to the overlay, touches with other than two fingers go to normal scrolling, and a
 * two-finger spread or pinch clicks one of two diagonal buttons. The start positions of both
 * fingers live on the scroll view and are cleared when a finger lifts or after a click.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import wallpapers.backgrounds.lite.Activity_main_3;

final class LinkTouchListener implements View.OnTouchListener {
	
	final LinkScrollView scrollView;
	final Button leftButton;
	final Button rightButton;
	
	LinkTouchListener(LinkScrollView linkScrollView, Button buttonDiagLeft, Button buttonDiagRight) {
		this.scrollView = linkScrollView;
		this.leftButton = buttonDiagLeft;
		this.rightButton = buttonDiagRight;
	}
	
	public final boolean onTouch(View v, MotionEvent event) {
		
		// Clearing lastScrollX at touch start and end makes LinkScrollView measure the next drag
		// from its first scroll event.
		if (event.getAction() == MotionEvent.ACTION_DOWN 
				|| event.getAction() == MotionEvent.ACTION_UP 
				|| event.getAction() == MotionEvent.ACTION_CANCEL)
			scrollView.lastScrollX = null;


		// The overlay consumes the touch, so the scroll view neither scrolls nor sees it; down
		// coordinates are stored on ActionOverlayView before the event is passed on.
		if (ActionOverlayView.active) {
			
			if (Activity_main_3.actionOverlay != null) {
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ActionOverlayView.touchDownX = event.getX();
					ActionOverlayView.touchDownY = event.getY();
				}
				
				Activity_main_3.actionOverlay.onTouchEvent(event);
			}
			return true;
		}
		
		if (event.getPointerCount() != 2) {
			return scrollView.onTouchEvent(event);
		}
		
		if (event.getActionMasked() == MotionEvent.ACTION_UP 
				|| event.getActionMasked() == MotionEvent.ACTION_POINTER_UP 
				|| event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			
			scrollView.startX0 = null;
			scrollView.startY0 = null;
			scrollView.startX1 = null;
			scrollView.startY1 = null;
			
			return false;
		}
		
		if (event.getAction() == MotionEvent.ACTION_MOVE 
				|| event.getAction() == MotionEvent.ACTION_DOWN 
				|| event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
			
			// The first two-finger event fixes both start points; later events compare against
			// them.
			if (scrollView.startX0 == null) {
				scrollView.startX0 = (int)event.getX(0);
				scrollView.startY0 = (int)event.getY(0);
				scrollView.startX1 = (int)event.getX(1);
				scrollView.startY1 = (int)event.getY(1);
			}
			
			if (scrollView.startX0 == null 
					|| scrollView.startX1 == null 
					|| scrollView.startY0 == null 
					|| scrollView.startY1 == null) {
				
				return scrollView.onTouchEvent(event);
			}
			
			int x0 = (int)event.getX(0);
			int y0 = (int)event.getY(0);
			int x1 = (int)event.getX(1);
			int y1 = (int)event.getY(1);
			
			// Finger spacing at the start: the x and y gaps between the two fingers combine as a
			// distance, truncated to int. Example: fingers at (100,200) and (400,600) give gaps
			// 300 and 400, so 500.
			int dx = Math.abs(scrollView.startX1) - Math.abs(scrollView.startX0);
			int dy = Math.abs(scrollView.startY1) - Math.abs(scrollView.startY0);
			
			Integer distanceA = (int) Math.sqrt(dx * dx + dy * dy);
			
			dx = Math.abs(x1) - Math.abs(x0);
			dy = Math.abs(y1) - Math.abs(y0);
			Integer distanceB = (int) Math.sqrt(dx * dx + dy * dy);
			
			Button buttonToClick = null;
			
			// A spread by more than dp15 clicks the left button and a pinch by more than dp15 the
			// right, each after saving the centre panel's link id. A change within dp15, or a
			// missing button, leaves the event unconsumed and the start points kept. Example with
			// dp15 of 30: 500 growing to 540 is a spread.
			if (distanceB > distanceA && distanceB > (distanceA + AppConstants.dp15)) {
				
				if (leftButton != null) {
						
					LinkScrollView.showedLinkId = PanelManager.getCenterLinkId(scrollView);
					
					buttonToClick = leftButton;
				}
				else return false;
			} else 
				if (distanceA > distanceB && distanceA > (distanceB + AppConstants.dp15)) {
					
					if (rightButton != null) {
						LinkScrollView.showedLinkId = PanelManager.getCenterLinkId(scrollView);
						
						buttonToClick = rightButton;
					}
					else return false;
				} else return false;
			
			// Clearing the start points after a click makes the next two-finger move begin a fresh
			// gesture instead of firing again from the same base.
			buttonToClick.performClick();
			
			scrollView.startX0 = null;
			scrollView.startY0 = null;
			scrollView.startX1 = null;
			scrollView.startY1 = null;
			
			return true;
			
		} else return false;	
	}
}
