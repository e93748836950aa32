/*
 * Shows the number, rating, like state and linked tag images of the wallpaper whose id is in the
 * static linkId, in a fullscreen window styled as a dialog. linkId must be set before the activity
 * starts. onCreate looks that wallpaper up in AppConstants.loadedWallpapers, adds a small progress
 * bar and starts FetchLinkClickListener by clicking an unattached button. The static showTags
 * resolves up to six tag ids against AppConstants.loadedTags, orders them and removes duplicates,
 * appends one LinkItemView per tag and starts a ClickTask for their images. Outside code reaches
 * the private views through the static getters.
 */
package wallpapers.backgrounds.lite;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app1.boas.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.CounterItem;
import unnamed.FavoriteHelper;
import unnamed.FetchLinkClickListener;
import unnamed.ItemLists;
import unnamed.ItemLookup;
import unnamed.LikeState;
import unnamed.LinkItem;
import unnamed.LinkItemView;
import unnamed.LoadLinkTagImagesClickListener;
import unnamed.LoadingDialog;
import unnamed.RatingClickListener;
import unnamed.RemoveViewClickListener;
import unnamed.ResultClickListener;
import unnamed.ServerErrorClickListener;
import unnamed.ClickTask;
import unnamed.Utils;

public class LinkInfoActivity extends Activity {
    /**
     * Static id that onCreate reads for the like state, the number label and the wallpaper lookup;
     * a null value leaves the number label empty.
     */
    public static Integer linkId;
    private LinearLayout backgroundLayout;
    public static Button sharedButton;
    private LinearLayout listLayout;
    private TextView ratingText;
    private TextView idText;
    private Button ratingButton;
    private LoadingDialog loadingDialog;
    /**
     * Both are set to dp50 in onCreate and passed to each LinkItemView in showTags, so showTags
     * depends on onCreate having run.
     */
    private int itemWidth;
    private int itemHeight;
    private ProgressBar progressBar;
    /**
     * File-name prefix for the screen class, chosen once in onCreate and spliced into each tag
     * image path by showTags.
     */
    private String tagPrefix;

    /*! Called to release loading dialog. */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /*! Called to get progress bar object. */
    public static ProgressBar getProgressBar(LinkInfoActivity object) {
        return object.progressBar;
    }

    /*! Called to get rating text. */
    public static TextView getRatingText(LinkInfoActivity object) {
        return object.ratingText;
    }

    /*! Called to get list layout. */
    public static LinearLayout getListLayout(LinkInfoActivity object) {
        return object.listLayout;
    }

