/*
 * Shows a dialog-styled window listing tags from AppConstants.loadedTags as top-level header rows,
 * each of which opens its child group on click. populateTags builds the headers, expandTag inserts
 * a child group under a header, and collapseTag fades a group out. selectTag reopens the group of
 * QueryLinksTask.lastTag and highlights it. onResume either rebuilds the list or, while no tags
 * are loaded, shows a loading dialog and polls on refreshTimer every 800 ms until reloadTags runs.
 * Image loading for the built rows starts by handing an unattached Button with the loading
 * listener to ClickTask.
 */
package wallpapers.backgrounds.lite;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app1.boas.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;

import unnamed.AppConstants;
import unnamed.ButtonClickHandler;
import unnamed.CancelableMessageTask;
import unnamed.ClickTask;
import unnamed.ExpandTagClickListener;
import unnamed.ItemIdComparator;
import unnamed.ItemLists;
import unnamed.LinkItem;
import unnamed.LinkItemView;
import unnamed.LoadChildTagImagesClickListener;
import unnamed.LoadTagImagesClickListener;
import unnamed.LoadingDialog;
import unnamed.MessageTimerTask;
import unnamed.NameComparator;
import unnamed.NoOpTouchListener;
import unnamed.PaddingResetAnimationListener;
import unnamed.QueryLinksTask;
import unnamed.ScrollToRowClickListener;
import unnamed.TagOpenClickListener;
import unnamed.TagSelectClickListener;
import unnamed.TagsDoneClickListener;
import unnamed.TagsLoadHandler;
import unnamed.Utils;
import unnamed.ViewCleaner;

