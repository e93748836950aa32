/*
 * Times an HTTP connection to a URL on a background thread. It reports the outcome on the UI
 * thread by clicking one of two buttons: the success button when a 200 response arrives, otherwise
 * the fail button.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Button;

import java.net.HttpURLConnection;
import java.net.URL;

public final class TimeConnectTask extends AsyncTask {
    private String url = null;
    private Button failButton = null;
    private Button successButton = null;

    public TimeConnectTask(String u, Button f, Button s) {
        failButton = f;
        successButton = s;
        this.url = u;
    }

    private Long getTimeConnect() {
        try {
            if (url == null) return null;
            // The measured span covers connecting and reading the response code, in milliseconds.
            long time = System.currentTimeMillis();
            HttpURLConnection conn = (HttpURLConnection) (new URL(url)).openConnection();
            conn.setRequestProperty("User-Agent", "Android Application: Wallpapers");
            conn.setRequestProperty("Connection", "close");
            conn.setConnectTimeout(8000);
            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return System.currentTimeMillis() - time;
            }
            // A null result covers a null URL, a non-200 status or any exception, including
            // exceeding the 8-second connect timeout.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final Object doInBackground(Object[] args) { return getTimeConnect(); }

    public final void onPostExecute(Object result) {
        Long tc = (Long) result;
        // Null or negative results click the fail button; a null button is skipped.
        if ((tc == null || tc < 0) && failButton != null) failButton.performClick();
        if (tc != null && tc >= 0 && successButton != null) successButton.performClick();
    }

    /**
     * A cancelled task also reports failure.
     */
    public final void onCancelled() {
        if (failButton != null) failButton.performClick();
    }
}
