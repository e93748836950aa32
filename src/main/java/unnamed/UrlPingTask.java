/*
 * Background GET request that reports a like or an unlike for one link to the rating server. The
 * URL is the selected host from AppConstants.serverHosts plus the path chosen by mode from
 * ratingUpdatePaths, followed by the stored query parameters. A result code is computed, but
 * onPostExecute ignores it.
 */
package unnamed;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class UrlPingTask extends AsyncTask{
	
	
        /**
         * mode must be a valid index into AppConstants.ratingUpdatePaths; FavoriteHelper passes 0
         * for a like and 1 for an unlike. The only parameter is topnum, which holds the link id as
         * text.
         */
        public UrlPingTask(final int idLink, int mode)
        {
                params = new HashMap();
                this.mode = mode;
                params.put("topnum", ""+idLink);
        }

        @Override
        public final void onCancelled()
        {
        }

        @Override
        public final Object doInBackground(Object[] params)
        {
                String url = AppConstants.serverHosts[AppConstants.selectedPhpServerIndex] +
                		AppConstants.ratingUpdatePaths[mode];
                boolean start_flag = true;
                for(String p : (Set<String>) this.params.keySet())
                {
                        url = (new StringBuilder()).append(url).append(start_flag ? "?" : "&").append(p).append("=").append((String)this.params.get(p)).toString();
                        start_flag = false;
                }

                try
                {
                        HttpURLConnection urlConnection = (HttpURLConnection)(new URL(url)).openConnection();
                        urlConnection.setRequestMethod("GET");
                        urlConnection.setRequestProperty("Content-length", "0");
                        urlConnection.setUseCaches(false);
                        urlConnection.setAllowUserInteraction(false);
                        // Connecting and reading each time out after 8000 ms.
                        urlConnection.setConnectTimeout(8000);
                        urlConnection.setReadTimeout(8000);
                        urlConnection.connect();
                        int status = urlConnection.getResponseCode();
                        // 200 and 201 count as success (1); any other status, or any exception,
                        // yields 2.
                        if(status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_CREATED)
                                return Integer.valueOf(failCode);
                } catch(Exception e)
                {
                	e.printStackTrace();
                        return Integer.valueOf(failCode);
                }
                return Integer.valueOf(successCode);
        }

        @Override
        public final void onPostExecute(Object result)
        {
        }

        @Override
        public final void onPreExecute()
        {
        }

        private int mode;
        private Map params;
        private final int failCode = 2;
        private final int successCode = 1;


}
