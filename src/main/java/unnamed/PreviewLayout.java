/*
 * Shows one wallpaper preview: a WebView that displays the image, a spinner behind it, and an
 * overlay with like, menu and count controls. build() must run after construction and before
 * loadImage(). loadImage() takes a URL from nextImageUrl() and posts it to ImageHtmlHandler.
 * PreviewPageClient then reveals the WebView, clears loading, sets loadFinished and clicks
 * imageLoadedButton. nextImageUrl steps through the base URLs starting at the selected server.
 * release() destroys the WebView and nulls the views, after which isReleased() is true.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app1.boas.R;

public final class PreviewLayout extends RelativeLayout {
    /**
     * Path added to each base URL. When it is null, nextImageUrl returns null.
     */
    private String imagePath;
    /**
     * URL of the current load. loadImage fills it only while it is null, and PreviewPageClient
     * reveals the image only when it is set.
     */
    public String imageUrl;
    public Activity activity;
    ProgressBar progressBar;
    public LinearLayout container;
    LinearLayout footer;
    private TextView countLabel;
    /**
     * Not part of the layout. It is clicked once, when the first page finishes loading, so its
     * owner learns the image is shown.
     */
    Button imageLoadedButton;
    public Button likeButton;
    Button menuButton;
    public ImageView likeImage;
    public WebView webView;
    public DialogPopupWindow dropdown;
    CounterItem wallpaper;
    /**
     * Zero means the server cycle has not started. Otherwise it is the next index into
     * imageBaseUrls.
     */
    public int cycleIndex;
    /**
     * Set by loadImage and cleared when the page finishes. While true, loadImage returns false.
     */
    public boolean loading = false;
    public boolean expanded = false;
    private FrameLayout frame;

    /**
     * Set when a page finishes or when the cycle comes back to the selected server. Once it is
     * true, nextImageUrl returns null. build and release set it back to false.
     */
    public boolean loadFinished = false;
    /**
     * Kept so that build() can attach it to a container created after the listener was set.
     */
    private View.OnClickListener clickListener;
    private OnLongClickListener longClickListener;

    public PreviewLayout(Activity activity, String imagePath, CounterItem wallpaper, Button imageLoadedButton, DialogPopupWindow dropdown) {
        super(activity);
        this.wallpaper = wallpaper;
        this.imagePath = imagePath;
        this.imageLoadedButton = imageLoadedButton;
        this.activity = activity;
        this.dropdown = dropdown;
    }

    public final void build(final Activity activity) {
        this.activity = activity;
        PreviewPageClient previewPageClient = new PreviewPageClient(this, activity);
        this.loadFinished = false;
        this.webView = new WebView(activity);
        this.webView.setScrollbarFadingEnabled(true);
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setFocusable(false);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.webView.setFocusableInTouchMode(false);
        this.webView.setWebViewClient(previewPageClient);
        // Starts hidden. PreviewPageClient shows it after the first finished page, and loadImage
        // refuses to load while it is visible.
        this.webView.setVisibility(View.INVISIBLE);
        this.webView.getSettings().setSaveFormData(false);
        // setLayerType exists only from API level 11, which explains the check for a version above
        // 10.
        if (!AppConstants.enlargedView && Utils.getSdkVersion() > 10) {
            this.webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        this.progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleSmall);
        this.container = new LinearLayout(activity);
        this.container.setOrientation(LinearLayout.HORIZONTAL);
        this.container.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // A later setOnClickListener on the container makes it clickable again.
        this.container.setClickable(false);
        if (this.clickListener != null) {
            this.container.setOnClickListener(this.clickListener);
        }
        if (this.longClickListener != null) {
            this.container.setOnLongClickListener(this.longClickListener);
        }
        this.footer = new LinearLayout(activity);
        this.footer.setOrientation(LinearLayout.VERTICAL);
        this.footer.setGravity(Gravity.CENTER_HORIZONTAL);
        this.frame = new FrameLayout(activity);
        // A found entry selects the filled heart. A null entry shows the shadow heart and hides
        // likeImage.
        LikeState likeState = null;
        if (this.wallpaper != null) {
            likeState = ItemLookup.findEntryById(this.wallpaper.id);
        }
        // Stays null when enlargedView, so every later use checks for null first.
        this.likeImage = null;
        if (!AppConstants.enlargedView) {
            this.likeImage = new ImageView(activity);
            if (likeState != null) {
                this.likeImage.setImageResource(R.drawable.ic_menu_heart_like);
            } else {
                this.likeImage.setVisibility(INVISIBLE);
            }
        }
        this.likeButton = new Button(activity);
        this.likeButton.setBackgroundResource(R.drawable.empty_72);
        this.likeButton.setCompoundDrawablesWithIntrinsicBounds(0, likeState == null ? R.drawable.ic_menu_heart_shadow : R.drawable.ic_menu_heart_like, 0, 0);
        this.likeButton.setOnClickListener(new PreviewClickListener(this, activity));
        this.menuButton = new Button(activity);
        this.menuButton.setBackgroundResource(R.drawable.empty_72);
        this.menuButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_menu_menu);
        this.menuButton.setOnClickListener(new DropdownClickListener(this));
        this.countLabel = new TextView(activity);
        this.countLabel.setShadowLayer(AppConstants.shadowRadius, AppConstants.shadowDx, AppConstants.shadowDy, AppConstants.transparentBlack);
        this.countLabel.setTextColor(Color.WHITE);
        this.countLabel.setGravity(Gravity.CENTER);
        this.countLabel.setTextAppearance(activity, android.R.attr.textAppearanceSmall);
        // A missing wallpaper or a count of zero or less hides the label. setCount() later shows it
        // with the new count, 0 included.
        if (this.wallpaper == null || this.wallpaper.count <= 0) {
            this.countLabel.setVisibility(INVISIBLE);
        } else {
            this.countLabel.setText("" + this.wallpaper.count);
        }
        this.container.setPadding(0, AppConstants.dp15, 0, 0);
        this.footer.setPadding(0, AppConstants.dp2, 0, AppConstants.dp5);
        if (AppConstants.enlargedView) {
            this.footer.setVisibility(INVISIBLE);
        }
        setGravity(Gravity.CENTER);
        setPadding(AppConstants.dp2, AppConstants.dp2, AppConstants.dp2, AppConstants.dp2);
        // The menu button is added to the footer but stays hidden.
        this.menuButton.setVisibility(GONE);
        boolean largeScreen = Utils.isLargeScreen();
        // The button is dp50 square, or dp50 + dp10 on large screens.
        this.footer.addView(this.menuButton, ((largeScreen ? AppConstants.dp10 : 0) + AppConstants.dp50), (largeScreen ? AppConstants.dp10 : 0) + AppConstants.dp50);
        this.menuButton.setPadding(0, AppConstants.dp20 + AppConstants.dp5, 0, 0);
        if (this.frame == null) {
            if (this.likeImage != null) {
                this.footer.addView(this.likeImage, AppConstants.dp20, AppConstants.dp20);
            }
            if (AppConstants.enlargedView) {
                this.footer.addView(this.likeButton, LayoutParams.WRAP_CONTENT, AppConstants.dp50 + AppConstants.dp5);
            }
            if (AppConstants.enlargedView) {
                this.footer.addView(this.countLabel);
            }
        } else {
            // This is the minimum width of the label and buttons: dp50 + dp5, plus dp40 + dp5 on
            // large screens. For example, with dp5 = 10 px that is 110 px, or 200 px on a large
            // screen.
            int i = AppConstants.dp50 + AppConstants.dp5 + (largeScreen ? AppConstants.dp40 + AppConstants.dp5 : 0);
            this.countLabel.setMinimumWidth(i);
            this.menuButton.setMinimumWidth(i);
            this.likeButton.setMinimumWidth(i);
            if (this.likeImage != null) {
                this.footer.addView(this.likeImage, AppConstants.dp20, AppConstants.dp20);
            }
            if (AppConstants.enlargedView) {
                this.frame.addView(this.likeButton, LayoutParams.WRAP_CONTENT, AppConstants.dp50 + AppConstants.dp5);
                this.frame.addView(this.countLabel, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // i now holds the count label's top padding. In the enlarged view the label sits at
                // the frame's top-left with the like button, so dp50 + dp5 pushes it below the
                // button. Otherwise it gets dp5.
                i = AppConstants.dp50 + AppConstants.dp5;
            } else {
                this.frame.addView(this.countLabel, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                i = AppConstants.dp5;
            }
            this.countLabel.setPadding(0, i, 0, 0);
            this.footer.addView(this.frame);
        }
        // The footer is dp50 + dp5 wide. Because the container's gravity is RIGHT, the footer sits
        // at the right edge.
        this.container.addView(this.footer, AppConstants.dp50 + AppConstants.dp5, LayoutParams.WRAP_CONTENT);
        linearLayout.addView(this.progressBar, AppConstants.dp40, AppConstants.dp40);
        this.container.setOnTouchListener(new PreviewTouchListener(this));
        // Children added later draw on top. The image is at the bottom, then the spinner, then the
        // container, which gets the controls and touches.
        addView(this.webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(linearLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(this.container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Returns true when a load was posted, and false when the layout is busy, not built, released,
     * already showing or out of URLs.
     */
    public final boolean loadImage() {
        if (this.loading || this.webView == null) {
            return false;
        }
        // A visible WebView means the image is already shown.
        if (this.webView.getVisibility() == View.VISIBLE) {
            return false;
        }
        // Set before the URL check. When no URL is left, loading stays true, so later calls return
        // false too.
        this.loading = true;
        if (this.imageUrl == null) {
            this.imageUrl = nextImageUrl();
        }
        if (this.imageUrl != null) {
            String str = this.imageUrl;
            if (str != null) {
                if (this.webView == null) {
                    return true;
                }
                // Posting to the main looper builds the page on the UI thread. The page loads
                // after this call returns, not during it.
                Handler imageHtmlHandler = new ImageHtmlHandler(this, Looper.getMainLooper(), str);
                imageHtmlHandler.sendMessage(imageHtmlHandler.obtainMessage());
            }
            return true;
        }
        if (this.progressBar != null) {
            this.progressBar.setVisibility(GONE);
        }
        return false;
    }

    public final boolean isImageShown() {
        // A shown image must be visible with no load in progress.
        return this.webView != null && this.webView.getVisibility() == View.VISIBLE && !this.loading;
    }

    public final Integer getItemId() {
        if (this.wallpaper != null) {
            return this.wallpaper.id;
        }
        return null;
    }

    public final boolean isReleased() {
        // Both fields are null before build() as well, so release() called before build does
        // nothing.
        return this.webView == null && this.container == null;
    }

    public final void release() {
        if (isReleased()) {
            return;
        }
        if (this.webView != null) {
            this.webView.stopLoading();
            this.webView.clearCache(true);
            this.webView.loadUrl("about:blank");
            this.webView.clearView();
            this.webView.freeMemory();
            // The WebView is taken out of the layout before destroy().
            removeView(this.webView);
            this.webView.removeAllViews();
            this.webView.destroy();
        }
        if (this.likeImage != null) {
            this.likeImage.setImageResource(0);
            this.likeImage = null;
        }
        this.countLabel.setText(null);
        removeAllViews();
        setBackgroundResource(0);
        this.progressBar = null;
        this.webView = null;
        this.container = null;
        this.countLabel = null;
        this.likeButton = null;
        this.menuButton = null;
        this.footer = null;
        // loading, imageUrl and cycleIndex keep their values here. Only loadFinished is reset.
        this.loadFinished = false;
    }

    /**
     * Returns the next image URL, cycling through the base URLs from the selected one;
     * null once the cycle is complete.
     */
    public String nextImageUrl() {
        // After a successful load or a full cycle, no more URLs are offered.
        if(this.loadFinished) return null;

        if (this.imagePath != null) {
            final String[] imageBaseUrls = AppConstants.imageBaseUrls;
            // Worked example with four base URLs and selected index 2: the calls return URLs 2, 3,
            // 0, 1 and then 2 again, which sets loadFinished. The call after that returns null, so
            // the selected server is tried first and last.
            if (this.cycleIndex == 0) {
                this.cycleIndex = AppConstants.selectedServerIndex;
                return new StringBuilder()
                        .append(imageBaseUrls[(this.cycleIndex++)])
                        .append(this.imagePath).toString();
            } else {
                // A negative index is treated as 0, and an index at or past the end wraps back to
                // 0.
                this.cycleIndex = (this.cycleIndex < 0) ? 0 : this.cycleIndex;
                this.cycleIndex = (this.cycleIndex < imageBaseUrls.length) ? this.cycleIndex : 0;
                if (this.cycleIndex == AppConstants.selectedServerIndex) {
                    this.loadFinished = true;
                }
                return new StringBuilder()
                        .append(imageBaseUrls[(this.cycleIndex++)])
                        .append(this.imagePath)
                        .toString();
            }
        }
        return null;
    }

    public final void clickLike() {
        if(this.likeButton != null) {
            // After release likeButton is null and nothing is clicked.
            this.likeButton.performClick();
        }
    }

    public final void showDownloadChoice() {
        // Opens the three-button choice for this preview, unless storage permission is missing.
        DialogHelper.showChoice(this.activity, 6, this);
    }

    public final void showResolutionChoice() {
        if (!Utils.requestStoragePermission(this.activity)) {
            return;
        }
        Integer num = this.wallpaper != null ? this.wallpaper.id : null;
        if (num == null) {
            num = LinkScrollView.getShowedLinkId();
        }
        // Mode 3 makes the picker click the button that matches the device class by itself.
        DialogHelper.showResolutionChoice(this.activity, num, 3);
    }

    @Override
    public final void setOnClickListener(View.OnClickListener onClickListener) {
        // Stored so that build() can attach it later; applied at once if the container already
        // exists.
        this.clickListener = onClickListener;
        if (this.container != null) {
            this.container.setOnClickListener(onClickListener);
        }
    }

    @Override
    public final void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.longClickListener = onLongClickListener;
        if (this.container != null) {
            this.container.setOnLongClickListener(onLongClickListener);
        }
    }

    public final void setCount(Integer num) {
        // A null count is stored and shown as 0.
        Integer valueOf = Integer.valueOf(num == null ? 0 : num.intValue());
        if (this.wallpaper != null) {
            // Saving it in the wallpaper lets a later build() show the same count.
            this.wallpaper.count = valueOf;
        }
        if (this.countLabel != null) {
            this.countLabel.setText("" + valueOf);
            this.countLabel.setVisibility(VISIBLE);
        }
    }

}
