/*
 * Loads one page of wallpaper items from the server in the background, appends them to the shared
 * AppConstants.loadedWallpapers list, then clicks a button to report the outcome. The constructor
 * gathers query parameters and, for some modes, clears the shared list. queryLinks picks a plain
 * or HTTPS endpoint by mode, appends the parameters as a query string, reads the body, trims it to
 * the JSON array and turns each object into a CounterItem. A short page marks the last loaded item
 * as the final page. Failures and cancellation click the error button.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Button;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QueryLinksTask extends AsyncTask {
    private final int resultEmpty = 0;
    private final int resultOk = 1;
    private final int resultError = 2;
    private int mode;
    private String path;
    private Map params;
    private Button okButton;
    private Button emptyButton;
    private Button errorButton;
    /**
     * Shared across all instances: when set and listKind is 2, each new query filters by this tag.
     */
    public static Integer lastTag;
    private int topCount = 150;
    private Context context;

    public QueryLinksTask(final Context context, final String path, int mode, final Integer id, final Integer likeCount, final List topLikes, final Button okButton, final Button emptyButton, final Button errorButton) {
        params = new HashMap();
        this.context = context;
        this.okButton = okButton;
        this.emptyButton = emptyButton;
        // A negative mode is stored as 0, so mode -1 queries the same endpoint as mode 0. The raw
        // argument is still used below to decide whether to clear the list.
        this.mode = mode >= 0 ? mode : 0;
        // The page size is six times AppConstants.itemSpacing, e.g. 25 gives 150. It replaces the
        // default of 150 and is sent as topnum.
        topCount = AppConstants.itemSpacing * 6;
        this.errorButton = errorButton;
        this.path = path;
        params.put("topnum", topCount + "");
        // Optional filters are added only when given: id, rat and list_id, the last as a bracketed
        // id list such as "(12,40)".
        if(id != null) params.put("id", id + "");
        if(likeCount != null) params.put("rat", likeCount + "");
        if(topLikes != null) params.put("list_id", joinIds(topLikes));
        // Ids to avoid are sent only for store type 0 and a non-empty array.
        if((AppConstants.storeType == 0) && (AppConstants.avoidIds != null) && (AppConstants.avoidIds.length > 0)) {
            params.put("list_avoid_id", joinIntIds(AppConstants.avoidIds));
        }
        // ## tag filter
        if((AppConstants.listKind == 2) && (lastTag != null)) params.put("tag", lastTag + "");
        // ## clear the loaded wallpapers list for these modes
        if((mode == -1) || (mode == 0) || (mode == 2) || (mode == 4) || (mode == 6)) AppConstants.loadedWallpapers.clear();
        new SslSetup(context);
    }

    @Override
    public final Object doInBackground(final Object[] args) {
        return queryLinks();
    }

    private Integer queryLinks() {
        Integer result = null;
        try {
            // For plain HTTP the caller's path is the prefix. For modes 2 and 3 it is replaced
            // below by the HTTPS host of the selected server.
            String router_path = path + AppConstants.defaultLinks[mode];
            // ## http
            boolean canuse_https = false;
            if((mode == 2) || (mode == 3)) canuse_https = true;
            if(canuse_https) {
                // ## https
                router_path = AppConstants.serverHostsHttps[AppConstants.selectedPhpServerIndex] + AppConstants.defaultLinks[mode];
                // On hosts other than the named one, port 8526 in the URL is swapped for 8426.
                if(!router_path.contains("appserver.example")) {
                    if(router_path.contains("8526")) router_path = router_path.replace("8526", "8426");
                }
                // Only the HTTPS requests carry the rating period, app id and API key.
                params.put("mode", AppConstants.ratingPeriod + "");
                params.put("app_id", "0");
                params.put("key", Utils.getApiKey(context));
            }
            URL url = null;
            String qs = "?";
            // Parameters are joined as "?k1=v1&k2=v2", with values appended as they are. The order
            // follows HashMap iteration, which is not fixed, so with topnum 150 and id 7 the tail
            // may be "?topnum=150&id=7" or "?id=7&topnum=150".
            for(final Object key_obj : params.keySet()) {
                final String key = (String) key_obj;
                router_path += qs + key + "=" + params.get(key);
                qs = "&";
            }
            url = new URL(router_path);
            // ### Open Http/Https URL connection: ###
            InputStream in = null;
            int http_status = -1;
            // The two branches differ only in the connection type, and both use 10-second
            // timeouts.
            if(canuse_https) {
                final HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Content-length", "0");
                urlConnection.setUseCaches(false);
                urlConnection.setAllowUserInteraction(false);
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                urlConnection.connect();
                http_status = urlConnection.getResponseCode();
                in = new BufferedInputStream( urlConnection.getInputStream() );
            } else {
                final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Content-length", "0");
                urlConnection.setUseCaches(false);
                urlConnection.setAllowUserInteraction(false);
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                urlConnection.connect();
                http_status = urlConnection.getResponseCode();
                in = new BufferedInputStream( urlConnection.getInputStream() );
            }
            // ## parse only 200 & 201 responses ###
            if ( ( http_status == HttpURLConnection.HTTP_OK ) || ( http_status == HttpURLConnection.HTTP_CREATED ) ) {
                // ### Read the input stream: ###
                String json_val = "";
                final BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
                final StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) { sb.append(line + "\n"); }
                in.close();
                json_val = sb.toString();
                // ## cut everything before the JSON array
                String tmp_json = null;
                try {
                    // Here indexOf is checked first, so a body without '[' keeps tmp_json null and
                    // is parsed whole.
                    if(json_val.indexOf('[') >= 0) {
                        final int pos_start = json_val.indexOf('[');
                        tmp_json = json_val.substring( pos_start, json_val.length() );
                    }
                }
                catch(final Exception e) {
                    e.printStackTrace();
                }
                if(tmp_json == null) tmp_json = json_val;
                // ### Get result: ###
                if(tmp_json.length() < 10) {
                    // A trimmed body under 10 characters, such as "[]\n", counts as success with
                    // no items. Nothing is added and no last-page marker is set.
                    result = resultOk; // ### too short to hold any item
                } else {
                    final JSONArray jarray = new JSONArray(tmp_json);
                    final List result_links = new ArrayList();
                    for (int i = 0; i < jarray.length(); i++) {
                        final JSONObject object = jarray.getJSONObject(i);
                        // A missing "id", "url" or "frm" throws and turns the whole page into
                        // resultError. Items parsed before it are dropped, since nothing is added
                        // until the loop ends.
                        final CounterItem newItm = new CounterItem( object.getInt("id"), object.getString("url"), object.getString("frm") );
                        // rat is optional. listedCount copies count after it is read, whether or
                        // not rat was present.
                        if ( object.has("rat") && !("null".equalsIgnoreCase( object.get("rat").toString() )) ) newItm.count = object.getInt("rat");
                        newItm.listedCount = newItm.count;
                        if ( object.has("k") && !("null".equalsIgnoreCase( object.get("k").toString() )) ) newItm.s3hFlag = object.getInt("k");
                        result_links.add( newItm );
                    }
                    AppConstants.loadedWallpapers.addAll( result_links );
                    // ## Set last page marker into last loaded item
                    if((AppConstants.loadedWallpapers.size() > 0) && (result_links.size() < topCount)) ((CounterItem) AppConstants.loadedWallpapers.get(AppConstants.loadedWallpapers.size() - 1)).lastPage = true;
                    result = resultOk;
                }
            } else {
                // ## error request - on HTTP error
                in.close();
                // HttpURLConnection throws from getInputStream for statuses of 400 and up, so only
                // other non-200/201 codes reach this branch.
                result = resultError;
            }
        }
        catch(final Exception e) {
            e.printStackTrace();
            // ## Error request
            result = resultError;
            new StringBuilder("Query_link -> doInBackground, e: ").append(e.toString());
        }
        return result;
    }

    /**
     * Builds "(id1,id2)" from LikeState items, skipping nulls and linkId 0, and returns "(null)"
     * when nothing remains. Any other element type throws ClassCastException.
     */
    private static String joinIds(final List likes) {
        String result = "(null)";
        if(likes == null) return result;
        final StringBuffer sb = new StringBuffer("(");
        for (final Object obj : likes) {
            if(obj == null) continue;
            final LikeState uprate = (LikeState) obj;
            if(uprate.linkId == 0) continue;
            if(sb.length() > 1) sb.append(",");
            sb.append(uprate.linkId);
        }
        if(sb.length() < 2) return "(null)";
        else return sb.append(")").toString();
    }

    /**
     * Builds "(3,7)" from {3, 7}. Unlike joinIds it keeps zeros, and a null or empty array gives
     * "(null)".
     */
    private static String joinIntIds(final int[] ids) {
        String result = "(null)";
        if(ids == null) return result;
        final StringBuffer sb = new StringBuffer("(");
        for (final int item: ids) {
            if(sb.length() > 1) sb.append(",");
            sb.append(item);
        }
        if(sb.length() < 2) return "(null)";
        else return sb.append(")").toString();
    }

    @Override
    public final void onCancelled() {
        if(errorButton != null) errorButton.performClick();
    }

    @Override
    public final void onPostExecute(final Object result_obj) {
        // The code from queryLinks selects at most one button, since the three codes differ.
        final Integer result = (Integer) result_obj;
        new StringBuilder("Query_link -> onPostExecute, res: ").append(result);
        // ### User actions ###
        if(emptyButton != null && result != null && result.equals(resultEmpty)) emptyButton.performClick();
        if(okButton != null && result != null && result.equals(resultOk)) okButton.performClick();
        if(errorButton != null && result != null && result.equals(resultError)) errorButton.performClick();
    }
}
