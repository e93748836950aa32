/*
 * Fills one CounterItem with its download details from the server in the background, then clicks
 * one of three buttons to report the outcome. doInBackground builds a GET URL from the item id,
 * reads the whole body, trims it to the JSON array and copies the first object's url, format, flag
 * and up to six tag ids into the item. The returned code picks the button in onPostExecute: empty
 * when no item or id is given, ok when an object was copied, error for any other failure.
 * Cancelling also clicks the error button.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Button;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FetchLinkTask extends AsyncTask {

    private final int resultEmpty = 0;
    private final int resultOk = 1;
    private final int resultError = 2;

    private CounterItem link;
    /**
     * Index into AppConstants.getLinkPaths. It starts at 0 and nothing in this class changes it,
     * so the first path is always used.
     */
    private Integer typeIndex = 0;

    private Button okButton;
    private Button emptyButton;
    private Button errorButton;

    public FetchLinkTask(final CounterItem link_item, final Button ok_button, final Button empty_button, final Button cancel_button) {
        link = link_item;
        okButton = ok_button;
        emptyButton = empty_button;
        errorButton = cancel_button;
    }

    @Override
    public final Object doInBackground(final Object[] args) {
        return fetchLink();
    }

    private Integer fetchLink() {
        Integer result = null;
        // An id of 0 or below counts as no selection and gives resultEmpty without any network
        // call.
        if(link != null && link.id > 0) {
            InputStream in = null;
            try {
                // The URL is server host + link path + the id query, so an id of 42 ends it with
                // "?id=42". An out-of-range server index throws and is caught as resultError.
                final String path = AppConstants.serverHosts[AppConstants.selectedPhpServerIndex] + AppConstants.getLinkPaths[typeIndex] + "?id=" + link.id;
                final URL url = new URL( path );
                final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Content-length", "0");
                urlConnection.setUseCaches(false);
                urlConnection.setAllowUserInteraction(false);
                urlConnection.setConnectTimeout(8000);
                urlConnection.setReadTimeout(8000);
                urlConnection.connect();
                final int http_status = urlConnection.getResponseCode();
                in = new BufferedInputStream( urlConnection.getInputStream() );
                // ## parse only 200 & 201 responses ###
                if ( ( http_status == HttpURLConnection.HTTP_OK ) || ( http_status == HttpURLConnection.HTTP_CREATED ) ) {
                    String json_val = "";
                    final BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
                    final StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    in.close();
                    json_val = sb.toString();
                    // ## cut everything before the JSON array
                    String tmp_json = null;
                    try {
                        final int pos_start = json_val.indexOf('[');
                        // With no '[' in the body, indexOf returns -1 and substring throws. The
                        // exception is only printed and tmp_json stays null, so the whole body is
                        // parsed next and, lacking '[', ends in resultError.
                        tmp_json = json_val.substring( pos_start, json_val.length() );
                    }
                    catch(final Exception e) {
                        e.printStackTrace();
                    }
                    if(tmp_json == null) tmp_json = json_val;
                    final JSONArray jarray = new JSONArray(tmp_json);
                    // Only the first object in the array is used: it fills the item and returns
                    // resultOk at once, and later entries are ignored.
                    for (int i = 0; i < jarray.length(); i++) {
                        final JSONObject object = jarray.getJSONObject(i);
                        if ( object != null ) {
                            //  ## Fill the item from the first entry:
                            link.url = object.getString("url");
                            link.extension = object.getString("frm");
                            // Optional fields are copied only when present and not the JSON null,
                            // whose toString is "null". Any other non-integer value makes getInt
                            // throw and ends in resultError.
                            if ( object.has("k") && !("null".equalsIgnoreCase( object.get("k").toString() )) ) link.s3hFlag = object.getInt("k");
                            if ( object.has("t1") && !("null".equalsIgnoreCase( object.get("t1").toString() )) ) link.tagId1 = object.getInt("t1");
                            if ( object.has("t2") && !("null".equalsIgnoreCase( object.get("t2").toString() )) ) link.tagId2 = object.getInt("t2");
                            if ( object.has("t3") && !("null".equalsIgnoreCase( object.get("t3").toString() )) ) link.tagId3 = object.getInt("t3");
                            if ( object.has("t4") && !("null".equalsIgnoreCase( object.get("t4").toString() )) ) link.tagId4 = object.getInt("t4");
                            if ( object.has("t5") && !("null".equalsIgnoreCase( object.get("t5").toString() )) ) link.tagId5 = object.getInt("t5");
                            if ( object.has("t6") && !("null".equalsIgnoreCase( object.get("t6").toString() )) ) link.tagId6 = object.getInt("t6");
                            return resultOk;
                        }
                    }
                    // ## no entry found
                    result = resultError;
                } else {
                    // ## error ###
                    in.close();
                    // HttpURLConnection throws from getInputStream for statuses of 400 and up, so
                    // those reach the catch instead. This branch takes the other codes, such as
                    // 204.
                    result = resultError;
                }
            }
            catch(final Exception e) {
                e.printStackTrace();
                // Every exception, including JSON parse errors and timeouts, maps to resultError.
                result = resultError;
                try {
                    if(in != null) in.close();
                }
                catch (final IOException e2) {
                    e.printStackTrace();
                }
            }
        } else {
            // ## no item selected
            result = resultEmpty;
        }
        return result;
    }

    @Override
    public final void onCancelled() {
        if(errorButton != null) errorButton.performClick();
    }

    @Override
    public final void onPostExecute(final Object result_obj) {
        final Integer result = (Integer) result_obj;
        // ### User actions ###
        if(emptyButton != null && result != null && result.equals(resultEmpty)) emptyButton.performClick();
        if(okButton != null && result != null && result.equals(resultOk)) okButton.performClick();
        if(errorButton != null && result != null && result.equals(resultError)) errorButton.performClick();
    }
}
