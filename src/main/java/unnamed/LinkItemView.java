/*
 * A horizontal list row showing a link's title and optional icon, plus, when width and height are
 * given, a web box that shows one preview image with a spinner and optional check mark. Callers
 * drive image loading through loadNextImage, which joins a server base URL with the URL suffix;
 * HtmlLoadHandler loads it and ImageWebViewClient reveals the WebView when the page finishes.
 * Repeated loadNextImage calls while the WebView stays hidden rotate once through the other
 * servers. applyTagStyle sets the look from the item's parentId, and release tears the row down.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app1.boas.R;

public final class LinkItemView extends LinearLayout {
	
	private LinkItem item;
	private TextView titleView;
	/**
	 * Package-visible so HtmlLoadHandler and ImageWebViewClient can load into and reveal these
	 * views.
	 */
	WebView webView;
	ProgressBar progressBar;
	ImageView checkView;

	/**
	 * Path appended to a server base URL; null disables image loading.
	 */
	private String urlSuffix;
	/**
	 * Set by ImageWebViewClient when an image page finishes; with imageUrl set, loadNextImage then
	 * reuses the current URL instead of advancing.
	 */
	boolean loaded = false;
	
	private Context context;
	
	/**
	 * Next index into AppConstants.imageBaseUrls; 0 means no URL has been built yet.
	 */
	private int imageIndex;
	String imageUrl;
	
	private LinearLayout buttonRow;
	
	private ImageView iconView;
	
	/**
	 * Becomes true once the server rotation has come back round to the selected server.
	 */
	private boolean imagesExhausted = false;
	
	/**
	 * Read once at construction; adds extra minimum height on large screens.
	 */
	private boolean padScreen = Utils.isLargeScreen();
	
	
	/**
	 * Builds the row: a title with the icon overlaid at its right and, only when both width and
	 * height are non-null, a box of that size holding the hidden WebView, spinner, click row and
	 * check mark. withCheckView false leaves checkView null.
	 */
	@SuppressWarnings("deprecation")
	public LinkItemView(Context activity, 
			LinkItem item, 
			String urlSuffix, 
			Integer width, 
			Integer height, 
			boolean withCheckView) {
		
		super(activity);
		
		this.context = activity;
		this.item = item;
		
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		
		this.urlSuffix = urlSuffix;
		
		RelativeLayout containerLayout = new RelativeLayout(activity);
		
		LinearLayout iconLayout = new LinearLayout(activity);
		iconLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		
		titleView = new TextView(activity);
		titleView.setTextColor(Color.WHITE);
		titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		
		RelativeLayout webLayout = new RelativeLayout(activity);
		
		ImageWebViewClient webViewClient = new ImageWebViewClient(this, activity);
		
		buttonRow = new LinearLayout(activity);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		
		webView = new WebView(activity);
		webView.setScrollbarFadingEnabled(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setFocusable(false);
		webView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webView.setFocusableInTouchMode(false);
		webView.setWebViewClient(webViewClient);
		// Stays hidden until ImageWebViewClient sees a page finish with an image URL set.
		webView.setVisibility(View.INVISIBLE);
		webView.getSettings().setSaveFormData(false);
		
		// setLayerType exists only from API 11, hence the SDK check. The enlarged view keeps the
		// default layer type.
		if (!AppConstants.enlargedView && Utils.getSdkVersion() > 10) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		// Disables cache use, so each retry fetches the page content from the network again.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		LinearLayout progressLayout = new LinearLayout(activity);
		progressLayout.setOrientation(LinearLayout.HORIZONTAL);
		progressLayout.setGravity(Gravity.CENTER);
		
		progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleSmall);
		
		iconView = new ImageView(activity);
		
		if (withCheckView) {
			checkView = new ImageView(activity);
			checkView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_menu_circle));
			checkView.setVisibility(View.INVISIBLE);
		}
		
		// languageIndex 1 selects the Russian title, any other value the English one.
		if (item != null)
			titleView.setText((AppConstants.languageIndex == 1) ? item.titleRu : item.titleEn);
		
		titleView.setPadding(AppConstants.dp10, 0, AppConstants.dp20, 0);
		
		webView.setPadding(AppConstants.dp20, 0, 0, 0);
		iconLayout.addView(iconView);
		containerLayout.addView(titleView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		containerLayout.addView(iconLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		progressLayout.addView(progressBar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// Without both sizes the web box is never added, so only the title row shows.
		if (width != null && height != null) {
			// Later children draw on top: the spinner over the WebView, then the click row, then
			// the check mark.
			webLayout.addView(webView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			webLayout.addView(progressLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			webLayout.addView(buttonRow, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			
			if (checkView != null) 
				webLayout.addView(checkView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			
			addView(webLayout, width, height);
		}
		
		addView(containerLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		
		
		Utils.setTextSizeOf(titleView, 18);
	
		// Example: if dp50 and dp10 are 50 and 10 dp, the minimum is 60 dp, or 70 dp on a large
		// screen.
		setMinimumHeight(AppConstants.dp50 + AppConstants.dp10 + (padScreen ? AppConstants.dp10 : 0));
		iconLayout.setPadding(0, 0, 0, 0);
	}
	
	private void setTitleColor(int color) {
		if (titleView != null) {
			titleView.setTextColor(color);
		}
	}
	
	/**
	 * Posts the load through a main-looper Handler so the WebView is driven on the UI thread; a
	 * null URL, or a webView cleared by release, does nothing.
	 */
	private void loadImage(String imageUrl) {
		
		if (imageUrl != null) {
			if (webView == null) return;
			
			HtmlLoadHandler htmlLoadHandler = new HtmlLoadHandler(this, Looper.getMainLooper(), imageUrl);
			
			htmlLoadHandler.sendMessage(htmlLoadHandler.obtainMessage());
		}
	}
	
	/**
	 * Acts only while the WebView is hidden; if an image already loaded and a URL is kept, the
	 * same URL is loaded again, otherwise the next server candidate is built first.
	 */
	public final void loadNextImage() {
		
		if (webView != null && webView.getVisibility() != View.VISIBLE) {
			
			if (!loaded || imageUrl == null) {
				
				if (!imagesExhausted && urlSuffix != null) {
					
					// First call uses the selected server, later calls step through the list,
					// wrapping at the end, until the index returns to the selected server. Example
					// with 3 servers and selected index 1: calls use servers 1, 2, 0, and the
					// fourth finds index 1 and stops with the spinner hidden.
					if (imageIndex == 0) {
						imageIndex = AppConstants.selectedServerIndex;
						imageUrl = new StringBuilder().append(AppConstants.imageBaseUrls[imageIndex++]).append(urlSuffix).toString();
					} else {
						// Wraps an index that ran past the end of the list back to 0; a negative
						// index is reset to 0 as well.
						imageIndex = (imageIndex >= 0) ? imageIndex : 0;
					    imageIndex = (imageIndex < AppConstants.imageBaseUrls.length) ? imageIndex : 0;
					    
					    // Reaching the selected server again means every server has been tried
					    // once.
					    if (imageIndex != AppConstants.selectedServerIndex) {
					    	imageUrl = new StringBuilder().append(AppConstants.imageBaseUrls[imageIndex++]).append(this.urlSuffix).toString();
					    } else {
					    	imageUrl = null;
					    	imagesExhausted = true;
					    }
					}
				} else {
					// Exhausted or no suffix gives no URL, so the spinner is hidden below and
					// nothing loads.
					imageUrl = null;
				}
				
				if (imageUrl == null) {
					
					if (progressBar != null) {
						progressBar.setVisibility(View.GONE);
					}
					return;
				}
			}
			
			loadImage(imageUrl);
		}
	}
	
	public final void setIconResource(Integer resourceId) {
		
		// A null id is ignored; with an icon the title gets wider right padding so its text stays
		// clear of it.
		if (resourceId == null) return;
		
		if (iconView != null) {
			iconView.setImageDrawable(context.getResources().getDrawable(resourceId));
			titleView.setPadding(AppConstants.dp10, 0, AppConstants.dp40, 0);
		}
	}
	
	/**
	 * State 0 is for an item with parentId 0 or less. Otherwise the state is 2 when wallsSelected
	 * and 1 if not, and a null item counts as a child.
	 */
	public final void applyTagStyle(boolean wallsSelected) {
		
		// Any state other than 1 or 2 falls to the default branch, the main style.
		int stateIndex = 0;
		
		if (item == null || item.parentId > 0) {
			stateIndex = (wallsSelected) ? 2 : 1;
		}
		
		switch (stateIndex) {
			default:
				setBackgroundResource(R.drawable.style_button_tag_main_0);
				setTitleColor(context.getResources().getColor(R.color.text_tag_main_0));
				break;
			case 1:
				setBackgroundResource(R.drawable.style_button_tag_0);
				setTitleColor(context.getResources().getColor(R.color.text_tag_0));
				break;
			// Keeps the current title colour and sets only the selected background and the check
			// image.
			case 2:
				setBackgroundResource(R.drawable.ic_menu_panel_tag_sel_0);
				
				if (checkView != null) 
					checkView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_menu_circle));
				
				break;
		}
		
		// Set after the background because a nine-patch background can bring padding of its own.
		setPadding(AppConstants.dp5, AppConstants.dp5, AppConstants.dp5, AppConstants.dp5);
	}
	
	
	
	/**
	 * Stops and empties the WebView, detaches and destroys it, then drops all children and the
	 * background. Afterwards loadImage and loadNextImage do nothing, and setOnClickListener must
	 * not be called since buttonRow is null.
	 */
	public final void release() {
		
		if (webView != null) {
			webView.stopLoading();
			webView.clearCache(true);
			// Loading a blank page drops the displayed image before the view is destroyed.
			webView.loadUrl("about:blank");
			webView.clearView();
			webView.freeMemory();
			
			removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		}
		
		removeAllViews();
		
		webView = null;
		buttonRow = null;
		titleView = null;
		iconView = null;
		setBackgroundResource(0);
	}
	
	public final Integer getLinkId() {
		// Null when the view was built without an item.
		return item != null ? Integer.valueOf(item.id) : null;
	}
	
	/**
	 * The click row lies over the web box, so it gets the same listener to make taps there count
	 * as row clicks; buttonRow must still exist.
	 */
	public final void setOnClickListener(View.OnClickListener l) {
		super.setOnClickListener(l);
		buttonRow.setOnClickListener(l);
	}
}
