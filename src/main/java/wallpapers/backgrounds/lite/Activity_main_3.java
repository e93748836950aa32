/*
 * Shows a horizontally scrolling strip of wallpaper previews built from
 * AppConstants.loadedWallpapers, with a toolbar on the left, a sliding rating-period panel, a help
 * overlay, and exit and rating dialogs. A load goes through startLoading, which sets busy, sizes
 * the items, shows progress and fires a chain of listeners on buttons that are never placed on
 * screen. populatePanels then builds the rows around a target item, places the prev and next
 * buttons, restores the scroll position and clears busy. State is shared through static
 * AppConstants fields (listKind, ratingPeriod, enlargedView, columnCount, itemSpacing) and the
 * static itemWidth and itemHeight, so computeItemSizes must run before any rows are built. The
 * many public static accessors let listener classes in another package read and change the
 * activity's private fields.
 */
package wallpapers.backgrounds.lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import app1.boas.R;
import unnamed.ActionItemClickListener;
import unnamed.ActionMenuAdapter;
import unnamed.ActionOverlayView;
import unnamed.AdManager;
import unnamed.AltButtonTagClickListener;
import unnamed.AppConstants;
import unnamed.BackKeyListener;
import unnamed.BillingManager;
import unnamed.ButtonTagClickListener;
import unnamed.ClearDialogClickListener;
import unnamed.ClearTagClickListener;
import unnamed.CloseActivityClickListener;
import unnamed.CounterItem;
import unnamed.DialogButtonClickListener;
import unnamed.DialogHelper;
import unnamed.DialogPopupWindow;
import unnamed.DialogTouchListener;
import unnamed.DismissAndFinishClickListener;
import unnamed.DismissDialogClickListener;
import unnamed.DismissLoadingTask;
import unnamed.ErrorRetryClickListener;
import unnamed.ExpandClickListener;
import unnamed.FadeInAnimationListener;
import unnamed.FavoriteHelper;
import unnamed.FinishClickListener;
import unnamed.FlagClickListener;
import unnamed.HideRatingClickListener;
import unnamed.HintOverlayClickListener;
import unnamed.IdLists;
import unnamed.IndexClickListener;
import unnamed.InfoButtonClickListener;
import unnamed.LastLinkPrefs;
import unnamed.LayoutClickListener;
import unnamed.LinkLongClickListener;
import unnamed.LinkScrollView;
import unnamed.LoadingDialog;
import unnamed.MainToggleClickListener;
import unnamed.ModeClickListener;
import unnamed.ModeThreeClickListener;
import unnamed.ModeTwoClickListener;
import unnamed.NextItemClickListener;
import unnamed.OpenTagsClickListener;
import unnamed.OverlayHolder;
import unnamed.PanelManager;
import unnamed.PreviewLayout;
import unnamed.ProgressStepClickListener;
import unnamed.RateAppClickListener;
import unnamed.RateLaterClickListener;
import unnamed.RatingStore;
import unnamed.RefreshRunnable;
import unnamed.ResetSearchClickListener;
import unnamed.ResumeClickListener;
import unnamed.ScheduleRefreshClickListener;
import unnamed.SequenceClickListener;
import unnamed.SlideInClickListener;
import unnamed.SlideOutClickListener;
import unnamed.StartupRunnable;
import unnamed.ToggleClickListener;
import unnamed.UpdateRunnable;
import unnamed.Utils;

public class Activity_main_3 extends Activity
{
	/**
	 * Toolbar buttons taken from the layout in onCreate. showRating dims reload, filter, favorite
	 * and info to 40% opacity, and hideRatingPanel restores them.
	 */
	private Button reloadButton;
	private Button infoButton;
	
	/**
	 * Ids of the first and last valid items in the window that populatePanels last built, or 0
	 * when none. The next call uses one of them as its target when no link is passed.
	 */
	private int firstLinkId;
	private int lastLinkId;

	/**
	 * Rating period buttons, bound by bindIndexButton to periods 1 to 4 and 0. updateButtonStates
	 * resets their backgrounds and padding on every call.
	 */
	private Button rating24hButton;
	private Button rating7dButton;
	private Button rating30dButton;
	private Button rating366dButton;
	private Button ratingAllButton;

	/**
	 * Opens or closes the rating panel. Its icon shows the current ratingPeriod and is highlighted
	 * only when listKind is 1.
	 */
	private Button ratingButton;
	public static ActionOverlayView actionOverlay;
	/**
	 * Built once in onCreate and handed to every PreviewLayout that populatePanels creates.
	 */
	public DialogPopupWindow popupWindow;
	/**
	 * Root layout from R.layout.main3. The scroll view is inserted at index 0, and the help
	 * overlay is added on top of everything.
	 */
	private RelativeLayout backgroundLayout;
	/**
	 * Horizontal container inside scrollView. Its children are vertical row layouts holding
	 * PreviewLayouts, plus prevButton at the start and nextButton at the end when more items
	 * exist.
	 */
	private LinearLayout panelContainer;
	
	private LinearLayout leftLayout;
	/**
	 * Constructed with the prev, next, zoom and slide buttons so that it can trigger them itself.
	 */
	private LinkScrollView scrollView;
	private Button favoriteButton;
	private Button filterButton;
	/**
	 * Created in code rather than found in the layout. Their listeners hold actions that this
	 * class and others start with performClick, such as slideInButton in onResume and
	 * zoomOutButton when Back is pressed in the enlarged view.
	 */
	private Button tagLoadButton;
	private Button nextPageButton;
	private Button refreshButton;
	private Button previewLoadedButton;
	private Button zoomInButton;
	private Button zoomOutButton;
	/**
	 * Created in code. populatePanels adds them to the ends of panelContainer only when there are
	 * items beyond the current window.
	 */
	private Button nextButton;
	private Button prevButton;
	private Button slideOutButton;
	private Button slideInButton;
	
	/**
	 * The arrow button of the help overlay, created by showHelpOverlay. onKeyDown forwards Back to
	 * it, unless its tag is the Integer 1, in which case the field is cleared instead.
	 */
	private Button overlayButton;
	private Button firstRunHelpButton;
	/**
	 * Preview size in pixels, set by computeItemSizes. populatePanels passes itemHeight as a
	 * preview's layout width and itemWidth as its height, which is why itemWidth is the value
	 * checked against AppConstants.screenHeight.
	 */
	public static int itemWidth;
	public static int itemHeight;
	/**
	 * The four popup menu labels. onResume rebuilds them from the string resources.
	 */
	private String[] menuLabels;
	/**
	 * Inserted between item.url and item.extension to form the preview's image address.
	 */
	private String sizeSuffix;
	/**
	 * Number of previews stacked in one vertical row.
	 */
	private Integer columnCount;
	
	/**
	 * Set by startLoading and cleared by populatePanels, clearBusy or a failed start. While it is
	 * true, further startLoading calls return at once.
	 */
	private boolean busy = false;
	/**
	 * Holds whichever dialog was opened last, the exit dialog or the rating question. onPause,
	 * onStop and onDestroy dismiss it.
	 */
	private Dialog exitDialog;
	
