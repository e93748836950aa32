/*
 * Drives the horizontal preview strip inside a LinkScrollView. The view's first child is a
 * LinearLayout of page layouts, and each page holds PreviewLayout items. computeVisiblePanels
 * fills the static pendingPanels with previews near the scroll position that still need an image.
 * refreshPanels, run every second by the timer from startTimer through RefreshTask and
 * TimerHandler, drains that list while capping concurrent loads. The other methods find previews
 * by link id, scroll to them, refresh their heart icons and tear the strip down; all state is
 * static and shared by every caller.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;

import app1.boas.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public final class PanelManager {
	
	/**
	 * Previews waiting for an image load. computeVisiblePanels refills it, and refreshPanels
	 * prunes it down to the ones whose image is still not shown.
	 */
	private static List<PreviewLayout> pendingPanels = new ArrayList<PreviewLayout>();
	
	/**
	 * Non-null while a refresh timer is running; startTimer refuses to create a second one.
	 */
	private static Timer refreshTimer = null;
	
    public static int getCenterLinkId(final LinkScrollView panel) {
    	if ( null == panel ) return 0;
    	if ( 0 == panel.getChildCount() ) return 0;
    	
    	if ( !( panel.getChildAt(0) instanceof LinearLayout ) ) {
			return 0;
		}
    	
    	// Example: with screenWidth 720 and scrollX 1440 the centre is 1800. Scanning pages from
    	// the last one back, a page at 2160 is skipped, and the page at 1440 is the first whose
    	// left edge lies left of 1800, so the loop stops there.
    	int centerPointX = (panel.scrollX+AppConstants.screenWidth/2);
    	LinearLayout container = (LinearLayout)panel.getChildAt(0);
    	LinearLayout child = null;
    	
    	for (int i = (container.getChildCount()-1<0?0:container.getChildCount()-1); i>=0; i--) {
    		
    		if ( null != container.getChildAt(i) 
    				&& container.getChildAt(i) instanceof LinearLayout ) {
    			
    			child = (LinearLayout)container.getChildAt(i);
    			
    			if ( child.getLeft() < centerPointX ) {
    				break;
    			}
    		}
			
		}
    	
		// If no page starts left of the centre, child ends as the last page the backward loop
		// visited. The search starts at the middle item of that page and returns the first preview
		// with an id; 0 means none was found.
		if ( null != child ) {

			for ( int ib = (child.getChildCount()/2); ib<child.getChildCount(); ib++ ) {
				
				if ( null != child.getChildAt(ib) 
						&& child.getChildAt(ib) instanceof PreviewLayout) {
					PreviewLayout item = (PreviewLayout)child.getChildAt(ib);
					
					if ( null != item.getItemId() ) return item.getItemId();
				}
				
			}
			
		}
    	
    	return 0;
	}
	
    public static PreviewLayout findPanelByLinkId(Integer linkId,
            final LinkScrollView panel) {
    	if ( null == panel ) return null;
    	if ( 0 == panel.getChildCount() ) return null;
    	
    	if ( !( panel.getChildAt(0) instanceof LinearLayout ) ) {
			return null;
		}
    	
    	LinearLayout container = (LinearLayout)panel.getChildAt(0);
    	
    	if ( null == linkId ) return null;

    	// Pages are searched from last to first and items within a page from first to last; the
    	// first preview whose id equals linkId wins.
    	for (int i = container.getChildCount()-1; i>=0; i--) {
    		
    		if ( null != container.getChildAt(i) 
    				&& container.getChildAt(i) instanceof LinearLayout ) {
    			LinearLayout cc = (LinearLayout)container.getChildAt(i);
    			
    			for ( int ii = 0; ii<cc.getChildCount(); ii++ ) {
    				if ( null != cc.getChildAt(ii) && cc.getChildAt(ii) instanceof PreviewLayout) {
    					PreviewLayout item = (PreviewLayout)cc.getChildAt(ii);
    					if ( null != item.getItemId() && item.getItemId().equals(linkId) ) return item;
    				}
    			}
    		}
		}
    	return null;
	}

	public static Integer getPanelPosition(final PreviewLayout item) {
		if ( null == item ) return null;
		if ( null == item.getParent() ) return null;
		if ( ! (item.getParent() instanceof LinearLayout) ) return null;
		
		LinearLayout parent = (LinearLayout)item.getParent();
		
		// Returns the left edge of the enclosing page within the container, not the item's own
		// offset inside the page.
		return parent.getLeft();
	}

    public static void sortAndLoadPanels(Activity activity, final LinkScrollView panel) {
    	if ( null == panel ) return;
    	// loadEnabled is set even when there is nothing to sort, so an empty strip never leaves
    	// loading disabled.
    	if ( 0 == panel.getChildCount() 
    			|| !( panel.getChildAt(0) instanceof LinearLayout ) ) {
    		panel.loadEnabled = true;
    		return;
    	}
    	
    	LinearLayout container = (LinearLayout)panel.getChildAt(0);
    	List<LinearLayout> pages = new ArrayList<LinearLayout>();
    	
    	for (int i = 0; i<container.getChildCount(); i++) {
    		
    		if ( null != container.getChildAt(i) 
    				&& container.getChildAt(i) instanceof LinearLayout ) {
    			
    			pages.add((LinearLayout)container.getChildAt(i));
    		}
    		
		}

    	// pages nearest to the current scroll position come first
    	Collections.sort(pages, new PanelComparator(panel));
    	
    	List previews = new ArrayList<PreviewLayout>();

    	for (LinearLayout child: pages) {
        
    		for (int ic = 0; ic<child.getChildCount(); ic++) {
    			
    			if ( null != child.getChildAt(ic) 
    					&& child.getChildAt(ic) instanceof PreviewLayout ) {
    				
    				PreviewLayout item = (PreviewLayout)child.getChildAt(ic);
    				
    				// Because of the sort above, released previews are rebuilt starting with the
    				// pages that sit closest to the scroll position.
    				if ( item.isReleased() ) {
    					item.build(activity);
    				}
    				
	        		previews.add(item);
    			}
    			
    		}

    	}
    	
    	// The load window is recomputed with the default half-screen margin once every page is
    	// built.
    	panel.loadEnabled = true;
    	computeVisiblePanels(panel, null);

	}

	/**
	 * Must run on a thread with a Looper, because TimerHandler is created with the calling
	 * thread's Looper and its handleMessage runs there. The first tick comes after one second,
	 * then one every second.
	 */
	public static void startTimer(Context context, final LinkScrollView panel) {
		if ( null != refreshTimer ) return;
		
		Handler handler = new TimerHandler(context, panel);
		
		refreshTimer = new Timer();
		RefreshTask refreshTask = new RefreshTask(handler, 
				context, panel);
		refreshTimer.schedule(refreshTask, 1000, 1000); 

	}

	public static void stopTimer() {
		if ( null == refreshTimer ) return;
		// Clearing the field lets a later startTimer create a fresh timer, since a cancelled Timer
		// cannot be rescheduled.
		refreshTimer.cancel();
		refreshTimer = null;
	}

    public static void refreshPanels(Context context, final LinkScrollView panel,
			final Integer maxRequests) {

    	List<PreviewLayout> activePanels = new ArrayList<PreviewLayout>();

    	List<PreviewLayout> tempList = new ArrayList<PreviewLayout>();
    	// Works on a copy because pendingPanels is reassigned below.
    	tempList.addAll(pendingPanels);
    	
    	// With nothing pending, the window is widened to 15 screen widths on each side, so the
    	// next tick has more previews to consider.
    	if ( tempList.size() == 0 ) {
    		
    		// нечего загружать
    		computeVisiblePanels(panel, AppConstants.screenWidth*15);
    		return;
    	}
    	
    	int requested = 0;
    	for (PreviewLayout sample: tempList) {
			
    		// Previews without a shown image stay pending. Among those already showing an image,
    		// the ones still loading count against the request cap.
    		if ( !sample.isImageShown() ) {
        		activePanels.add(sample);
        		continue;
        	}
    		
    		if ( sample.loading ) {
    			requested++;
    		}
		}
    	
    	pendingPanels = activePanels;
    	
    	// maxRequests must not be null. Example: a cap of 8 with 3 already counted allows up to 5
    	// new loadImage calls this tick, and only calls returning true are counted.
    	if ( requested >= maxRequests ) return;
    	
    	for (PreviewLayout sample: activePanels) {
    		
    		if ( sample.loading ) continue;
    		if ( sample.isImageShown() ) {
        		continue;
        	}
    		if ( sample.loadImage() ) {
    			
    			requested++;
    			
    			if ( requested >= maxRequests ) break;
    		}
    	}
		
	}

	public static void updateHeartIcons(final Context context, final Integer linkId,
            LinearLayout panel, final List<CounterItem> ratingItems) {
		
		if ( null == ratingItems ) return;
    	if ( null == panel ) return;
    	if ( null == linkId ) return;
    	
    	PreviewLayout web_panel = null;
    	// The label lets the nested search leave both loops as soon as the matching preview is
    	// found.
    	search:
    	for ( int ui = 0; ui<panel.getChildCount(); ui++ ) {
			
    		if ( null != panel.getChildAt(ui) 
    				&& panel.getChildAt(ui) instanceof LinearLayout ) {
    			
    			LinearLayout child = (LinearLayout)panel.getChildAt(ui);
    			
    			for (int ib = 0; ib<child.getChildCount(); ib++) {
        			
        			if ( null != child.getChildAt(ib) 
        					&& child.getChildAt(ib) instanceof PreviewLayout ) {

        				PreviewLayout item = (PreviewLayout)child.getChildAt(ib);
        				if ( null != item.getItemId() && item.getItemId().equals(linkId) ) {
        					web_panel = item;
        					break search;
        				}
        			}
        		}
    			
    		}
		}
	    if ( null == web_panel ) return;
	    
	    CounterItem topItem = FavoriteHelper.findById(web_panel.getItemId(), ratingItems);
	    if ( null == topItem ) return;
	    
	    LikeState entry = ItemLookup.findEntryById(topItem.id);
	    
	    web_panel.setCount(topItem.count);
	    
	    int iconRes = R.drawable.ic_menu_heart_shadow;
	    boolean heartAnim = false;
	    
	    if ( null != entry ) {
	    	iconRes = R.drawable.ic_menu_heart_like;
	    	heartAnim = true;
	    }
	    
	    if ( null != web_panel.likeButton ) {
	    	web_panel.likeButton.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
	    }
	    
	    // The overlay heart is only changed outside enlargedView; in that view it is left as it
	    // is.
	    if ( !AppConstants.enlargedView && ( (null != web_panel.likeImage) ) ) {
	    	if ( heartAnim ) {
		    	web_panel.likeImage.setImageResource(R.drawable.ic_menu_heart_like_1);
		    	web_panel.likeImage.setVisibility(View.VISIBLE);
	    	} else {
	    		web_panel.likeImage.setVisibility(View.INVISIBLE);
	    	}
	    }
	}

    public static void computeVisiblePanels(final LinkScrollView panel, final Integer marginPx) {
    	if ( null == panel ) return;
    	if ( 0 == panel.getChildCount() ) return;
    	
    	if ( !( panel.getChildAt(0) instanceof LinearLayout ) ) return;
    	
    	int scrollViewX = panel.getScrollX();
    	
    	// Builds the window [scrollX - margin - first page width, scrollX + margin + screenWidth].
    	// Example: screenWidth 720, scrollX 1440, the default margin of 360 and a first page 720
    	// wide give min 360 and max 2520. Pages whose left edge lies strictly between those bounds
    	// are scanned.
    	int margin = (null == marginPx) ? AppConstants.screenWidth/2 : marginPx;
    	
    	int min = scrollViewX-margin;
    	int max = scrollViewX+margin+AppConstants.screenWidth;
    	
    	boolean checked = false;
    	// Cleared before rescanning, so only previews inside the current window stay queued.
    	pendingPanels.clear();
    	LinearLayout container = (LinearLayout)panel.getChildAt(0);
    	for (int i = 0; i<container.getChildCount(); i++) {
    		
    		if ( null != container.getChildAt(i) 
    				&& container.getChildAt(i) instanceof LinearLayout ) {
    			
    		}else continue;
    		
    		// The first page's width is subtracted once, so a page that starts just before the
    		// window but reaches into it is still included.
    		if ( !checked ) {
    			checked = true;
    			min -= container.getChildAt(i).getWidth();
    		}
    		
    		if ((container.getChildAt(i).getLeft() > min) &&
    				container.getChildAt(i).getLeft() < max
    			) {

    			LinearLayout cc = (LinearLayout)container.getChildAt(i);
    			
    			for ( int ii=0; ii<cc.getChildCount(); ii++ ) {
    				
    				if ( null != cc.getChildAt(ii) 
    						&& cc.getChildAt(ii) instanceof PreviewLayout) {
    					
	        			PreviewLayout panelItem = (PreviewLayout)cc.getChildAt(ii);
	        			
	        			// Previews that are already loading, or whose webView is visible, are not
	        			// queued again.
	        			if ( panelItem.loading ) {
	    					continue;
	    				}
	        			
	        			if ( null != panelItem.webView
	        					&& panelItem.webView.getVisibility() == View.VISIBLE ) {
	        				continue;
	        			}
	    				pendingPanels.add(panelItem);
    				}
	    		}
    			
    		} else if ( container.getChildAt(i).getLeft() > max ) {
    			// Pages are taken to be laid out left to right, so nothing after the first page
    			// past max can fall inside the window.
    			break;
    		}
		}
		
	}

	public static boolean scrollToLink(final LinkScrollView panel, 
			final Integer linkId,
            boolean smooth) {
    	if ( null == linkId ) return false;
    	if ( null == panel ) return false;
    	if ( 0 == panel.getChildCount() ) return false;
    	
    	if ( !( panel.getChildAt(0) instanceof LinearLayout ) ) {
			return false;
		}
    	
    	LinearLayout container = (LinearLayout)panel.getChildAt(0);

    	for (int i = 0; i<container.getChildCount(); i++) {
    		
    		if ( (null != container.getChildAt(i)) 
    				&& container.getChildAt(i) instanceof LinearLayout ) {
    			
    			LinearLayout cc = (LinearLayout)container.getChildAt(i);
    			
    			for ( int ii=0; ii<cc.getChildCount(); ii++ ) {
    				
    				if ( (null != cc.getChildAt(ii)) 
    						&& cc.getChildAt(ii) instanceof PreviewLayout) {
    					
	    				PreviewLayout item = (PreviewLayout)cc.getChildAt(ii);
	    				if ( (null != item.getItemId()) && item.getItemId().equals(linkId) ) {

	    					// Centres the matching page on screen. With screenWidth 720 and a page
	    					// 600 wide the gap is 60, so a page at left 1200 scrolls to 1140; a
	    					// page wider than the screen gets a negative gap.
	    					int gap = (int) ((double)(AppConstants.screenWidth-cc.getWidth())/(double)2);

	        				if( smooth ) {
	        					panel.smoothScrollTo(cc.getLeft()-gap, 0);
	        				} else {
	        					panel.scrollTo(cc.getLeft()-gap, 0);
	        				}
	        				return true;
	    				}
    				}
    			}
    		}
		}
    	
    	return false;
	}
    	

	public static boolean clearAllPanels(LinearLayout panel) {
		  if ( null == panel ) return false;
	        if ( 0 == panel.getChildCount() ) return false;
	        // Each preview is released before its page is emptied, then the container itself is
	        // emptied. False means there was nothing to clear.
	        int sz = panel.getChildCount();
	        for ( int i = 0; i < sz; i++ ) {
	        	
	            if ( (null != panel.getChildAt(i)) 
	            		&& panel.getChildAt(i) instanceof LinearLayout ) {
	            	
	            	LinearLayout child = (LinearLayout)panel.getChildAt(i);
	            	int csz = child.getChildCount();
	            	
	            	for ( int ip = 0; ip<csz; ip++ ) {
	            		if ( (null != child.getChildAt(ip)) 
	                    		&& child.getChildAt(ip) instanceof PreviewLayout ) {
	            			((PreviewLayout)child.getChildAt(ip)).release();
	            		}
	            	}
	            	
	            	child.removeAllViews();
	            }
	        }
	        
	        panel.removeAllViews();
	        
	        if ( null != panel.getContext() ) {
	        	// Creates the CookieSyncManager instance before CookieManager is used, then
	        	// removes all WebView cookies and turns cookie acceptance off.
	        	CookieSyncManager.createInstance(panel.getContext());
		        CookieManager cookieManager = CookieManager.getInstance();
		        cookieManager.removeAllCookie();
		        cookieManager.setAcceptCookie(false);
	        }
	        
	        return true;
	}


}
