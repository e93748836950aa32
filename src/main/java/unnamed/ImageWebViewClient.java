/*
 * Page-finish callback for a LinkItemView's WebView: it hides the spinner and, when an image URL
 * is set, reveals the still-hidden WebView and check mark and sets loaded. Because loadNextImage
 * acts only while the WebView is hidden, this ends its server retries.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ImageWebViewClient extends WebViewClient {
	
	final LinkItemView owner;
	final Context context;
	
	ImageWebViewClient(LinkItemView linkItemView, Context activity) {
		this.owner = linkItemView;
		this.context = activity;
	}
	
	public final void onPageFinished(WebView webView, String url) {
		
		if (owner.progressBar != null) {
			owner.progressBar.setVisibility(View.GONE);
		}
		
		if (owner.webView != null && context != null) {
			
			if (owner.imageUrl != null) {
				
				if (owner.webView.getVisibility() != View.VISIBLE) {
					owner.webView.setVisibility(View.VISIBLE);
					
					if (owner.checkView != null)
						owner.checkView.setVisibility(View.VISIBLE);
					
					owner.loaded = true;
				}
			}
		}
	}
}
