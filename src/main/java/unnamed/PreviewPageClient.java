/*
 * Ends a preview load when its WebView finishes a page. The spinner is hidden on every finish. On
 * the first finish with a URL set, it reveals the image and footer, clears the layout background,
 * clears loading, sets loadFinished and clicks imageLoadedButton.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PreviewPageClient extends WebViewClient {
    final PreviewLayout owner;
    final Activity activity;

    PreviewPageClient(PreviewLayout previewLayout, Activity activity) {
        this.owner = previewLayout;
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        if (this.owner.progressBar != null) {
            this.owner.progressBar.setVisibility(View.GONE);
        }
        // If the layout has been released, or no URL was set, only the spinner is hidden.
        if (!(this.owner.webView == null || this.activity == null || this.owner.imageUrl == null)) {
            // Only the hidden-to-visible change acts, so later finishes do not click
            // imageLoadedButton again.
            if (this.owner.webView.getVisibility() != View.VISIBLE) {
                this.owner.webView.setVisibility(View.VISIBLE);
                if (this.owner.footer != null) {
                    // This also shows the footer that build() hides in the enlarged view.
                    this.owner.footer.setVisibility(View.VISIBLE);
                }
                this.owner.setBackgroundResource(0);
                this.owner.loading = false;
                // From now on, nextImageUrl offers no more server URLs.
                this.owner.loadFinished = true;
                if (this.owner.imageLoadedButton != null) {
                    this.owner.imageLoadedButton.performClick();
                }
            }
        }
    }
}
