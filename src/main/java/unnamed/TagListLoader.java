/*
 * Downloads the tag list from the selected server on a background thread, parses the JSON array
 * into LinkItem records, then filters and sorts them and publishes them in
 * AppConstants.loadedTags. The constructor builds the query parameters, doInBackground runs
 * downloadInner, and onPostExecute clicks the button that matches the result code, so callers
 * receive the outcome as a click. The static running flag is shared by all instances and marks a
 * load in progress from its start until the result or a cancel.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Button;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TagListLoader extends AsyncTask {
    /**
     * This is static, so one flag covers every loader. Utils.loadTagsIfEmpty sets it before
     * execute, and onPostExecute or onCancelled clear it.
     */
    public static boolean running;
    private final int codeEmpty = 0;
    private final int codeError = 2;
    /**
     * The result codes choose which of the three buttons onPostExecute clicks.
     */
    private final int codeSuccess = 1;
    private Map params;
    private Button successButton;
    private Button emptyButton;
    private Button errorButton;

    public TagListLoader(Button success, Button empty, Button error) {
        params = new HashMap();
        successButton = success;
        emptyButton = empty;
        errorButton = error;
        // Only storeType 0 sends ids to skip, formatted by joinIntIds; for example, avoidIds {3,
        // 7} sends list_avoid_id=(3,7).
        if (AppConstants.storeType == 0 && AppConstants.avoidIds != null && AppConstants.avoidIds.length > 0) params.put("list_avoid_id", joinIntIds(AppConstants.avoidIds));
    }

    private Integer downloadInner() {
        try {
            this.running = true;
            String serverHost = AppConstants.serverHosts[AppConstants.selectedPhpServerIndex];
            String tagRecordPaths = AppConstants.tagRecordPaths[0];
            String url = serverHost + tagRecordPaths;

            boolean firstFlag = true;
            Iterator iterParams = params.keySet().iterator();
            while (iterParams.hasNext()) {
                String key = (String) iterParams.next();
                // The first key is prefixed with "?" and later ones with "&"; for example, one
                // parameter gives host + path + "?list_avoid_id=(3,7)".
                url += (firstFlag ? "?" : "&") + key + "=" + params.get(key);
                firstFlag = false;
            }
            new StringBuilder(getClass().getName()).append(" -> doInBackground -> url: ").append(url);

            URL fullUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) fullUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-length", "0");
            conn.setUseCaches(false);
            conn.setAllowUserInteraction(false);
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.connect();
            // For error statuses, getInputStream on the next line throws IOException, which the
            // catch turns into codeError.
            int code = conn.getResponseCode();
            InputStream is = new BufferedInputStream(conn.getInputStream());

            if (code == 200 || code == 201) {
                BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                StringBuilder jsonDownloaded = new StringBuilder();
                String line = null;
                while ((line = r.readLine()) != null) {
                    jsonDownloaded.append(line + "\n");
                }
                is.close();

                String jsonDownloadedStr = jsonDownloaded.toString();
                List <LinkItem> loadedList = new ArrayList();
                // Any text before the first '[' is dropped; with no '[' at all, indexOf returns -1
                // and substring throws, giving codeError.
                String jsonString = jsonDownloadedStr.substring(jsonDownloadedStr.indexOf('['), jsonDownloadedStr.length());

                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    LinkItem rec = new LinkItem(jsonObj.getInt("id"), jsonObj.getString("tit"), jsonObj.getString("tit_ru"));
                    // Each optional field is copied only when its value is not JSON null, whose
                    // text is "null". A missing key makes get throw, which fails the whole load
                    // with codeError.
                    if (jsonObj.get("t_id") != null && !"null".equalsIgnoreCase(jsonObj.get("t_id").toString())) rec.parentId = jsonObj.getInt("t_id");
                    if (jsonObj.get("url") != null && !"null".equalsIgnoreCase(jsonObj.get("url").toString())) rec.url = jsonObj.getString("url");
                    if (jsonObj.get("frm") != null && !"null".equalsIgnoreCase(jsonObj.get("frm").toString())) rec.extension = jsonObj.getString("frm");
                    if (jsonObj.get("k") != null && !"null".equalsIgnoreCase(jsonObj.get("k").toString())) rec.s3hFlag = jsonObj.getInt("k");
                    loadedList.add(rec);
                }

                List tagList;
                // Only storeTypes 0 and 4 filter. They drop null items, id 0 and ids 244 to 247;
                // for example, 243 and 248 are kept and 245 is dropped.
                if (AppConstants.storeType != 4 && AppConstants.storeType != 0) tagList = loadedList;
                else {
                    tagList = new ArrayList();
                    Iterator loadedListIt = loadedList.iterator();
                    while (loadedListIt.hasNext()) {
                        LinkItem rec = (LinkItem) loadedListIt.next();
                        if (rec != null && rec.id != 0 && (rec.id <= 243 || rec.id >= 248)) tagList.add(rec);
                    }
                }

                // The list is sorted before it is published, so readers of loadedTags never see it
                // unsorted.
                Collections.sort(tagList, new TitleComparator(this));
                AppConstants.loadedTags = tagList;
                return codeSuccess;
            }
            // Status codes other than 200 and 201 reach this point and end in codeError.
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
            return codeError;
        }
        return codeError;
    }

    /**
     * Wraps the ids in parentheses, separated by commas; for example, {3, 7} gives "(3,7)". A null
     * or empty array gives "(null)", because the buffer then never grows past "(".
     */
    private static String joinIntIds(int[] a) {
        if (a == null) return "(null)";
        StringBuffer s = new StringBuffer("(");
        for (int n: a) {
            // The length check is past "(" only after the first id is added, so commas go between
            // ids and never before the first.
            if (s.length() > 1) s.append(",");
            s.append(n);
        }
        return (s.length() < 2) ? "(null)" : s.append(")").toString();
    }

    @Override
    public final void onPreExecute() { }

    @Override
    public final Object doInBackground(Object[] args) { return downloadInner(); }

    @Override
    public final void onPostExecute(Object result) {
        // This runs on the main thread after doInBackground. Null buttons are skipped, so the
        // loader built by Utils, which gets three nulls, only updates loadedTags.
        this.running = false;
        Integer code = (Integer) result;
        if (emptyButton != null && code != null && code.equals(codeEmpty)) emptyButton.performClick();
        if (successButton != null && code != null && code.equals(codeSuccess)) successButton.performClick();
        if (errorButton != null && code != null && code.equals(codeError)) errorButton.performClick();
    }

    @Override
    public final void onCancelled() {
        this.running = false;
        if (errorButton != null) errorButton.performClick();
    }
}