	/**
	 * null until the exit dialog is shown, then true. clearExitFlag sets it back to null.
	 */
	private Boolean exitFlag = null;
	private AdManager adManager;
	private LoadingDialog loadingDialog;
	private LinearLayout ratingLayout;
	private LinearLayout ratingBackgroundLayout;
	private OverlayHolder overlayHolder;
	private LinearLayout firstDialogLayout;
	private LinearLayout secondDialogLayout;
	
	
	/**
	 * listKind 1 is the rating mode that updateButtonStates highlights. ratingPeriod picks
	 * the period: 1 to 4, or anything else for all.
	 */
	public static void setLoadMode(Activity_main_3 activity, int ratingPeriod){
		activity.hideRatingPanel();
		AppConstants.listKind = 1;
		AppConstants.ratingPeriod = ratingPeriod;
		AppConstants.enlargedView = false;
		// Load type 2 is not one of the types 1, 3, 5 and 7, so startLoading shows the plain
		// loading indicator rather than the progress bar. If a load is already running,
		// startLoading returns at once, but the button states below are still updated.
		activity.startLoading(2, null, null, null, null);
		activity.updateButtonStates();
	}
	/**
	 * Rebuilds the strip around a target item. With searchByScroll it clears the strip, schedules
	 * a FlagClickListener and a LayoutClickListener through Utils.clickAfterDelay, and returns
	 * false without clearing busy. Otherwise it picks a window of loaded items, drops stale rows,
	 * adds new previews, places the prev and next buttons, restores the scroll position, may show
	 * the rating prompt, and returns true.
	 */
	public static boolean populatePanels(final Activity_main_3 activity, boolean searchByScroll, Integer linkId, boolean scrollToLeft, boolean rotating){
		// paddingLeft is the index at which the next new row is inserted at the front. colum is
		// the next slot in the current row. Once rowSelected becomes 1, later rows are appended
		// instead of inserted.
		int addedRowsCount = 0, paddingLeft=0, colum=1, rowSelected=0;
		int rowsToRemoveWidth = 0, rowsToRemoveCount=0;
		// Scrolling left targets the last placed item, otherwise the first. A value of 0 falls
		// back to the item at the centre of the scroll view, and a rotation that carries a linkId
		// targets that link directly.
		int targetId = scrollToLeft?activity.lastLinkId:activity.firstLinkId;
		if(targetId==0) targetId = PanelManager.getCenterLinkId(activity.scrollView);
		if(rotating && linkId!=null) targetId = linkId;
		
		if(searchByScroll) {
			if(!rotating) {
				activity.lastLinkId = 0;
				activity.firstLinkId = 0;
			}
			Button flagButton = new Button(activity);
			flagButton.setOnClickListener(new FlagClickListener(activity, linkId, scrollToLeft, rotating));
			Button layoutButton = new Button(activity);
			layoutButton.setOnClickListener(new LayoutClickListener(activity));
			Utils.clickAfterDelay(flagButton, layoutButton, 500);
			PanelManager.clearAllPanels(activity.panelContainer);
			return false;
		}
		
		activity.computeItemSizes();
		// Copies the sizes into boxed locals. Each ExpandClickListener receives these as the
		// preview's original size.
		Integer sizeW = itemWidth, sizeH = itemHeight;
		
		List<CounterItem> loading = new ArrayList<CounterItem>();
		
		// A window is cut only when the list holds more than twice itemSpacing. For example, with
		// 6 columns itemSpacing is 48, so a window is used from 97 items upward.
		if(AppConstants.loadedWallpapers.size() > AppConstants.itemSpacing*2) {
			// take only the items around the target link
			int min=0, sel=0, max=0;
			for (int i=0, size=AppConstants.loadedWallpapers.size(); i<size; i++) {
				CounterItem item = (CounterItem) AppConstants.loadedWallpapers.get(i);
				if(item==null || item.id<=0) continue;
				
				// Aligns the window to a column boundary when rotating. sel ends as the last
				// non-null index divisible by columnCount at or before the target. For example,
				// with columnCount 3 and the target at index 7, sel is 6.
				if(rotating && targetId > 0 && i%AppConstants.columnCount==0) sel=i;
				
				// When targetId is 0, the first valid item becomes the target. If a nonzero target
				// is never found, min and max stay 0 and the window holds only index 0.
				if (item.id!=targetId && targetId!=0) continue;
				
				// The window runs from id+1-itemSpacing to id+itemSpacing, clamped to the list.
				// For example, with itemSpacing 48 and the target at index 60 while scrolling
				// left, the window is 13 to 108 (96 items); scrolling right starts from 59, giving
				// 12 to 107. A target at index 0 gives 0 to 47.
				int id = sel > 0 ? sel : i;
				if(!scrollToLeft) id = id-1 < 0 ? 0 : id-1;
				max = (id==0 ? -1 : id) + AppConstants.itemSpacing;
				min = id + 1 - AppConstants.itemSpacing;
				if(max >= AppConstants.loadedWallpapers.size()) max = AppConstants.loadedWallpapers.size()-1;
				if(min < 0) min = 0;
				break;
			}
			// Collects the valid items whose indices fall between min and max, keeping list order.
			for (int id1=0, size=AppConstants.loadedWallpapers.size(); id1<size && id1<=max; id1++) {
				CounterItem item = (CounterItem) AppConstants.loadedWallpapers.get(id1);
				if(item==null || item.id<=0 || id1<min || id1>max) continue;
				loading.add(item);
			}
			
		} else {
			// A short list is taken whole, nulls included. The placement loop below skips invalid
			// entries.
			loading.addAll(AppConstants.loadedWallpapers);
		}
		
		/** remove rows holding items that are no longer loaded */
		List<Integer> skipIds = new ArrayList<Integer>();
		for (int i=0, size=activity.panelContainer.getChildCount(); i<size; i++) {
			if(activity.panelContainer.getChildAt(i) == null 
			|| !(activity.panelContainer.getChildAt(i) instanceof LinearLayout)) continue;
			
			LinearLayout row = (LinearLayout) activity.panelContainer.getChildAt(i);
			
			// Marks where this row's ids begin in skipIds, so they can be removed again if the row
			// is dropped.
			int rowSkipStart = skipIds.size();
			boolean cleanRow = false;
			for (int id1=0, size1=row.getChildCount(); id1<size1; id1++) {
				if(row.getChildAt(id1) == null 
				|| !(row.getChildAt(id1) instanceof PreviewLayout)) continue;
				PreviewLayout previewLayout = (PreviewLayout) row.getChildAt(id1);
				
				// Once a row holds one preview that is unnamed or no longer in the window, the
				// whole row is dropped. That preview and every later one in the row are recycled
				// here; the earlier ones are recycled when the row is dropped below, and their ids
				// leave skipIds again, so those still in the window are built anew.
				if(!cleanRow && (previewLayout.getItemId()==null 
				|| FavoriteHelper.findById(previewLayout.getItemId(), loading)==null)) cleanRow = true;
				
				if(cleanRow) previewLayout.release();
				else skipIds.add(previewLayout.getItemId());
			}
			
			if(!cleanRow) continue;
			skipIds.subList(rowSkipStart, skipIds.size()).clear();
			for (int id1=0, size1=row.getChildCount(); id1<size1; id1++) if(row.getChildAt(id1) instanceof PreviewLayout) ((PreviewLayout) row.getChildAt(id1)).release();
			// rowsToRemoveWidth keeps the width of the first dropped row and is used later as the
			// width of each added row. rowsToRemoveCount sums the widths of all dropped rows.
			if(rowsToRemoveWidth<=0) rowsToRemoveWidth = row.getWidth();
			rowsToRemoveCount += row.getWidth();
			row.removeAllViews();
			// The loop index is stepped back and the size refreshed after the removal, so the
			// child that moved into slot i is still checked.
			activity.panelContainer.removeViewAt(i); size = activity.panelContainer.getChildCount(); i--;
		}
		// Recomputed below from every valid item in the window, including items whose previews
		// were kept.
		activity.firstLinkId = 0;
		activity.lastLinkId = 0;
		
		
		LinearLayout newRow = null;
		
		if (loading.size() > 0) {
			paddingLeft = 0;
			
			for (CounterItem item : loading) {
				if(item!=null && item.url != null && item.extension != null && item.id>0){
					activity.firstLinkId = activity.firstLinkId==0 ? item.id : activity.firstLinkId;
					activity.lastLinkId = item.id;
					
					// Before the first new preview is placed, filling continues in an existing
					// row: the last row when scrolling left, the first one otherwise. colum is set
					// to one more than the number of previews that row already holds.
					if (!searchByScroll && newRow==null && activity.panelContainer.getChildCount()>0) {
						if(scrollToLeft) {
							for (int i=activity.panelContainer.getChildCount()-1; i>=0; i--) {
								if(activity.panelContainer.getChildAt(i) == null) continue;
								if(activity.panelContainer.getChildAt(i) instanceof LinearLayout) {
									newRow = (LinearLayout) activity.panelContainer.getChildAt(i);
									break;
								}
							}
						} else {
							for (int i=0; i<activity.panelContainer.getChildCount(); i++) {
								if(activity.panelContainer.getChildAt(i) == null) continue;
								if(activity.panelContainer.getChildAt(i) instanceof LinearLayout) {
									newRow = (LinearLayout) activity.panelContainer.getChildAt(i);
									break;
								}
							}
						}
						colum = 1;
						if(newRow != null) {
							for (int i=0; i<newRow.getChildCount(); i++) {
								if(newRow.getChildAt(i) == null) continue;
								if(newRow.getChildAt(i) instanceof PreviewLayout) colum++;
							}
						}
					}
					// searchByScroll is false here, because that path has already returned.
					// Meeting a preview that is already shown ends the current row and switches
					// later rows to being appended. New items before the kept block therefore go
					// in front, and items after it go at the end.
					if(searchByScroll) rowSelected = 1;
					else if(IdLists.containsId(item.id, skipIds)) {newRow=null;rowSelected=1;colum=1;continue;}
					
					// On extra-large tablets, items whose s3hFlag is not 0 use the "H." or "Hs."
					// size part instead of sizeSuffix.
					String id = item.url + (AppConstants.isTabletXLarge && (item.s3hFlag == null || !item.s3hFlag.equals(0)) ? (AppConstants.enlargedView?"H.":"Hs.") : activity.sizeSuffix) + item.extension;
					
					// The address is the url, the size part and the extension. The preview also
					// receives previewLoadedButton and the shared popup window.
					PreviewLayout newPanel = new PreviewLayout(activity, id, item, activity.previewLoadedButton, activity.popupWindow);
					Integer oldW = sizeW, oldH = sizeH;
					// The larger background is used in the enlarged view when a preview would come
					// within dp20 of screenHeight.
					newPanel.setBackgroundResource(AppConstants.enlargedView && AppConstants.screenHeight>0 && itemWidth>AppConstants.screenHeight-AppConstants.dp20 
							? R.drawable.ic_menu_image_fone_big : R.drawable.ic_menu_image_fone);
					newPanel.setOnClickListener(new ExpandClickListener(activity,item,newPanel,oldW,oldH));
					newPanel.setOnLongClickListener(new LinkLongClickListener(activity, newPanel));
					
					// A new row starts once colum passes columnCount, and colum resets to 2
					// because this item takes slot 1. For example, with columnCount 3, items fill
					// slots 1 to 3 and the fourth item opens a new row.
					if(colum>activity.columnCount) {newRow=null;colum=2;}
					else colum++;
					
					if(newRow==null) {
						newRow = new LinearLayout(activity);
						newRow.setOrientation(LinearLayout.VERTICAL);
						newRow.setFocusable(false);
						newRow.setFocusableInTouchMode(false);
						// A single-column row fills the parent's height and centres its item. A
						// multi-column row is columnCount previews tall and aligned to the top.
						// Only rows inserted at the front are counted in addedRowsCount.
						if(activity.columnCount < 2) {
							newRow.setGravity(Gravity.CENTER_VERTICAL);
							if(rowSelected==0) {activity.panelContainer.addView(newRow, paddingLeft, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));addedRowsCount++;paddingLeft++;}
							else activity.panelContainer.addView(newRow, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
						} 
						else { 
							newRow.setGravity(Gravity.TOP);
							if(rowSelected==0) {activity.panelContainer.addView(newRow, paddingLeft++, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, sizeW*activity.columnCount));addedRowsCount++;}
							else activity.panelContainer.addView(newRow, LinearLayout.LayoutParams.WRAP_CONTENT, sizeW*activity.columnCount);
						}
					}
					
					// addView takes width then height, so the preview is sizeH wide and sizeW
					// tall.
					newRow.addView(newPanel, sizeH, sizeW);
				}	
			}	
		}
		
