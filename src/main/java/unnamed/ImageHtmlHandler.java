/*
 * Runs on the looper it is given and replaces the preview's WebView content with a small HTML page
 * that shows the image URL centred at full height. PreviewLayout.loadImage posts one message here
 * on the main looper. PreviewPageClient then handles the page when it finishes loading.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class ImageHtmlHandler extends Handler {
    final PreviewLayout owner;
    final String imageUrl;

    ImageHtmlHandler(PreviewLayout previewLayout, Looper looper, String str) {
        super(looper);
        this.owner = previewLayout;
        this.imageUrl = str;
    }

    @Override
    public final void handleMessage(Message message) {
        // Nothing happens if there is no URL or if the layout has been released, since its webView
        // is then null.
        if (this.imageUrl != null && this.owner.webView != null) {
            // Stops any earlier load before the new page replaces it.
            this.owner.webView.stopLoading();
            String str =
                    new StringBuilder().append("<html><body ").append("style=\"padding: 0px; margin: 0px;\">")
                            .toString() +
                            "<center>" +
                            "<img src=\"" +
                            this.imageUrl +
                            "\"" +
                            " height=\"" +
                            "100%" +
                            "\"" +
                            " alt=\"\" border=\"0\" align=\"middle\" " +
                            "style=\"padding: 0px; margin: 0px;\">" +
							"</center>" +
							"</body></html>";
            try {
                // URLEncoder writes spaces as '+', which loadData does not turn back, so each '+'
                // becomes a space again. A literal '+' was encoded as %2B and is not affected.
                str = URLEncoder.encode(str, "UTF-8").replaceAll("\\+", " ");
            } catch (UnsupportedEncodingException e) {
                // If the encoding fails, the HTML is loaded as it stands, without encoding.
                e.printStackTrace();
            }
            this.owner.webView.loadData(str, "text/html", "utf-8");
        }
    }
}