    /*! Called to show the items linked to a source item. */
    public static void showTags(LinkInfoActivity info, CounterItem sourceLink) {
        // A null sourceLink leaves the screen untouched. If loadedTags is null the list stays
        // empty, but the rating is still shown and the image task still starts.
        if (sourceLink != null) {
            List sourceItems = AppConstants.loadedTags;
            List items = null;
            if (sourceLink != null && sourceItems != null) {
                items = new ArrayList();
                LinkItem link = null;
                // A tag id of 0 or below marks an empty slot and is skipped, as is any id not
                // found in loadedTags, so the list holds zero to six items in slot order.
                if (sourceLink.tagId1 > 0) {
                    link = ItemLists.findById(Integer.valueOf(sourceLink.tagId1), sourceItems);
                    if (link != null) {
                        items.add(link);
                    }
                }
                if (sourceLink.tagId2 > 0) {
                    link = ItemLists.findById(Integer.valueOf(sourceLink.tagId2), sourceItems);
                    if (link != null) {
                        items.add(link);
                    }
                }
                if (sourceLink.tagId3 > 0) {
                    link = ItemLists.findById(Integer.valueOf(sourceLink.tagId3), sourceItems);
                    if (link != null) {
                        items.add(link);
                    }
                }
                if (sourceLink.tagId4 > 0) {
                    link = ItemLists.findById(Integer.valueOf(sourceLink.tagId4), sourceItems);
                    if (link != null) {
                        items.add(link);
                    }
                }
                if (sourceLink.tagId5 > 0) {
                    link = ItemLists.findById(Integer.valueOf(sourceLink.tagId5), sourceItems);
                    if (link != null) {
                        items.add(link);
                    }
                }
                if (sourceLink.tagId6 > 0) {
                    link = ItemLists.findById(Integer.valueOf(sourceLink.tagId6), sourceItems);
                    if (link != null) {
                        items.add(link);
                    }
                }
            }
            if (items == null) {
                items = new ArrayList();
            }
            // Each parentless item (parentId 0 or less) is followed by the remaining items whose
            // parentId equals its id. Items whose parent is not listed go last, in their original
            // order. Example: A(id 12, parent 1), B(id 3, parent 0), C(id 31, parent 3) gives B,
            // C, A.
            List orderedItems = new ArrayList();
            // Only one level is grouped; a child's own children are not pulled in after it.
            // Example: adding D(id 40, parent 31) to the example above gives B, C, A, D, because C
            // is not parentless. Removing the item and stepping i back keeps the scan on the
            // element that shifted into slot i.
            for (int i = 0; i < items.size(); i++) {
                LinkItem item = (LinkItem) items.get(i);
                if (item.parentId > 0) {
                    continue;
                }
                orderedItems.add(item);
                items.remove(i);
                i--;
                // The child scan restarts at 0 over the remaining items, and j steps back after
                // each removal so no shifted element is skipped.
                for (int j = 0; j < items.size(); j++) {
                    LinkItem testItem = (LinkItem) items.get(j);
                    if (testItem.parentId > 0 && testItem.parentId == item.id) {
                        orderedItems.add(testItem);
                        items.remove(j);
                        j--;
                    }
                }
            }
            orderedItems.addAll(items);
            // Keeps the first item with each id and removes later ones. This is needed because two
            // slots holding the same tag id both survive the grouping: with tagId1 and tagId4 both
            // 7, tag 7 would otherwise show twice.
            for (int i = 0; i < orderedItems.size(); i++) {
                LinkItem item = (LinkItem) orderedItems.get(i);
                for (int j = i + 1; j < orderedItems.size(); j++) {
                    LinkItem testItem = (LinkItem) orderedItems.get(j);
                    if (item.id == testItem.id) {
                        orderedItems.remove(j);
                        j--;
                    }
                }
            }
            List itemViews = new ArrayList();
            int rating = 0;
            // A count of 0 or less is shown as 0.
            if (sourceLink != null && sourceLink.count > 0) {
                rating = sourceLink.count;
            }
            info.ratingText.setText(Utils.getStringRes(info, R.string.ratings) + ": " + rating);
            for (Object itemObj : orderedItems) {
                LinkItem link = (LinkItem) itemObj;
                String sizePrefix = info.tagPrefix;
                // Extra-large tablets use the "H." prefix unless s3hFlag equals 0.
                if (AppConstants.isTabletXLarge && (link.s3hFlag == null || !link.s3hFlag.equals(0))) {
                    sizePrefix = "H.";
                }
                // The path is the url, the prefix and the extension joined with no separator; for
                // example, url "t/9_", prefix "M." and extension "png" give "t/9_M.png".
                String imagePath = link.url + sizePrefix + link.extension;
                // Height and width are passed in that order, both dp50, and the last argument is
                // false only on a small phone.
                LinkItemView itemView = new LinkItemView(info, link, imagePath, info.itemHeight, info.itemWidth, !AppConstants.isPhoneSmall);
                itemView.applyTagStyle(false);
                itemView.setOnClickListener(new ResultClickListener(info, link));
                int padding = AppConstants.dp5;
                itemView.setPadding(padding, padding, padding, padding);
                // Views are appended after whatever listLayout already holds, such as the progress
                // bar added in onCreate.
                info.listLayout.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemViews.add(itemView);
            }
            // buttonRun is never laid out; it only carries the image-loading listener for the
            // collected views and is handed to ClickTask. A failure to start the task is printed
            // and ignored.
            Button buttonRun = new Button(info);
            buttonRun.setOnClickListener(new LoadLinkTagImagesClickListener(info, itemViews));
            try {
                new ClickTask(buttonRun, null, null).execute(new String[] {});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is dropped before setContentView, as Android requires; the window is
        // then made fullscreen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        {
            setContentView(R.layout.link_info);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Utils.detectScreenClass(this);
        }
        TextView tagsText;
        {
            // The first true flag wins: an extra-large tablet gets S3H., a large tablet H., a
            // small tablet M., and anything else L.
            tagPrefix = (AppConstants.isTabletXLarge ? "S3H." : (AppConstants.isTabletLarge ? "H." : (AppConstants.isTabletSmall ? "M." : "L.")));
            itemWidth = AppConstants.dp50;
            itemHeight = AppConstants.dp50;
            backgroundLayout = (LinearLayout) this.findViewById(R.id.li_ll_main_fone);
            listLayout = (LinearLayout) this.findViewById(R.id.li_ll_main);
            ratingText = (TextView) this.findViewById(R.id.li_tv_03);
            tagsText = (TextView) this.findViewById(R.id.li_tv_02);
            idText = (TextView) this.findViewById(R.id.li_tv_id);
            ratingButton = (Button) this.findViewById(R.id.li_b_rating);
            // The window is four dp100 units wide, and a height of 0 is passed to
            // styleDialogWindow along with the dialog background.
            int width = AppConstants.dp100 * 4;
            int height = 0;
            this.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Utils.styleDialogWindow(this.getWindow(), width, height, null, null, 0, 0, R.drawable.btn_fone_9_dialog_2);
        }
        {
            // The rating label starts with no value; showTags later replaces the whole text with
            // the label and the count.
            ratingText.setText(Utils.getStringRes(LinkInfoActivity.this, R.string.ratings) + ": ");
            tagsText.setText(Utils.getStringRes(LinkInfoActivity.this, R.string.tags) + ": ");
            ratingButton.setOnClickListener(new RatingClickListener(LinkInfoActivity.this));
            ratingButton.setBackgroundResource(R.drawable.empty);
            // A stored entry for linkId shows the filled heart; no entry shows the plain one.
            LikeState likeState = ItemLookup.findEntryById(LinkInfoActivity.linkId);
            int likeResId = (likeState == null ? R.drawable.ic_menu_heart : R.drawable.ic_menu_heart_like);
            ratingButton.setCompoundDrawablesWithIntrinsicBounds(likeResId, 0, 0, 0);
            idText.setText(Utils.getStringRes(LinkInfoActivity.this, R.string.number) + ": " + (LinkInfoActivity.linkId != null ? LinkInfoActivity.linkId : ""));
        }
        {
            // Clearing first means the list holds only what this screen adds: the progress bar
            // and, later, the tag views.
            listLayout.removeAllViews();
            CounterItem sourceLink = FavoriteHelper.findById(LinkInfoActivity.linkId, AppConstants.loadedWallpapers);
            // Without a matching wallpaper, no progress bar is added and nothing is fetched, so
            // the list stays empty.
            if (sourceLink != null) {
                progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
                progressBar.setPadding(0, AppConstants.dp20, 0, 0);
                listLayout.addView(progressBar, AppConstants.dp30, AppConstants.dp50);
                Button buttonRemove = new Button(this);
                buttonRemove.setOnClickListener(new RemoveViewClickListener(this, sourceLink));
                Button buttonError = new Button(this);
                buttonError.setOnClickListener(new ServerErrorClickListener(this));
                try {
                    // The one-element array is a mutable int shared with the listener. buttonRetry
                    // is also handed to its own listener and is then clicked once to start the
                    // fetch. If setup or that first click throws, the progress bar is removed.
                    final int[] count = { 0 };
                    Button buttonRetry = new Button(this);
                    buttonRetry.setOnClickListener(new FetchLinkClickListener(this, count, sourceLink, buttonRemove, buttonError, buttonRetry));
                    buttonRetry.performClick();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    listLayout.removeView(progressBar);
                }
            }
        }
        {
            Utils.setTextSizeOf(ratingText, Integer.valueOf(20));
            Utils.setTextSizeOf(idText, Integer.valueOf(16));
            Utils.setTextSizeOf(tagsText, Integer.valueOf(16));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back shows a loading dialog and then finishes; onPause and onStop dismiss it.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog();
            }
            loadingDialog.showLoading(this);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is also hidden on resume, so a loading display left over from an earlier back
        // press does not cover a resumed screen.
        hideLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideLoading();
    }
}
