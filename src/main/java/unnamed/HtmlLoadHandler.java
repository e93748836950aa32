/*
 * Main-looper handler that, on any message, wraps one image URL in a minimal margin-free HTML page
 * and loads it into the owning LinkItemView's WebView. LinkItemView.loadImage builds one per load
 * and sends it a single empty message, so the WebView work runs on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class HtmlLoadHandler extends Handler {
	
	final LinkItemView owner;
	final String imageUrl;
	
	HtmlLoadHandler(LinkItemView linkItemView, Looper mainLooper, String imageUrl) {
		super(mainLooper);
		this.owner = linkItemView;
		this.imageUrl = imageUrl;
	}
	
	public final void handleMessage(Message msg) {
		
		if (imageUrl != null && owner.webView != null) {
			
			String pageString = "<html>";
			pageString = pageString + "<body ";
			pageString = pageString + "style=\"padding: 0px; margin: 0px;\">";
			
			pageString = pageString + "<img src=\"" + imageUrl + "\" height=\"100%\" alt=\"\" border=\"0\" ";
			pageString = pageString + "style=\"padding: 0px; margin: 0px;\">";
			pageString = pageString + "</body></html>";
			
			owner.webView.stopLoading();
			
			try {
				// URL encoding turns spaces into plus signs, so they are put back as spaces; if
				// UTF-8 were unsupported, the exception is printed and the page is loaded
				// unencoded.
				pageString = URLEncoder.encode(pageString, "UTF-8").replaceAll("\\+", " ");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			owner.webView.loadData(pageString, "text/html", "utf-8");
		}
	}
}