		// Records whether prevButton was in the strip before the rebuild, so the scroll position
		// can be corrected for its appearance or removal.
		boolean prevWasShown = activity.prevButton.getParent()!=null ? activity.prevButton.getParent().equals(activity.panelContainer) : false;
		
		activity.panelContainer.removeView(activity.nextButton); 
		activity.panelContainer.removeView(activity.prevButton); 
		
		// When prevButton newly appears at the start, the view scrolls right by its width, or by
		// dp100 while it is still unmeasured. When it was shown and is now gone, the view scrolls
		// left by the same amount.
		int scroll=0;
		// prevButton is shown only when the first placed item is not the first item of the whole
		// list.
		if(AppConstants.loadedWallpapers.size() > 0 && activity.firstLinkId != ((CounterItem) AppConstants.loadedWallpapers.get(0)).id) {
			LinearLayout.LayoutParams addButtonLayout = new LinearLayout.LayoutParams(AppConstants.dp100, LinearLayout.LayoutParams.MATCH_PARENT);
			activity.prevButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_last, 0, 0, 0);
			activity.panelContainer.addView(activity.prevButton, 0, addButtonLayout);
			scroll = prevWasShown ? 0 : (activity.prevButton.getWidth()>0?activity.prevButton.getWidth():AppConstants.dp100);
		}
		else if(prevWasShown) {
			scroll = -(activity.prevButton.getWidth()>0?activity.prevButton.getWidth():AppConstants.dp100);
		}
		if(AppConstants.loadedWallpapers.size() > 0) {
			// The next button is added unless the last placed item reports lastPage true. It is also
			// added when the window is empty but the list is not.
			if(loading.size() == 0 || loading.get(loading.size()-1).lastPage==null || !loading.get(loading.size()-1).lastPage){
				activity.nextButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_menu_next, 0);
				activity.panelContainer.addView(activity.nextButton, AppConstants.dp100, LinearLayout.LayoutParams.MATCH_PARENT);
			}
		}
		
		// Posts RefreshRunnable 350 ms later, on the calling thread's looper.
		activity.scheduleRefresh();
		activity.busy = false;
		
		// An estimate of the width of the rows inserted at the front, as their count times the
		// first dropped row's width. It is 0 when no row was dropped.
		int addedWidth = addedRowsCount*rowsToRemoveWidth;
		
		// A given linkId is handled by UpdateRunnable after 300 ms. When scrolling left, the old
		// position is kept, minus the dropped widths plus the added ones and clamped at 0. For
		// example, scrollX 2000 with 600 px dropped and 3 rows of 200 px added stays at 2000
		// before the prev-button shift.
		if(linkId!=null) {
			new Handler().postDelayed(new UpdateRunnable(activity, linkId, false), 300);
		}
		else if(scrollToLeft) {
			int position = activity.scrollView.scrollX-rowsToRemoveCount+addedWidth;
			activity.scrollView.scrollTo((position<0?0:position)+scroll, 0);
		} else {
			activity.scrollView.scrollTo(addedWidth+scroll, 0);
		}
		
		// ask for a rating after enough page loads
		SharedPreferences sharedPreferences = activity.getSharedPreferences("WALLPAPERS_SETTINGS", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor;
		boolean rate_already=sharedPreferences.getBoolean("SETT_RATE_ALREADY", false);
		// The counter goes up by one on each full rebuild until SETT_RATE_ALREADY is true. When
		// the stored value is already 35, the call shows the prompt and stores 0, so the prompt
		// appears on every 36th rebuild.
		if(!rate_already){
			int requestCount = sharedPreferences.getInt("SETT_RATING_COUNT_TIMER", 0) + 1;
			if(requestCount > 35)
			{
				// Kept in exitDialog so the lifecycle methods dismiss it. clearDialog drops the
				// reference.
				activity.exitDialog = new Dialog(activity);
				activity.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				activity.exitDialog.setContentView(R.layout.view_rating_question);
				activity.exitDialog.show();
				
				LinearLayout ve_ll_menu = (LinearLayout)activity.exitDialog.findViewById(R.id.vrq_ll_menu);
				TextView ve_tv_head = (TextView)activity.exitDialog.findViewById(R.id.vrq_tv_head);
				TextView ve_tv_question = (TextView)activity.exitDialog.findViewById(R.id.vrq_tv_question);
				
				Button ve_btn_close = (Button)activity.exitDialog.findViewById(R.id.vrq_btn_close);
				Button ve_btn_already_did = (Button)activity.exitDialog.findViewById(R.id.vrq_btn_already_did);
				Button ve_btn_rate = (Button)activity.exitDialog.findViewById(R.id.vrq_btn_rate);
				// The dialog window is dp50*8 wide.
				Utils.styleDialogWindow(activity.exitDialog.getWindow(), AppConstants.dp50*8, 0, null, ve_ll_menu, 0, 0, 0);

				
				ve_tv_question.setText(activity.getString(R.string.we_will_be_glad_if_you_will_appreciate_the_application));
				ve_btn_close.setOnClickListener(new ClearDialogClickListener(activity));
				ve_btn_already_did.setOnClickListener(new RateLaterClickListener(activity, sharedPreferences));
				ve_btn_rate.setOnClickListener(new RateAppClickListener(activity, sharedPreferences));
				
				ve_tv_head.setTextColor(Color.WHITE);
				ve_tv_question.setTextColor(Color.WHITE);
				ve_btn_already_did.setTextColor(Color.WHITE);
				ve_btn_rate.setTextColor(Color.WHITE);
				Utils.setTextSizeOf(ve_tv_head, 18);
				Utils.setTextSizeOf(ve_tv_question, 16);
				Utils.setTextSizeOf(ve_btn_already_did, 14);
				Utils.setTextSizeOf(ve_btn_rate, 14);
				
				requestCount = 0;
			}
			sharedPreferencesEditor = sharedPreferences.edit();
			sharedPreferencesEditor.putInt("SETT_RATING_COUNT_TIMER", requestCount);
			sharedPreferencesEditor.commit();
		}
		
		return true;
	}
	/**
	 * Adds 20 while progress is below 80% of the maximum, then 5, capped at the maximum. With a
	 * maximum of 100 the steps are 20, 40, 60, 80, 85, 90, 95, 100. Without a dialog, counting
	 * starts from 0.
	 */
	public static void advanceProgress(Activity_main_3 activity){
		if(activity.loadingDialog== null) return;
		
		LoadingDialog loadingDialog = activity.loadingDialog;
		Integer progress = loadingDialog.dialog != null ? loadingDialog.dialog.getProgress() : 0;
		progress += (progress>=activity.loadingDialog.getMax()*0.8 ? 5 : 20);
		progress = progress>=activity.loadingDialog.getMax() ? activity.loadingDialog.getMax() : progress;
		activity.loadingDialog.setProgressValue(progress);
	}
	/**
	 * Does nothing if the panel is already visible. Otherwise it keeps ratingLayout hidden while
	 * the background slides in from half its width to the left over 250 ms, with
	 * FadeInAnimationListener attached to the slide.
	 */
	public static void showRating(final Activity_main_3 activity){
		if(activity.isRatingVisible()) return;
		activity.ratingLayout.clearAnimation();
		activity.ratingBackgroundLayout.clearAnimation();
		activity.ratingLayout.setVisibility(View.GONE);
		
		TranslateAnimation translateAnimation = new TranslateAnimation(-activity.ratingBackgroundLayout.getWidth()/2, 0f, 0f, 0f);
		translateAnimation.setDuration(250);
		translateAnimation.setAnimationListener(new FadeInAnimationListener(activity));
		activity.ratingBackgroundLayout.startAnimation(translateAnimation);
		
		// One animation is shared by the four toolbar buttons. fillAfter keeps them at 40% opacity
		// until hideRatingPanel plays the reverse.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.4f);
		alphaAnimation.setDuration(500);
		alphaAnimation.setFillAfter(true);
		activity.reloadButton.startAnimation(alphaAnimation);
		activity.filterButton.startAnimation(alphaAnimation);
		activity.favoriteButton.startAnimation(alphaAnimation);
		activity.infoButton.startAnimation(alphaAnimation);
	}

	/**
	 * Static accessors and setters for listener classes outside this class. The clear methods
	 * ignore their second argument and return null or false, so callers can assign the result back
	 * to their own copy.
	 */
	public static LinearLayout getRatingLayout(Activity_main_3 activity) {
		return activity.ratingLayout;
	}
	public static Dialog clearDialog(Activity_main_3 activity, Dialog dialog) {
		activity.exitDialog = null;
		return null;
	}
	public static Button setFirstRunHelpButton(Activity_main_3 activity, Button button) {
		activity.firstRunHelpButton = button;
		return button;
	}
	public static Boolean clearExitFlag(Activity_main_3 activity, Boolean flag) {
		activity.exitFlag = null;
		return null;
	}
	public static void hideRating(Activity_main_3 activity) {
		activity.hideRatingPanel();
	}
	public static void requestLoading(Activity_main_3 activity, int loadType, Integer linkId, Integer likeCount, Integer continueLoadingFromLinkId, List<Integer> idsToLoad) {
		activity.startLoading(loadType, linkId, likeCount, continueLoadingFromLinkId, idsToLoad);
	}
	/**
	 * Lets an outside listener end a load, so that startLoading accepts the next one.
	 */
	public static boolean clearBusy(Activity_main_3 activity, boolean busy) {
		activity.busy = false;
		return false;
	}
	public static Button getSlideInButton(Activity_main_3 activity) {
		return activity.slideInButton;
	}
	public static LinkScrollView getScrollView(Activity_main_3 activity) {
		return activity.scrollView;
	}
	public static void refreshButtonStates(Activity_main_3 activity) {
		activity.updateButtonStates();
	}
	public static boolean isRatingShown(Activity_main_3 activity) {
		return activity.isRatingVisible();
	}
	/**
	 * A null maximum picks the plain loading indicator rather than the progress bar.
	 */
	public static void showLoading(Activity_main_3 activity) {
		activity.showProgress(null);
	}
	public static Button getTagLoadButton(Activity_main_3 activity) {
		return activity.tagLoadButton;
	}
	public static void postRefresh(Activity_main_3 activity) {
		activity.scheduleRefresh();
	}
	public static LoadingDialog getLoadingDialog(Activity_main_3 activity) {
		return activity.loadingDialog;
	}
	public static Button getPrevButton(Activity_main_3 activity) {
		return activity.prevButton;
	}
	public static Button getNextButton(Activity_main_3 activity) {
		return activity.nextButton;
	}
	public static int getFirstLinkId(Activity_main_3 activity) {
		return activity.firstLinkId;
	}
	public static int getLastLinkId(Activity_main_3 activity) {
		return activity.lastLinkId;
	}
	public static Button getNextPageButton(Activity_main_3 activity) {
		return activity.nextPageButton;
	}
	public static LinearLayout getLeftLayout(Activity_main_3 activity) {
		return activity.leftLayout;
	}
	public static void showHelp(Activity_main_3 activity) {
		activity.showHelpOverlay();
	}
	public static Button getFirstRunHelpButton(Activity_main_3 activity) {
		return activity.firstRunHelpButton;
	}
	/**
	 * Sets the progress to full and schedules the repeating dismissal task, through
	 * startProgressTimer.
	 */
	public static void completeProgress(Activity_main_3 activity) {
		activity.startProgressTimer();
	}
	public static Button getZoomInButton(Activity_main_3 activity) {
		return activity.zoomInButton;
	}
	public static RelativeLayout getBackgroundLayout(Activity_main_3 activity) {
		return activity.backgroundLayout;
	}
	public static Boolean getExitFlag(Activity_main_3 activity) {
		return activity.exitFlag;
	}
	public static Dialog getDialog(Activity_main_3 activity) {
		return activity.exitDialog;
	}
	public static String[] getMenuLabels(Activity_main_3 activity) {
		return activity.menuLabels;
	}
	public static LinearLayout getPanelContainer(Activity_main_3 activity) {
		return activity.panelContainer;
	}

	/**
	 * Starts a load unless one is running. okBtn and failBtn carry the success and error handlers.
	 * The sequence listener receives both, along with a one-element counter array and a URL
	 * builder, which persist across attempts because they are shared objects rather than copies.
	 */
	private void startLoading(final int loadType, final Integer linkId, final Integer likeCount, final Integer continueLoadingFromLinkId, final List<Integer> idsToLoad) {
		if(busy) return;
		busy = true;
		computeItemSizes();
		final Button okBtn = new Button(Activity_main_3.this);
		okBtn.setOnClickListener(new ModeClickListener(Activity_main_3.this, loadType, continueLoadingFromLinkId));
		Button failBtn = new Button(Activity_main_3.this);
		failBtn.setOnClickListener(new ErrorRetryClickListener(Activity_main_3.this, loadType, linkId, likeCount, continueLoadingFromLinkId, idsToLoad));

		try {
			// Any non-null argument picks the progress bar dialog. The list size itself is not
			// passed on by showProgress.
			if (loadType == 1
					|| loadType == 3
					|| loadType == 5
					|| loadType == 7)
				showProgress(AppConstants.loadedWallpapers.size());
			else
				showProgress(null);
			final StringBuilder  currentUrl = new StringBuilder();
			final int[] counter = new int[]{0};
			final Button attemptBtn = new Button(Activity_main_3.this);
			attemptBtn.setOnClickListener(new SequenceClickListener(Activity_main_3.this, counter, failBtn, currentUrl, loadType, linkId, likeCount, idsToLoad, okBtn, attemptBtn));
			// Starts the load chain synchronously through the listener on attemptBtn. attemptBtn
			// is passed to its own listener, so a failed attempt starts the next one.
			attemptBtn.performClick();
		} catch(Exception e){
			// If the chain cannot start, the busy flag is released, the loading dialog is driven
			// to completion, and the error handler runs with the same arguments.
			busy = false;
			startProgressTimer();
			e.printStackTrace();
			failBtn.performClick();
		}
	}
	/**
	 * The period is passed unchanged to IndexClickListener. onCreate uses 1 to 4 and 0 for all.
	 */
	private void bindIndexButton(Button button, int period) {
		button.setOnClickListener(new IndexClickListener(Activity_main_3.this, period));
	}
	/**
	 * Creates the LoadingDialog once and reuses it afterwards. The progress bar form is dp50*4
	 * wide. Errors are printed and otherwise ignored.
	 */
	private void showProgress(Integer progressMax) {
		try {
				if(loadingDialog==null) loadingDialog = new LoadingDialog();
				
				if(progressMax != null)
					loadingDialog.showDialog(Activity_main_3.this, AppConstants.dp50*4, false, true);
				else
					loadingDialog.showLoading(Activity_main_3.this);
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Sets the static itemWidth and itemHeight, in pixels, plus sizeSuffix, columnCount,
	 * AppConstants.columnCount and itemSpacing. populatePanels reads all of these, so this must run before
	 * it.
	 */
	private void computeItemSizes() {
		// Utils.detectScreenClass runs first, because the isTablet flags read below decide the
		// base sizes.
		Utils.detectScreenClass(this);
		
		itemWidth = 100; itemHeight = 150;
		if (AppConstants.enlargedView) {
			itemWidth = (AppConstants.isTabletXLarge) ? 1280 : ((AppConstants.isTabletLarge) ? 800 : ((AppConstants.isTabletSmall) ? 480 : 320));
			itemHeight = (AppConstants.isTabletXLarge) ? 1440 : ((AppConstants.isTabletLarge) ? 960 : ((AppConstants.isTabletSmall) ? 640 : 480));
			sizeSuffix = (AppConstants.isTabletXLarge)?"S3H.":(AppConstants.isTabletLarge)?"H.":(AppConstants.isTabletSmall)?"M.":"L.";
		} else {
			itemWidth = (AppConstants.isTabletXLarge) ? 400 : ((AppConstants.isTabletLarge) ? 250 : ((AppConstants.isTabletSmall) ? 150 : 100));
			itemHeight = (AppConstants.isTabletXLarge) ? 450 : ((AppConstants.isTabletLarge) ? 300 : ((AppConstants.isTabletSmall) ? 200 : 150));
			sizeSuffix = (AppConstants.isTabletXLarge)?"S3Hs.":(AppConstants.isTabletLarge)?"Hs.":(AppConstants.isTabletSmall)?"Ms.":"Ls.";
		}
		
		// The base sizes are in dp and scaled down by 1.7. A phone outside the enlarged view goes from
		// 100×150 to 58×88 before dp-to-px conversion.
		itemWidth = (int)(itemWidth/1.7);
		itemHeight = (int)(itemHeight/1.7);
		
		itemWidth = (int) Utils.dpToPx(itemWidth, this);
		itemHeight = (int) Utils.dpToPx(itemHeight, this);
		// Counts how many items fit along screenHeight and then adjusts their size. The first try
		// widens each item by its share of the leftover rest. If that changes the size by 30% or
		// more, the second try narrows it by its share of the gap (itemWidth - rest). If neither
		// ratio lands strictly between 0.7 and 1.3, the size is left as it is.
		int columns = AppConstants.screenHeight / itemWidth;
		if (columns > 0) {
			// stretch or shrink items so the columns fill the screen
			int rest = AppConstants.screenHeight % itemWidth;
			// For example, with itemWidth 120 px, itemHeight 180, screenHeight 720 and dp10 20:
			// there are 6 columns, rest is 0 and the ratio is 100/120 ≈ 0.83, so the size becomes
			// 100×150.
			double ratio = (double) (itemWidth + rest / columns - AppConstants.dp10) / itemWidth;
			if (ratio <= 0.7 || ratio >= 1.3) {
				int missing = itemWidth - rest;
				ratio = (double) (itemWidth - missing / columns - AppConstants.dp10) / itemWidth;
			}

			if (ratio > 0.7 && ratio < 1.3){
				itemWidth = (int)(itemWidth * ratio);
				itemHeight = (int)(itemHeight * ratio);
			}
		}
		// Shrinks both sides by the same ratio so that one item fits inside the screen, with
		// itemWidth kept within screenHeight and itemHeight within screenWidth.
		if (itemWidth > AppConstants.screenHeight || itemHeight > AppConstants.screenWidth) {
			double ratio;
			if (itemWidth > AppConstants.screenHeight) {
				ratio = (double) AppConstants.screenHeight / itemWidth;
				itemWidth = (int)(itemWidth * ratio);
				itemHeight = (int)(itemHeight * ratio);
			}
			if (itemHeight > AppConstants.screenWidth) {
				ratio = (double) AppConstants.screenWidth / itemHeight;
				itemWidth = (int)(itemWidth * ratio);
				itemHeight = (int)(itemHeight * ratio);
			}
		}
		// At least one column, and exactly one in the enlarged view. For the example above, 720/(100+20)
		// gives 6 columns and itemSpacing 48.
		columnCount = AppConstants.screenHeight / (itemWidth+AppConstants.dp10);
		columnCount = columnCount<=0 ? 1 : columnCount;
		columnCount = AppConstants.enlargedView ? 1 : columnCount; 
		// AppConstants.columnCount always mirrors the field, and itemSpacing is eight times it.
		AppConstants.itemSpacing = (AppConstants.columnCount = columnCount)*8;
	}
	private void scheduleRefresh(){
		// A new Handler is created on each call, so the runnable is posted to the calling thread's
		// looper.
		new Handler().postDelayed(new RefreshRunnable(Activity_main_3.this), 350);
	}
	
	/**
	 * Builds a full-screen overlay on backgroundLayout: a shaded area offset by the reload
	 * button's width, five hint labels lined up with the toolbar buttons, and an arrow button
	 * three quarters of the way down. SETT_SHOW_INFO is set to 1 at the end whether or not the
	 * overlay was built.
	 */
	private void showHelpOverlay() {
		firstRunHelpButton = null;
		overlayButton = new Button(this);
	
		DialogHelper dialogHelper = new DialogHelper();
		RelativeLayout background = backgroundLayout;
		Button info = infoButton;
		Button favorite = favoriteButton;
		Button rating = ratingButton;
		Button filter = filterButton;
		Button reload = reloadButton;
		Button overlay = overlayButton;
		// overlay was just created, so this check in effect tests only the toolbar buttons.
		if (overlay != null && info != null && favorite != null && rating != null && filter != null && reload != null) {
			RelativeLayout overlayLayout = new RelativeLayout(this);
			overlayLayout.setOnTouchListener(new DialogTouchListener(dialogHelper));
			overlayLayout.setOnClickListener(new DialogButtonClickListener(dialogHelper, overlay));
			LinearLayout shadeHolder = new LinearLayout(this);
			shadeHolder.setOrientation(LinearLayout.HORIZONTAL);
			// getWidth returns 0 before the first layout pass, in which case the shade starts at
			// the left edge.
			shadeHolder.setPadding(reload.getWidth(), 0, 0, 0);
			LinearLayout shade = new LinearLayout(this);
			shade.setOrientation(LinearLayout.HORIZONTAL);
			shade.setBackgroundColor(getResources().getColor(R.color.color_background_info));
			shade.setPadding(AppConstants.dp50, 0, 0, 0);
			
			// hint labels placed beside the toolbar buttons
			TextView settingsText = new TextView(this);
			settingsText.setText(Utils.getStringRes(this, R.string.settings));
			settingsText.setTextColor(Color.WHITE);
			settingsText.setTextSize(18f);
			Integer[] infoLocation = Utils.getViewLocation(info, null);
			LinearLayout settingsHint = new LinearLayout(this);
			settingsHint.setOrientation(LinearLayout.HORIZONTAL);
			// Each hint is pushed down to the second value from Utils.getViewLocation for its
			// button, corrected by hintShiftDown minus hintShiftUp.
			settingsHint.setPadding(AppConstants.dp50 + AppConstants.dp10, infoLocation[1] + AppConstants.hintShiftDown - AppConstants.hintShiftUp, 0, 0);
			LinearLayout settingsRow = new LinearLayout(this);
			settingsRow.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView favoriteText = new TextView(this);
			favoriteText.setText(Utils.getStringRes(this, R.string.favorite_pictures));
			favoriteText.setTextColor(Color.WHITE);
			favoriteText.setTextSize(18f);
			Integer[] favoriteLocation = Utils.getViewLocation(favorite, null);
			LinearLayout favoriteHint = new LinearLayout(this);
			favoriteHint.setOrientation(LinearLayout.HORIZONTAL);
			favoriteHint.setPadding(AppConstants.dp50 + AppConstants.dp10, favoriteLocation[1] + AppConstants.hintShiftDown - AppConstants.hintShiftUp, 0, 0);
			LinearLayout favoriteRow = new LinearLayout(this);
			favoriteRow.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView popularText = new TextView(this);
			popularText.setText(Utils.getStringRes(this, R.string.popular_pictures));
			popularText.setTextColor(Color.WHITE);
			popularText.setTextSize(18f);
			Integer[] ratingLocation = Utils.getViewLocation(rating, null);
			LinearLayout popularHint = new LinearLayout(this);
			popularHint.setOrientation(LinearLayout.HORIZONTAL);
			popularHint.setPadding(AppConstants.dp50 + AppConstants.dp10, ratingLocation[1] + AppConstants.hintShiftDown - AppConstants.hintShiftUp, 0, 0);
			LinearLayout popularRow = new LinearLayout(this);
			popularRow.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView searchText = new TextView(this);
			searchText.setText(Utils.getStringRes(this, R.string.search));
			searchText.setTextColor(Color.WHITE);
			searchText.setTextSize(18f);
			Integer[] filterLocation = Utils.getViewLocation(filter, null);
			LinearLayout searchHint = new LinearLayout(this);
			searchHint.setOrientation(LinearLayout.HORIZONTAL);
			searchHint.setPadding(AppConstants.dp50 + AppConstants.dp10, filterLocation[1] + AppConstants.hintShiftDown - AppConstants.hintShiftUp, 0, 0);
			LinearLayout searchRow = new LinearLayout(this);
			searchRow.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView lastText = new TextView(this);
			lastText.setText(Utils.getStringRes(this, R.string.last_pictures));
			lastText.setTextColor(Color.WHITE);
			lastText.setTextSize(18f);
			Integer[] reloadLocation = Utils.getViewLocation(reload, null);
			LinearLayout lastHint = new LinearLayout(this);
			lastHint.setOrientation(LinearLayout.HORIZONTAL);
			lastHint.setPadding(AppConstants.dp50 + AppConstants.dp10, reloadLocation[1] + AppConstants.hintShiftDown - AppConstants.hintShiftUp, 0, 0);
			LinearLayout lastRow = new LinearLayout(this);
			lastRow.setOrientation(LinearLayout.HORIZONTAL);
			
			LinearLayout arrowHolder = new LinearLayout(this);
			arrowHolder.setOrientation(LinearLayout.HORIZONTAL);
			// The arrow row starts at three quarters of screenHeight and is half of screenWidth
			// wide.
			arrowHolder.setPadding(0, AppConstants.screenHeight * 3 / 4, 0, 0);
			LinearLayout arrowRow = new LinearLayout(this);
			arrowRow.setOrientation(LinearLayout.HORIZONTAL);
			arrowRow.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			overlay.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_menu_arrow_right_white);
			overlay.setBackgroundResource(R.drawable.style_button_0);
			overlay.setOnClickListener(new HintOverlayClickListener(dialogHelper, overlayLayout, arrowRow, overlay, background, this));
			arrowRow.addView(overlay, AppConstants.screenWidth / 2, AppConstants.dp50);
			arrowHolder.addView(arrowRow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			shadeHolder.addView(shade, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			overlayLayout.addView(shadeHolder, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			settingsRow.addView(settingsText);
			settingsHint.addView(settingsRow);
			overlayLayout.addView(settingsHint);
			favoriteRow.addView(favoriteText);
			favoriteHint.addView(favoriteRow);
			overlayLayout.addView(favoriteHint);
			popularRow.addView(popularText);
			popularHint.addView(popularRow);
			overlayLayout.addView(popularHint);
			searchRow.addView(searchText);
			searchHint.addView(searchRow);
			overlayLayout.addView(searchHint);
			lastRow.addView(lastText);
			lastHint.addView(lastRow);
			overlayLayout.addView(lastHint);
			overlayLayout.addView(arrowHolder, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Added last, after every hint, so the overlay is drawn above the strip and the
			// toolbar.
			background.addView(overlayLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			overlayLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
			Utils.setTextSizeOf(lastText, 18);
			Utils.setTextSizeOf(favoriteText, 18);
			Utils.setTextSizeOf(popularText, 18);
			Utils.setTextSizeOf(settingsText, 18);
			Utils.setTextSizeOf(searchText, 18);
			// After the arrow button has layout parameters, its height grows by dp10 on large
			// screens, with a dp5 bottom padding.
			if (overlay.getLayoutParams() != null && overlay.getLayoutParams() instanceof LinearLayout.LayoutParams) {
				((LinearLayout.LayoutParams) overlay.getLayoutParams()).height = AppConstants.dp50 + (Utils.isLargeScreen() ? AppConstants.dp10 : 0);
				overlay.setPadding(0, 0, 0, AppConstants.dp5);
			}
		}
		SharedPreferences sharedPreferences = getSharedPreferences("WALLPAPERS_SETTINGS", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor;
		sharedPreferencesEditor = sharedPreferences.edit();
		// The key is removed and committed, then set to 1 and committed again, so the stored value
		// ends as 1.
		sharedPreferencesEditor.remove("SETT_SHOW_INFO");
		sharedPreferencesEditor.commit();
		sharedPreferencesEditor.putInt("SETT_SHOW_INFO", 1);
		sharedPreferencesEditor.commit();
	}
	/**
	 * Also re-reads the screen size. The rating icon shows the period in ratingPeriod (1 for
	 * 24h, 2 for 7d, 3 for 30d, 4 for 366d, anything else for all). It uses the "selected" variant
	 * only in rating mode. listKind 3 highlights favorites and 2 highlights the filter.
	 */
	private void updateButtonStates() {
		Utils.readScreenSize(this);
		
		boolean isRatingMode = (AppConstants.listKind == 1);
		
		int c = AppConstants.ratingPeriod;
		int img = ((c == 1) ? (isRatingMode ? R.drawable.stats_bar_chart_white_select_24h : R.drawable.stats_bar_chart_white)
				: ((c == 2) ? (isRatingMode ? R.drawable.stats_bar_chart_white_select_7d : R.drawable.stats_bar_chart_white)
				: ((c == 3) ? (isRatingMode ? R.drawable.stats_bar_chart_white_select_30d : R.drawable.stats_bar_chart_white)
				: ((c == 4) ? (isRatingMode ? R.drawable.stats_bar_chart_white_select_366d : R.drawable.stats_bar_chart_white)
				: (isRatingMode ? R.drawable.stats_bar_chart_white_select_all : R.drawable.stats_bar_chart_white)))));
		
		// Every button is first reset to the default background and plain icons. The mode icon
		// applied below therefore replaces any earlier highlight.
		ratingButton.setBackgroundResource(R.drawable.style_button_0);
		rating24hButton.setBackgroundResource(R.drawable.style_button_0);
		rating7dButton.setBackgroundResource(R.drawable.style_button_0);
		rating30dButton.setBackgroundResource(R.drawable.style_button_0);
		rating366dButton.setBackgroundResource(R.drawable.style_button_0);
		ratingAllButton.setBackgroundResource(R.drawable.style_button_0);
		
		ratingButton.setCompoundDrawablesWithIntrinsicBounds(img, 0, 0, 0);
		favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu_heart, 0, 0);
		filterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_filter_white, 0, 0, 0);
		reloadButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu_refresh_white, 0, 0);
		
		reloadButton.setBackgroundResource(R.drawable.style_button_0);
		
		infoButton.setBackgroundResource(R.drawable.style_button_0);
		favoriteButton.setBackgroundResource(R.drawable.style_button_0);
		filterButton.setBackgroundResource(R.drawable.style_button_0);

		if (AppConstants.listKind == 3)
			favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu_heart_selected, 0, 0);
		else if (AppConstants.listKind == 2)
			filterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_filter_white_select, 0, 0, 0);
		
		// Every toolbar and rating button gets the same top and bottom padding of three
		// paddingUnits.
		int p = AppConstants.paddingUnit*3;
		infoButton.setPadding(0, p, 0, p);
		
		reloadButton.setPadding(0, p, 0, p);
		
		ratingButton.setPadding(0, p, 0, p);
		rating24hButton.setPadding(0, p, 0, p);
		rating7dButton.setPadding(0, p, 0, p);
		rating30dButton.setPadding(0, p, 0, p);
		rating366dButton.setPadding(0, p, 0, p);
		ratingAllButton.setPadding(0, p, 0, p);
		
		favoriteButton.setPadding(0, p, 0, p);
		filterButton.setPadding(0, p, 0, p);
	}
	private boolean isRatingVisible() {
		return ratingLayout.getVisibility() == View.VISIBLE;
	}
	/**
	 * The reverse of showRating. It does nothing when the panel is already hidden.
	 */
	private void hideRatingPanel() {
		if(!isRatingVisible()) return;
		ratingLayout.clearAnimation();
		ratingBackgroundLayout.clearAnimation();

		Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		fadeOutAnimation.setDuration(200);
		ratingLayout.startAnimation(fadeOutAnimation);
		// Visibility becomes GONE at once, while the fade-out is started on the same view.
		ratingLayout.setVisibility(View.GONE);

		TranslateAnimation translateAnimation = new TranslateAnimation(0f, -ratingBackgroundLayout.getWidth()/2, 0f, 0f);
		translateAnimation.setDuration(250);
		translateAnimation.setInterpolator(new AccelerateInterpolator(1));
		ratingBackgroundLayout.startAnimation(translateAnimation);
		
		// Reverses showRating's dimming. fillAfter keeps the four buttons at full opacity
		// afterwards.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 1f);
		alphaAnimation.setDuration(500);
		alphaAnimation.setFillAfter(true);
		reloadButton.startAnimation(alphaAnimation);
		filterButton.startAnimation(alphaAnimation);
		favoriteButton.startAnimation(alphaAnimation);
		infoButton.startAnimation(alphaAnimation);
	}
	
	
	/**
	 * Builds the long-press menu as a ListView over menuLabels, whose item clicks go to
	 * ActionItemClickListener. The popup takes focus and is dp50*4 wide, or dp50*5 on large
	 * screens.
	 */
	public final DialogPopupWindow createPopupWindow() {
		DialogPopupWindow popupWindow = new DialogPopupWindow(this);
		View layout = new ListView(this);
		 
		((ListView)layout).setAdapter(new ActionMenuAdapter(this, this,android.R.layout.simple_list_item_1, menuLabels));
		((ListView)layout).setOnItemClickListener(new ActionItemClickListener(this));
		 
		popupWindow.setFocusable(true);
		// The popup is wider when Utils.isLargeScreen() is true.
		popupWindow.setWidth(Utils.isLargeScreen() ? AppConstants.dp50*5 : AppConstants.dp50*4);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(layout);
		 
		return popupWindow;
	}
	
	/**
	 * Builds the screen in dependency order. Dimensions are set before sizes are used, menuLabels
	 * is filled before createPopupWindow reads it, and the buttons exist before LinkScrollView is
	 * built with them. updateButtonStates runs last because it touches every toolbar button. The
	 * first load is started by StartupRunnable 250 ms after the loading indicator appears.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main3);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		SharedPreferences sharedPreferences = getSharedPreferences("WALLPAPERS_SETTINGS", Context.MODE_PRIVATE);
		sharedPreferences.getBoolean("remove_ad", false);

		Utils.initDimensions(this);
		refreshButton = new Button(this);
		nextPageButton = new Button(this);
		slideOutButton = new Button(this);
		slideInButton = new Button(this);
		
		reloadButton = (Button) findViewById(R.id.m3_btn_reload);
		infoButton = (Button) findViewById(R.id.m3_btn_info);
		

		ratingButton = (Button) findViewById(R.id.m3_btn_rating);
		
		favoriteButton = (Button) findViewById(R.id.m3_btn_favorite);
		filterButton = (Button) findViewById(R.id.m3_btn_filter);
		
		tagLoadButton = new Button(this);

		zoomInButton = new Button(this);

		zoomOutButton = new Button(this);
		
		nextButton = new Button(this);
		prevButton = new Button(this);
		
		backgroundLayout = (RelativeLayout) findViewById(R.id.m3_rl_fone);
		
		panelContainer = new LinearLayout(this);
		scrollView = new LinkScrollView(this, prevButton, nextButton, zoomInButton, zoomOutButton, slideInButton, slideOutButton);
		leftLayout = (LinearLayout) findViewById(R.id.m3_ll_left);

		ratingLayout = (LinearLayout) findViewById(R.id.m3_ll_rating);
		ratingBackgroundLayout = (LinearLayout) findViewById(R.id.m3_ll_rating_fone);

		rating24hButton = (Button) findViewById(R.id.m3_btn_rating_24h);
		rating7dButton = (Button) findViewById(R.id.m3_btn_rating_7d);
		rating30dButton = (Button) findViewById(R.id.m3_btn_rating_30d);
		rating366dButton = (Button) findViewById(R.id.m3_btn_rating_366d);
		ratingAllButton = (Button) findViewById(R.id.m3_btn_rating_all);
		
		previewLoadedButton = new Button(this);
		// The label order here defines the order of the popup menu items.
		int[] ids = new int[]{R.string.like, R.string.download, R.string.share, R.string.info};
		menuLabels = new String[ids.length];
		for (int i=0, size=menuLabels.length; i<size; i++) menuLabels[i] = getString(ids[i]);
		popupWindow = createPopupWindow();
		
		zoomInButton.setOnClickListener(new MainToggleClickListener(Activity_main_3.this));
		zoomOutButton.setOnClickListener(new ResumeClickListener(Activity_main_3.this));
		

		
		scrollView.setScrollbarFadingEnabled(true);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		panelContainer.setOrientation(LinearLayout.HORIZONTAL);
		panelContainer.setGravity(Gravity.CENTER_VERTICAL);
		
		reloadButton.setOnClickListener(new ResetSearchClickListener(Activity_main_3.this));
		ratingButton.setOnClickListener(new ToggleClickListener(Activity_main_3.this));
		// The periods match the ratingPeriod values used in updateButtonStates.
		bindIndexButton(rating24hButton, 1);
		bindIndexButton(rating7dButton, 2);
		bindIndexButton(rating30dButton, 3);
		bindIndexButton(rating366dButton, 4);
		bindIndexButton(ratingAllButton, 0);
		{
			Date date = new Date();
			if(date.getTime() < 1456790400000L) rating30dButton.setVisibility(View.GONE);
			if(date.getTime() < 1459468800000L) rating366dButton.setVisibility(View.GONE);
		}
		
		favoriteButton.setOnClickListener(new ModeThreeClickListener(Activity_main_3.this));
		filterButton.setOnClickListener(new OpenTagsClickListener(Activity_main_3.this));
		
		tagLoadButton.setOnClickListener(new ModeTwoClickListener(Activity_main_3.this));
		// A screen built again, as after turning the device, takes the pick of a tags or link
		// info screen that is still open.
		TagsActivity.autoClickButton = tagLoadButton;
		LinkInfoActivity.sharedButton = tagLoadButton;
		nextPageButton.setOnClickListener(new NextItemClickListener(Activity_main_3.this));
		refreshButton.setOnClickListener(new ScheduleRefreshClickListener(Activity_main_3.this));
		
		infoButton.setOnClickListener(new InfoButtonClickListener(Activity_main_3.this));
		previewLoadedButton.setOnClickListener(new ProgressStepClickListener(Activity_main_3.this));
		
		// One hidden button shared by the prev and next listeners.
		Button buttonTagRemove = new Button(this);buttonTagRemove.setOnClickListener(new ClearTagClickListener(Activity_main_3.this));
		
		// prev and next have an empty background and no click sound.
		prevButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_last, 0, 0, 0);
		prevButton.setSoundEffectsEnabled(false);
		prevButton.setBackgroundResource(R.drawable.empty);
		prevButton.setOnClickListener(new ButtonTagClickListener(Activity_main_3.this, buttonTagRemove));
		nextButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_menu_next, 0);
		nextButton.setSoundEffectsEnabled(false);
		nextButton.setBackgroundResource(R.drawable.empty);
		nextButton.setOnClickListener(new AltButtonTagClickListener(Activity_main_3.this, buttonTagRemove));
		
		slideOutButton.setOnClickListener(new SlideOutClickListener(Activity_main_3.this));
		slideInButton.setOnClickListener(new SlideInClickListener(Activity_main_3.this));

		panelContainer.setOnClickListener(new HideRatingClickListener(Activity_main_3.this));
		
		// Index 0 puts the scroll view beneath the other children of backgroundLayout, so the
		// toolbar and rating panel are drawn over the strip.
		RelativeLayout.LayoutParams scrollLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		scrollView.addView(panelContainer, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		backgroundLayout.addView(scrollView, 0, scrollLayout);
		
		// The plain loading indicator is shown until the load started by StartupRunnable finishes.
		showProgress(null);
		new Handler().postDelayed(new StartupRunnable(this), 250);
		leftLayout.setBackgroundColor(AppConstants.overlayColor);
		ratingLayout.setBackgroundColor(AppConstants.overlayColor);
		
		updateButtonStates();
	}
	@Override
	protected void onDestroy() {
		// The centre link is recorded before the panels are cleared; clearing first would leave no
		// preview to read it from.
		Integer lastLinkId = PanelManager.getCenterLinkId(scrollView);
		LinkScrollView.showLinkTracked(this, lastLinkId, true);
		if(panelContainer != null) PanelManager.clearAllPanels(panelContainer);
		// The timer serves this activity's strip, so a new main screen starts its own.
		PanelManager.stopTimer();
		super.onDestroy();
		// Drives any loading dialog to completion after the activity is destroyed.
		startProgressTimer();

		if (exitDialog!=null) exitDialog.dismiss();
		DialogHelper.dismissDialog();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With the Integer tag 1, the overlay reference is dropped and Back moves on to the
			// next layer. Otherwise Back clicks the overlay's arrow and stops there.
			if (overlayButton!=null) {
				if (overlayButton.getTag()!=null && 
						overlayButton.getTag() instanceof Integer && 
						((Integer)overlayButton.getTag()).equals(1)) {
							overlayButton = null;
				}
				else {
					overlayButton.performClick();
					return false;
				}
			}
			// Back closes the first open layer, in this order: overlay, rating panel, enlarged
			// view, and only then the exit dialog.
			if(isRatingVisible()) {
				hideRatingPanel();
				return false;
			}
			
			if(AppConstants.enlargedView) {
				if(zoomOutButton!=null) zoomOutButton.performClick();
				return false;
			}
			
			Button signOut = new Button(Activity_main_3.this);signOut.setOnClickListener(new FinishClickListener(Activity_main_3.this));
			Button finishBtn = new Button(Activity_main_3.this);finishBtn.setOnClickListener(new CloseActivityClickListener(Activity_main_3.this));
			// Marks that the exit dialog is showing. clearExitFlag resets it.
			exitFlag = true;
			
			
			exitDialog = new Dialog(this);
			exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			exitDialog.setContentView(R.layout.view_exit);
			exitDialog.show();
			// The layout is set after show, so that the window exists. The dialog is dp100*4 wide
			// and uses its own background drawable.
			exitDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			Utils.styleDialogWindow(exitDialog.getWindow(), AppConstants.dp100*4, 0, null, null, 0, 0, R.drawable.btn_fone_9_dialog_2);
			// Key presses inside the dialog go to BackKeyListener, not to this method.
			exitDialog.setOnKeyListener(new BackKeyListener(this));

			TextView ve_tv_question = (TextView) exitDialog.findViewById(R.id.ve_tv_question);
			ve_tv_question.setText(getString(R.string.do_you_really_want_to_exit));
			TextView ve_tv_question_bottom = (TextView) exitDialog.findViewById(R.id.ve_tv_question_bottom);
			ve_tv_question_bottom.setText(getString(R.string.click_back_twice_to_exit));
			
			Button ve_btn_ok = (Button) exitDialog.findViewById(R.id.ve_btn_ok);
			ve_btn_ok.setOnClickListener(new DismissAndFinishClickListener(Activity_main_3.this));
			Button ve_btn_cancel = (Button) exitDialog.findViewById(R.id.ve_btn_cancel);
			ve_btn_cancel.setOnClickListener(new DismissDialogClickListener(Activity_main_3.this));
			
			Utils.setTextSizeOf(ve_tv_question, 16);
			Utils.setTextSizeOf(ve_tv_question_bottom, 12);

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPause(){ 
		super.onPause();
		// The dialogs are dismissed so they do not outlive the visible window.
		if (exitDialog!=null) exitDialog.dismiss();
		DialogHelper.dismissDialog();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Language and dimensions are reloaded before the labels, ratings and buttons are rebuilt
		// from them.
		Utils.loadLanguageSetting(this);
		Utils.initDimensions(this);
		
		int[] ids = new int[]{R.string.like, R.string.download, R.string.share, R.string.info};
		menuLabels = new String[ids.length];
		for (int i=0, size=menuLabels.length; i<size; i++) menuLabels[i] = getString(ids[i]);
		RatingStore.loadRatings(this);
		updateButtonStates();
		// The panel timer is started on every resume and stopped in onDestroy.
		PanelManager.startTimer(this, scrollView);

		SharedPreferences sharedPreferences = getSharedPreferences("WALLPAPERS_SETTINGS", Context.MODE_PRIVATE);
		// The gear icon shows its "new" variant until SETT_SHOW_NEW_FUNCTION_1 is true, and only
		// while no tags are loaded.
		infoButton.setCompoundDrawablesWithIntrinsicBounds((!sharedPreferences.getBoolean("SETT_SHOW_NEW_FUNCTION_1", false) && (AppConstants.loadedTags==null || AppConstants.loadedTags.size()==0) ? R.drawable.ic_menu_gear_white_new : R.drawable.ic_menu_gear_white), 0, 0, 0);
		sharedPreferences.getBoolean("remove_ad", false);
		
		if (secondDialogLayout!=null) secondDialogLayout.setVisibility(View.GONE);
		if (firstDialogLayout!=null) firstDialogLayout.setVisibility(View.GONE);
		if (overlayHolder!=null){
			overlayHolder = null;
		}

		// Scrolls back to the saved link first, then refreshes the heart icons of the previews
		// around it.
		Integer lastLinkId = LastLinkPrefs.getLastLinkId(this);
		LinkScrollView.showLink(this, lastLinkId);
		PanelManager.updateHeartIcons(this, lastLinkId, panelContainer, AppConstants.loadedWallpapers);
		// The value 2 reopens the help overlay. showHelpOverlay then stores 1.
		if(getSharedPreferences("WALLPAPERS_SETTINGS", Context.MODE_PRIVATE).getInt("SETT_SHOW_INFO", 0)==2) showHelpOverlay();
		// Fires the slide-in action on each resume.
		if(slideInButton != null) slideInButton.performClick();

		// Errors while setting up ads or billing are printed and do not stop the resume.
		try{
			adManager = new AdManager(this, AppConstants.publicKeys[0]);
			new BillingManager(this, adManager, 0, null, null, null);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Drives any loading dialog left from before to completion.
		startProgressTimer();
	}
	@Override
	public void onStart(){
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Finishes the loading dialog and closes the other dialogs when the screen is no longer
		// visible.
		startProgressTimer();
		if (exitDialog!=null) exitDialog.dismiss();
		DialogHelper.dismissDialog();
	}
	/**
	 * Does nothing before the loading dialog exists. Each call sets progress to 100 and starts a
	 * new Timer that runs DismissLoadingTask every 250 ms after a 250 ms delay.
	 */
	private void startProgressTimer() {
		if(loadingDialog==null) return; 
		
		loadingDialog.setProgressValue(100);
		Timer timer = new Timer();
		// Runs on a new Timer thread, created by each call.
		timer.schedule(new DismissLoadingTask(this), 250, 250);
	}
	
}