public class TagsActivity extends Activity {
    private LinearLayout mainLayout;
    private ScrollView scrollView;
    private FrameLayout backgroundLayout;
    ItemLists repository = new ItemLists();
    private LoadingDialog loadingDialog;
    /**
     * Polling timer created in onResume while the tag list is empty; stopTimer cancels it.
     */
    private Timer refreshTimer;
    /**
     * Never added to the layout; only performClick reaches its TagsDoneClickListener, from the
     * back key and from selectTagId.
     */
    private Button closeButton;
    /**
     * Clicked by selectTagId after closeButton, when it is non-null.
     */
    public static Button autoClickButton;
    /**
     * Set in onCreate from the screen class and placed between a row's url and extension to form
     * its label.
     */
    private String prefix;
    private int itemHeight;
    private int itemWidth;

    
    /**
     * Nulling the field after cancel makes repeated calls harmless and lets onResume schedule a
     * fresh Timer.
     */
    private void stopTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}
    
    
    /**
     * Expands the group holding tagId and highlights that row. Does nothing when the id is
     * null, not among the favorites, not positive, or its parent cannot be found.
     */
    private void selectTag(Integer tagId, List itemList, LinkItemView parentView) {
		LinkItem parentItem;
		List<LinkItem> allItems;
		LinearLayout childContainer;
		
		if (tagId == null)
			return;
		
		// Works on a copy so the lookups cannot change the shared list.
		List<LinkItem> tags = ItemLists.copyItems(AppConstants.loadedTags);
        LinkItem currentItem = ItemLists.findById(tagId, tags);
        
        if (currentItem == null || currentItem.id <=0)
			return;
		
        // A top-level tag (parentId <= 0) is its own group; a child opens its parent's group, e.g.
        // tag 12 with parentId 5 expands group 5.
        Integer targetId = currentItem.parentId <= 0 ? currentItem.id : currentItem.parentId;
        parentItem = ItemLists.findById(targetId, tags);
        
		if (parentItem == null)
			return;
		
		// Copied so inserting the "All" entry leaves the caller's list unchanged.
		allItems = ItemLists.copyItems(itemList);

		// Extra "All" entry at the top of the expanded group
		LinkItem all = parentItem.copy();
		all.titleEn = Utils.getStringRes(this, R.string.all);
		all.titleRu = Utils.getStringRes(this, R.string.all);
		all.parentId = parentItem.id;
		allItems.add(0, all);
		
		// parentView is null, so expandTag skips its scroll animation.
		expandTag(parentItem, allItems, null);
		
		// Expanded groups are LinearLayout children of mainLayout; each is searched for the row
		// whose link id equals tagId.
		for (int i = 0; i < mainLayout.getChildCount(); i++) {
			if (mainLayout.getChildAt(i) == null || !(mainLayout.getChildAt(i) instanceof LinearLayout))
				continue;
			childContainer = ((LinearLayout) mainLayout.getChildAt(i));
			
			for (int j = 0; j < childContainer.getChildCount(); j++) {
				if (childContainer.getChildAt(j) == null || !(childContainer.getChildAt(j) instanceof LinkItemView))
					continue;
				LinkItemView childView = (LinkItemView) childContainer.getChildAt(j);
				
				if (childView.getLinkId() == null || !childView.getLinkId().equals(tagId))
					continue;
				childView.applyTagStyle(true);
				// Scroll to the selected row once the layout has settled
				Button timerButton = new Button(this);
				
				timerButton.setOnClickListener(new ScrollToRowClickListener(this, childContainer, childView));
                ButtonClickHandler clickHandler = new ButtonClickHandler(this, timerButton);
                // The scroll task first fires after 300 ms and then repeats every 300 ms.
                new Timer().schedule(new CancelableMessageTask(this, clickHandler), 300, 300);
                
            	// Leaves only the inner loop; later containers are still scanned.
            	break;
			}
		}
	}
    
    
    
    private void populateTags(List itemList, boolean wh) {
		List<LinkItem> tagList;
		
		// The panel is cleared first and then emptied, so every call rebuilds from scratch.
		ViewCleaner.clearPanelLayout(mainLayout);
        mainLayout.removeAllViews();
        Map<Integer, List<LinkItem>> tagMap = new HashMap<Integer, List<LinkItem>>();
        
        // Group items by their parent tag id; the parent itself goes first
        for (Object current : itemList) {
        	LinkItem tagItem = (LinkItem) current;
	        
        	// Null entries and ids <= 0 are skipped. A header goes to index 0 of its own group and
        	// a child is appended to its parent's group, whichever one arrives first.
        	if (tagItem != null && tagItem.id > 0) {
        		if (tagItem.parentId <= 0) {
        			if (tagMap.containsKey(tagItem.id)) {
        				tagList = tagMap.get(tagItem.id);
        			} else {
        				tagList = new ArrayList();
        				tagMap.put(tagItem.id, tagList);
        			}
        			tagList.add(0, tagItem);
        		} else {
        			if (tagMap.containsKey(tagItem.parentId)) {
        				tagList = tagMap.get(tagItem.parentId);
        			} else {
        				tagList = new ArrayList();
        				tagMap.put(tagItem.parentId, tagList);
        			}
        			tagList.add(tagItem);
        		}
        	}
        }
        
        ItemIdComparator idComparator;
        Map<Integer, List<LinkItem>> sortedTagMap;
        List<LinkItemView> viewList;
        LinkItem currentItem;
        
        idComparator = new ItemIdComparator(tagMap);
		// Key order is set by ItemIdComparator, which is given the groups. Values stay the same
		// list objects as in tagMap, so the code below edits them through tagMap.
		sortedTagMap = new TreeMap<Integer, List<LinkItem>>(idComparator);
		sortedTagMap.putAll(tagMap);
		viewList = new ArrayList<LinkItemView>();
		LinearLayout targetLayout = null;
		
		for (Integer key : sortedTagMap.keySet()) {
			// Sorting by name can move the header away from index 0, so it is moved back below.
			Collections.sort(tagMap.get(key), new NameComparator(this));
			currentItem = ItemLists.findById(key, tagMap.get(key));
			
			// A group holding only children gets its header from loadedTags. If it is not found
			// there, the group has no header and no "All" entry.
			if (currentItem == null) {
				currentItem = ItemLists.findById(key, AppConstants.loadedTags);
				
				if (currentItem != null) {
					tagMap.get(key).add(currentItem);
				}
			}
			
			if (currentItem != null) {
				tagMap.get(key).remove(currentItem);
				tagMap.get(key).add(0, currentItem);
				
				LinkItem allItem = currentItem.copy();
				allItem.titleEn = Utils.getStringRes(this, R.string.all);
				allItem.titleRu = Utils.getStringRes(this, R.string.all);
				allItem.parentId = key;
				
				// The "All" copy keeps the header's id but takes parentId = key, so it counts as a
				// child entry at index 1.
				tagMap.get(key).add(1, allItem);
			}
			
			// Only entries with parentId <= 0 get a row here. Children and "All" are shown later,
			// when ExpandTagClickListener receives the whole group list.
			for (LinkItem iterItem : tagMap.get(key)) {
				if (iterItem.parentId > 0) {
					continue;
				}
				
				String titlePrefix = prefix;
				
				// On extra-large tablets the prefix becomes "H." unless s3hFlag equals 0.
				if (AppConstants.isTabletXLarge && (iterItem.s3hFlag == null
						|| !(iterItem.s3hFlag.equals(0))))
					titlePrefix = "H.";
				
				// For example, url "p/", prefix "L." and extension "f" give "p/L.f".
				String fullLabel = iterItem.url + titlePrefix + iterItem.extension;
				// Only small phones get the compact row mode.
				boolean largeMode = !AppConstants.isPhoneSmall;
				LinkItemView itemView = new LinkItemView(this, iterItem, fullLabel, itemWidth, itemHeight, largeMode);
				
				if (iterItem.parentId <= 0) {
					itemView.applyTagStyle(false);
					targetLayout = null;
					itemView.setIconResource(R.drawable.ic_menu_down_small);
					itemView.setOnClickListener(new ExpandTagClickListener(this, iterItem, itemView, tagMap.get(key)));
					mainLayout.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				} else {
					if (targetLayout == null) {
						targetLayout = new LinearLayout(this);
						targetLayout.setOrientation(LinearLayout.VERTICAL);
						mainLayout.addView(targetLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					}
					
					itemView.applyTagStyle(QueryLinksTask.lastTag != null && iterItem.id == QueryLinksTask.lastTag);
					itemView.setOnClickListener(new TagSelectClickListener(this, iterItem));
					targetLayout.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					
				}
				// Collects every row built above for the image-loading listener.
				viewList.add(itemView);
			}
		}
		
		// This local shadows the field, so the TagsDoneClickListener on the field stays in place.
		Button closeButton;
		closeButton = new Button(this);
		closeButton.setOnClickListener(new LoadTagImagesClickListener(this, viewList));
		
		// A failure to start the task is printed and ignored, so the list still shows without
		// images.
		try {
			new ClickTask(closeButton, null, null).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    
    private boolean expandTag(LinkItem targetTag, List itemList, LinkItemView parentView) {
		// A null list is treated as empty, so the "All"-less group can still be built.
		if (itemList == null)
			itemList = new ArrayList();
		
		if (targetTag == null || targetTag.id <= 0)
			return false;
		
		// Narrows the list to the entries filed under targetTag.id. A null result aborts without
		// changing the layout.
		itemList = ItemLists.filterByFolder(targetTag.id, itemList);
		
		if (itemList == null)
			return false;
		
		LinearLayout expandLayout = new LinearLayout(this);
		expandLayout.setOrientation(LinearLayout.VERTICAL);
		LinkItem currentItem;
		
        List<LinkItemView> viewList = new ArrayList<LinkItemView>();
        
        for (Object current : itemList) {
        	currentItem = (LinkItem) current;
        	String titleSuffix = prefix;
        	
        	if (AppConstants.isTabletXLarge && (currentItem.s3hFlag == null || !(currentItem.s3hFlag.equals(0))))
				titleSuffix = "H.";
        	
        	
        	String combinedText = currentItem.url + titleSuffix + currentItem.extension;
        	boolean indentMode = !AppConstants.isPhoneSmall;
        	LinkItemView viewItem = new LinkItemView(this, currentItem, combinedText, itemWidth, itemHeight, indentMode);
        	
        	viewItem.applyTagStyle(QueryLinksTask.lastTag != null && currentItem.id == QueryLinksTask.lastTag);
        	// Child rows open their tag directly, unlike headers, which expand.
        	viewItem.setOnClickListener(new TagOpenClickListener(this, currentItem));
        	expandLayout.addView(viewItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewList.add(viewItem);
        }
		
		// Insert the expanded group right below its header row
		for (int k = 0; k < mainLayout.getChildCount(); k++) {
			// Only direct LinkItemView children of mainLayout are headers. Expanded groups are
			// LinearLayouts and never match here.
			if (mainLayout.getChildAt(k) != null && mainLayout.getChildAt(k) instanceof LinkItemView) {
				LinkItemView linkItemView = (LinkItemView) mainLayout.getChildAt(k);
				
				if (linkItemView.getLinkId() != null && linkItemView.getLinkId().equals(targetTag.id)) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					Animation fadeIn;
					
					expandLayout.setVisibility(View.INVISIBLE);
					// Index k + 1 puts the group immediately below the header. If no header
					// matches, nothing is inserted, but image loading still runs and true is
					// returned.
					mainLayout.addView(expandLayout, k + 1, layoutParams);
					expandLayout.setVisibility(View.VISIBLE);
					fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
					expandLayout.startAnimation(fadeIn);
					
					// Scrolls only when the header sits below the top third of the visible area.
					// For example, with scrollY 0 and height 900, a top above 300 animates scrollY
					// from 0 to 225 over 500 ms.
					if (parentView != null && parentView.getTop() > scrollView.getScrollY() + scrollView.getHeight() / 3) {
						ObjectAnimator objectAnimator = ObjectAnimator.ofInt(scrollView, "scrollY", new int[] { scrollView.getScrollY(),
				                (scrollView.getScrollY() + scrollView.getHeight() / 4)});
					    objectAnimator.setDuration(500);
					    objectAnimator.start();
					}
					
					break;
				}
			}
		}
		
		Button closeButton;
		closeButton = new Button(this);
		closeButton.setOnClickListener(new LoadChildTagImagesClickListener(this, viewList));
		
		try {
			new ClickTask(closeButton, null, null).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// true means the tag and filter were valid, not that the group was found and inserted.
		return true;
	}
    
	
	/**
	 * Finds the expanded group containing a row for tagId and fades that whole group out. Returns
	 * true at the first match and false when there is no match or tagId is null.
	 */
	public static boolean collapseTag(TagsActivity activity, Integer tagId) {
		List<LinkItem> links;
		LinkItem currentItem;
		LinearLayout row;
		
		if (tagId == null)
			return false;
        
        links = ItemLists.copyItems(AppConstants.loadedTags);
        
		for (int i = 0; i < activity.mainLayout.getChildCount(); i++) {
			if (activity.mainLayout.getChildAt(i) == null || !(activity.mainLayout.getChildAt(i) instanceof LinearLayout))
				continue;
			row = (LinearLayout) activity.mainLayout.getChildAt(i);
			
			for (int j = 0; j < row.getChildCount(); j++) {
				if (row.getChildAt(j) == null || !(row.getChildAt(j) instanceof LinkItemView))
					continue;
				LinkItemView childView = (LinkItemView) row.getChildAt(j);
				
				if (childView.getLinkId() == null)
					continue;
				
				// Row ids are resolved against loadedTags, so a row whose id is missing there is
				// never matched.
				currentItem = ItemLists.findById(childView.getLinkId(), links);
					
				if (currentItem == null || currentItem.id <= 0 || currentItem.id != tagId)
		          	continue;
				PaddingResetAnimationListener callback = new PaddingResetAnimationListener(activity, row);

				Animation fadeOut = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
				fadeOut.setAnimationListener(callback);
                 	
                // The view is set INVISIBLE right after the fade starts, so the fade still plays
                // and the group stays hidden afterwards. PaddingResetAnimationListener receives
                // the group for when the animation ends.
                row.startAnimation(fadeOut);
                row.setVisibility(LinearLayout.INVISIBLE);
				
				return true;
			}
		}
		
		return false;
	}		
	    
    
    /**
     * These static accessors let helper classes reach the activity's private views and expandTag.
     */
    public static LinearLayout getMainLayout(TagsActivity activity) {
		return activity.mainLayout;
	}
    
    public static ScrollView getScrollView(TagsActivity activity) {
		return activity.scrollView;
	}
    
    public static boolean expandTagIn(TagsActivity activity, LinkItem tagItem, List itemList, LinkItemView parentView) {
		return activity.expandTag(tagItem, itemList, parentView);
	}
    
    private void reloadTags() {
		// Polling stops before the rebuild, so the timer cannot start a second reload.
		stopTimer();
        populateTags(AppConstants.loadedTags, false);
        // Every rebuild restores the previous selection, when listKind is 2.
        if (QueryLinksTask.lastTag != null && AppConstants.listKind == 2) {
        	selectTag(QueryLinksTask.lastTag, AppConstants.loadedTags, null);
        }
        hideLoading();
	}
    
    
    /**
     * One LoadingDialog is created lazily and reused for every later call.
     */
    private void showLoading() {
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog();
		
		loadingDialog.showLoading(this);
	}
    
    /**
     * Lets code holding only the activity reference trigger a full rebuild.
     */
    public static void refreshTags(TagsActivity activity) {
    	activity.reloadTags();
	}
    
    /**
     * Does nothing when showLoading has never run.
     */
    private void hideLoading() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}
    
    public final void selectTagId(int tagId) {
		// lastTag is stored before the clicks, so both listeners see the new selection.
		QueryLinksTask.lastTag = tagId;
		closeButton.performClick();
		
		if (autoClickButton != null)
			autoClickButton.performClick();
	}
	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tag_main);
        backgroundLayout = (FrameLayout) findViewById(R.id.tag_fl_fone);
		
		Utils.detectScreenClass(this);

        // Checked from the largest screen class down, so the first true flag picks the prefix.
        if (AppConstants.isTabletXLarge)
            prefix = "S3H.";
        else if (AppConstants.isTabletLarge)
    		prefix = "H.";
        else if (AppConstants.isTabletSmall)
    		prefix = "M.";
        else
    		prefix = "L.";
        
        itemHeight = AppConstants.dp50;
        itemWidth = AppConstants.dp50;
        
        scrollView = (ScrollView) findViewById(R.id.tag_sv);
        mainLayout = (LinearLayout) findViewById(R.id.tag_ll_main);
        
        // Created before the listener is attached in the lines below. It is only ever clicked
        // programmatically.
        closeButton = new Button(this);
        
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Utils.styleDialogWindow(getWindow(), AppConstants.dp50 * 9, AppConstants.dp100 * 7, null, null, 0, 0,
				R.drawable.btn_fone_9_dialog_2);
        
        closeButton.setOnClickListener(new TagsDoneClickListener(this));
        scrollView.setOnTouchListener(new NoOpTouchListener(this));
        
        
        // The first build uses whatever is loaded now. onResume rebuilds or starts polling right
        // after.
        populateTags(AppConstants.loadedTags, false);
        
        mainLayout.setPadding(0, 0, 0, 0);
    }
    
    
    @Override
    protected void onDestroy() {
		super.onDestroy();
	}
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog appears before closeButton runs TagsDoneClickListener. Returning true
			// skips the default back handling.
			showLoading();
			closeButton.performClick();
            
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
    
    @Override
	protected void onPause() {
		super.onPause();
		// The dialog is dismissed so it does not stay up once the window is paused or stopped;
		// the polling timer stops too, and onResume starts it again while the list is empty.
		hideLoading();
		stopTimer();
	}
    
    @Override
    protected void onResume() {
        super.onResume();
    	
    	// A null list counts as empty.
    	boolean isEmpty = AppConstants.loadedTags == null || AppConstants.loadedTags.size() == 0;
    	
		// No items yet: show the loading dialog and poll until they arrive
		if (isEmpty) {
			showLoading();
			
			Utils.loadTagsIfEmpty(this, false);
			// Clears any earlier timer, so two resumes cannot leave two pollers running.
			stopTimer();
			refreshTimer = new Timer();
		    TagsLoadHandler timerHandler = new TagsLoadHandler(this, new int[] {0, 0});
		    // Polls after 800 ms and then every 800 ms until reloadTags or onPause stops it.
		    refreshTimer.schedule(new MessageTimerTask(this, timerHandler), 800, 800);
		} else {
			reloadTags();
		}
    }
    
    
    @Override
	public void onStart() {
		super.onStart();
	}
    
    @Override
    protected void onStop() {
		super.onStop();
		// Dismissed again in case the dialog was shown after onPause, for example by the back key.
		hideLoading();
	}
    
}
